/*
 * Gives typed access to the prepaid account footer layout, a LinearLayout root holding one button;
 * both inflate overloads end in bind, which builds the object only when that button is found.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

/**
 * Instances exist only through bind, so the button field is never null.
 */
public final class LayoutMyPrepaidAccountFooterBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button layoutMyPrepaidAccountFooterGotoCreditsPackButton;

  private LayoutMyPrepaidAccountFooterBinding(@NonNull LinearLayout rootView,
      @NonNull Button layoutMyPrepaidAccountFooterGotoCreditsPackButton) {
    this.rootView = rootView;
    this.layoutMyPrepaidAccountFooterGotoCreditsPackButton = layoutMyPrepaidAccountFooterGotoCreditsPackButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the caller must add getRoot() to a container itself.
   */
  @NonNull
  public static LayoutMyPrepaidAccountFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMyPrepaidAccountFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here the parent only lends layout params to the root, and attaching happens below; a null
    // parent with attachToParent true throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.layout_my_prepaid_account_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The button ID comes from com.pridavo.app.R. If no child carries it, the call throws a
   * NullPointerException naming that ID.
   */
  @NonNull
  public static LayoutMyPrepaidAccountFooterBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    missingId: {
      id = com.pridavo.app.R.id.layout_my_prepaid_account_footer_goto_credits_pack_button;
      Button layoutMyPrepaidAccountFooterGotoCreditsPackButton = ViewBindings.findChildViewById(rootView, id);
      if (layoutMyPrepaidAccountFooterGotoCreditsPackButton == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or this cast throws ClassCastException after the button
      // was found.
      return new LayoutMyPrepaidAccountFooterBinding((LinearLayout) rootView,
          layoutMyPrepaidAccountFooterGotoCreditsPackButton);
    }
    // Reached only through the break, with id still naming the button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
