/*
 * Gives typed access to the fragment_card layout, whose only required child is a
 * BrowserInfoWebView under a ConstraintLayout root. bind throws, naming browser_info_webview, if
 * that view is absent. Otherwise it wraps the root and that view.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;
import com.pridavo.browserinfowebview.BrowserInfoWebView;

public final class FragmentCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BrowserInfoWebView browserInfoWebview;

  private FragmentCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull BrowserInfoWebView browserInfoWebview) {
    this.rootView = rootView;
    this.browserInfoWebview = browserInfoWebview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root is added to the parent by hand only when attachToParent is true, so bind
    // always gets the root and not the parent.
    View root = inflater.inflate(R.layout.fragment_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCardBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = com.pridavo.app.R.id.browser_info_webview;
      // The assignment casts the found view to BrowserInfoWebView, so a view of another class
      // under this ID throws ClassCastException.
      BrowserInfoWebView browserInfoWebview = ViewBindings.findChildViewById(rootView, id);
      if (browserInfoWebview == null) {
        break missingId;
      }

      // The cast needs a ConstraintLayout root, matching the type returned by getRoot.
      return new FragmentCardBinding((ConstraintLayout) rootView, browserInfoWebview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
