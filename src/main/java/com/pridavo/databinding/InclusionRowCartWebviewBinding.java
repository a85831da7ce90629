/*
 * Binds the inclusion_row_cart_webview layout, holding its root ConstraintLayout and the single
 * WebView inside it. inflate builds the hierarchy and passes it to bind. bind finds the WebView by
 * id and either returns the binding or throws a NullPointerException naming the missing id.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class InclusionRowCartWebviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The binding hands out the WebView but configures nothing on it. Any settings or loading are
   * left to the caller.
   */
  @NonNull
  public final WebView inclusionRowCartPartnerWebview;

  private InclusionRowCartWebviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull WebView inclusionRowCartPartnerWebview) {
    this.rootView = rootView;
    this.inclusionRowCartPartnerWebview = inclusionRowCartPartnerWebview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InclusionRowCartWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InclusionRowCartWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params here. Attaching happens below and requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.inclusion_row_cart_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InclusionRowCartWebviewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported.
    int id;
    missingId: {
      // This id is read from com.pridavo.app.R, not the imported com.pridavo.R.
      id = com.pridavo.app.R.id.inclusion_row_cart_partner_webview;
      WebView inclusionRowCartPartnerWebview = ViewBindings.findChildViewById(rootView, id);
      if (inclusionRowCartPartnerWebview == null) {
        break missingId;
      }

      // Reached only when the WebView was found. The cast assumes the layout's root is a
      // ConstraintLayout.
      return new InclusionRowCartWebviewBinding((ConstraintLayout) rootView,
          inclusionRowCartPartnerWebview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
