/*
 * Binds a layout that consists of one TextView, exposing that view both as the root and as
 * emptyTextView. Inflation creates the view, optionally adds it to a parent and hands it to bind,
 * which checks for null and casts.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pridavo.R;

public final class CellCarwashEmptyBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Refers to the same TextView as rootView, since the layout has no children to look up.
   */
  @NonNull
  public final TextView emptyTextView;

  private CellCarwashEmptyBinding(@NonNull TextView rootView, @NonNull TextView emptyTextView) {
    this.rootView = rootView;
    this.emptyTextView = emptyTextView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static CellCarwashEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellCarwashEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_carwash_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellCarwashEmptyBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is needed; the root is cast directly, so a root that is not a TextView
    // throws ClassCastException here.
    TextView emptyTextView = (TextView) rootView;

    return new CellCarwashEmptyBinding((TextView) rootView, emptyTextView);
  }
}
