/*
 * Gives typed access to the prepaid account picker footer layout, a LinearLayout root with two
 * buttons. Both inflate overloads end in bind. bind looks the buttons up in order and throws,
 * naming the first one absent, unless both are found.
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
 * Built only by bind, so both button fields are non-null and lie under getRoot().
 */
public final class LayoutPrepaidAccountPickerFooterBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button layoutPrepaidAccountPickerFooterGotoCreditsPackButton;

  @NonNull
  public final Button layoutPrepaidAccountPickerFooterUseAccountButton;

  private LayoutPrepaidAccountPickerFooterBinding(@NonNull LinearLayout rootView,
      @NonNull Button layoutPrepaidAccountPickerFooterGotoCreditsPackButton,
      @NonNull Button layoutPrepaidAccountPickerFooterUseAccountButton) {
    this.rootView = rootView;
    this.layoutPrepaidAccountPickerFooterGotoCreditsPackButton = layoutPrepaidAccountPickerFooterGotoCreditsPackButton;
    this.layoutPrepaidAccountPickerFooterUseAccountButton = layoutPrepaidAccountPickerFooterUseAccountButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPrepaidAccountPickerFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater only for the root's layout params; with attachToParent
   * true it must be non-null, or addView throws a NullPointerException.
   */
  @NonNull
  public static LayoutPrepaidAccountPickerFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_prepaid_account_picker_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPrepaidAccountPickerFooterBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    // Both IDs come from com.pridavo.app.R while the layout comes from com.pridavo.R. Each ID must
    // equal the one set in the inflated views, or its lookup returns null.
    missingId: {
      id = com.pridavo.app.R.id.layout_prepaid_account_picker_footer_goto_credits_pack_button;
      Button layoutPrepaidAccountPickerFooterGotoCreditsPackButton = ViewBindings.findChildViewById(rootView, id);
      if (layoutPrepaidAccountPickerFooterGotoCreditsPackButton == null) {
        break missingId;
      }

      // Example: if the credits pack button is found but this one is not, id is left at the use
      // account button's ID and the message names it.
      id = com.pridavo.app.R.id.layout_prepaid_account_picker_footer_use_account_button;
      Button layoutPrepaidAccountPickerFooterUseAccountButton = ViewBindings.findChildViewById(rootView, id);
      if (layoutPrepaidAccountPickerFooterUseAccountButton == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or this cast throws ClassCastException.
      return new LayoutPrepaidAccountPickerFooterBinding((LinearLayout) rootView,
          layoutPrepaidAccountPickerFooterGotoCreditsPackButton,
          layoutPrepaidAccountPickerFooterUseAccountButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
