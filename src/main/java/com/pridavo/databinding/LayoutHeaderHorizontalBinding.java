/*
 * Gives typed access to the horizontal header layout, a LinearLayout root holding one
 * RecyclerView; both inflate overloads end in bind, which throws with the resource name if that
 * RecyclerView is absent.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class LayoutHeaderHorizontalBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerviewHeaderHorizontal;

  private LayoutHeaderHorizontalBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerviewHeaderHorizontal) {
    this.rootView = rootView;
    this.recyclerviewHeaderHorizontal = recyclerviewHeaderHorizontal;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHeaderHorizontalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true the parent must be non-null. The parent also supplies layout params
   * for the root, since the inflater is never told to attach.
   */
  @NonNull
  public static LayoutHeaderHorizontalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_header_horizontal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Precondition: rootView must be a LinearLayout and the view with this ID must be a
   * RecyclerView, or a cast throws ClassCastException.
   */
  @NonNull
  public static LayoutHeaderHorizontalBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.recyclerview_header_horizontal;
      RecyclerView recyclerviewHeaderHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewHeaderHorizontal == null) {
        break missingId;
      }

      return new LayoutHeaderHorizontalBinding((LinearLayout) rootView,
          recyclerviewHeaderHorizontal);
    }
    // Reached only when the lookup fails; id still holds recyclerview_header_horizontal, so the
    // message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
