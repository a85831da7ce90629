/*
 * Binds inclusion_row_cart_billing_info_empty, a LinearLayout root with one required Button.
 * inflate creates the tree and calls bind, which checks for the button and fails at once with a
 * NullPointerException naming its id when the button is absent.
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

public final class InclusionRowCartBillingInfoEmptyBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button billingInfoAddButton;

  /**
   * Private, so instances come only from bind, which guarantees that the button was found.
   */
  private InclusionRowCartBillingInfoEmptyBinding(@NonNull LinearLayout rootView,
      @NonNull Button billingInfoAddButton) {
    this.rootView = rootView;
    this.billingInfoAddButton = billingInfoAddButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent: the root's layout_ attributes are not applied, and the caller must attach getRoot()
   * itself.
   */
  @NonNull
  public static InclusionRowCartBillingInfoEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InclusionRowCartBillingInfoEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that the LinearLayout root, not parent, goes to bind.
    View root = inflater.inflate(R.layout.inclusion_row_cart_billing_info_empty, parent, false);
    // A null parent together with a true flag fails here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InclusionRowCartBillingInfoEmptyBinding bind(@NonNull View rootView) {
    // With only one view to find, no labeled block is needed and the error is raised inline.
    int id = com.pridavo.app.R.id.billing_info_add_button;
    Button billingInfoAddButton = ViewBindings.findChildViewById(rootView, id);
    if (billingInfoAddButton == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast assumes the root is a LinearLayout; another root type throws ClassCastException.
    return new InclusionRowCartBillingInfoEmptyBinding((LinearLayout) rootView, billingInfoAddButton
        );
  }
}
