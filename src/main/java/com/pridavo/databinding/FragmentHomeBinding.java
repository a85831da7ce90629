/*
 * Wraps the home layout: bind finds a loading TextView and a FrameLayout container under a
 * FrameLayout root and keeps them in final fields. Both inflate overloads go through bind, which
 * throws naming the first id it fails to find, so a returned binding always has both views.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class FragmentHomeBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final TextView fragmentHomeLoadingTextView;

  public final FrameLayout fragmentMapListContainer;

  private FragmentHomeBinding(FrameLayout rootView, TextView fragmentHomeLoadingTextView,
      FrameLayout fragmentMapListContainer) {
    this.rootView = rootView;
    this.fragmentHomeLoadingTextView = fragmentHomeLoadingTextView;
    this.fragmentMapListContainer = fragmentMapListContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached even when attachToParent is true, and the addView below
    // then attaches it. A null parent with attachToParent true fails at that addView.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    int id;
    // The loading text is looked up first, then the container. A break skips the constructor and
    // leaves id at the missing view.
    missingId: {
      id = R.id.fragment_home_loading_text_view;
      TextView fragmentHomeLoadingTextView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentHomeLoadingTextView == null) {
        break missingId;
      }

      id = R.id.fragment_map_list_container;
      FrameLayout fragmentMapListContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMapListContainer == null) {
        break missingId;
      }

      // This cast requires the layout's top view to be a FrameLayout.
      return new FragmentHomeBinding((FrameLayout) rootView, fragmentHomeLoadingTextView,
          fragmentMapListContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
