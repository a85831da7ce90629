/*
 * Binds the fragment_account_or_noaccount layout, whose FrameLayout root is itself exposed as the
 * content field. bind looks up no children, so its only checks are a null test on the root and the
 * cast, and both inflate overloads pass through it.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pridavo.R;

public final class FragmentAccountOrNoaccountBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView: bind assigns the one cast root to both fields.
   */
  @NonNull
  public final FrameLayout fragmentAccountOrNoaccountContent;

  private FragmentAccountOrNoaccountBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout fragmentAccountOrNoaccountContent) {
    this.rootView = rootView;
    this.fragmentAccountOrNoaccountContent = fragmentAccountOrNoaccountContent;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountOrNoaccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountOrNoaccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_account_or_noaccount, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountOrNoaccountBinding bind(@NonNull View rootView) {
    // An explicit check, since no lookup runs that could fail first; the message is the parameter
    // name, not a resource name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a FrameLayout.
    FrameLayout fragmentAccountOrNoaccountContent = (FrameLayout) rootView;

    return new FragmentAccountOrNoaccountBinding((FrameLayout) rootView,
        fragmentAccountOrNoaccountContent);
  }
}
