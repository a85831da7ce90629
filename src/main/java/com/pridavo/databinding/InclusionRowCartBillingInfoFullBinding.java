/*
 * Binds the four required views of inclusion_row_cart_billing_info_full below a LinearLayout root:
 * an image view, two text views and a ConstraintLayout. inflate builds the tree and delegates to
 * bind. bind looks the views up in order and breaks to a single error path at the first one
 * missing, which throws a NullPointerException with that id's resource name. Once all four are
 * found, the private constructor fixes them in final fields.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class InclusionRowCartBillingInfoFullBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as AppCompatImageView, so the view at this id must be one; findChildViewById returns
   * it under the declared type.
   */
  @NonNull
  public final AppCompatImageView billingInfoEditButton;

  @NonNull
  public final TextView billingInfoEditDescText;

  /**
   * A ConstraintLayout child within the LinearLayout root.
   */
  @NonNull
  public final ConstraintLayout billingInfoEditLayout;

  @NonNull
  public final TextView billingInfoEditText;

  private InclusionRowCartBillingInfoFullBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView billingInfoEditButton,
      @NonNull TextView billingInfoEditDescText,
      @NonNull ConstraintLayout billingInfoEditLayout, @NonNull TextView billingInfoEditText) {
    this.rootView = rootView;
    this.billingInfoEditButton = billingInfoEditButton;
    this.billingInfoEditDescText = billingInfoEditDescText;
    this.billingInfoEditLayout = billingInfoEditLayout;
    this.billingInfoEditText = billingInfoEditText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Leaves the root detached and without parent layout params; attach getRoot() afterwards.
   */
  @NonNull
  public static InclusionRowCartBillingInfoFullBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InclusionRowCartBillingInfoFullBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returning the root rather than parent depends on passing false here.
    View root = inflater.inflate(R.layout.inclusion_row_cart_billing_info_full, parent, false);
    // Only valid with a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InclusionRowCartBillingInfoFullBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was looked up last.
    int id;
    // Any lookup that fails jumps past the return to the error path after this block.
    missingId: {
      id = R.id.billing_info_edit_button;
      AppCompatImageView billingInfoEditButton = ViewBindings.findChildViewById(rootView, id);
      if (billingInfoEditButton == null) {
        break missingId;
      }

      // Example: if billing_info_edit_desc_text is missing, the edit button was found, but id now
      // names the description view, and the layout and text lookups are skipped.
      id = com.pridavo.app.R.id.billing_info_edit_desc_text;
      TextView billingInfoEditDescText = ViewBindings.findChildViewById(rootView, id);
      if (billingInfoEditDescText == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.billing_info_edit_layout;
      ConstraintLayout billingInfoEditLayout = ViewBindings.findChildViewById(rootView, id);
      if (billingInfoEditLayout == null) {
        break missingId;
      }

      id = R.id.billing_info_edit_text;
      TextView billingInfoEditText = ViewBindings.findChildViewById(rootView, id);
      if (billingInfoEditText == null) {
        break missingId;
      }

      // The argument order follows the constructor, not the layout; the two TextViews here could
      // be swapped without a compile error.
      return new InclusionRowCartBillingInfoFullBinding((LinearLayout) rootView,
          billingInfoEditButton, billingInfoEditDescText, billingInfoEditLayout, billingInfoEditText
          );
    }
    // Produces a message such as "Missing required view with ID: " followed by the full
    // package:type/entry name of the failing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
