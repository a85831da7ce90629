/*
 * Binds a table row holding a button, a linear layout and a text view. inflate builds the row
 * unattached, optionally adds it to the parent, and always ends in bind. bind resolves the three
 * views in order and returns a binding only if all of them are present; otherwise it throws an
 * exception naming the first one that is missing.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class InclusionRowWashingInformationBinding implements ViewBinding {
  @NonNull
  private final TableRow rootView;

  @NonNull
  public final Button deliveryDetailsButtonRebuy;

  @NonNull
  public final LinearLayout deliveryDetailsLayoutRebuy;

  @NonNull
  public final TextView deliveryDetailsTextViewPaymentMethods;

  private InclusionRowWashingInformationBinding(@NonNull TableRow rootView,
      @NonNull Button deliveryDetailsButtonRebuy, @NonNull LinearLayout deliveryDetailsLayoutRebuy,
      @NonNull TextView deliveryDetailsTextViewPaymentMethods) {
    this.rootView = rootView;
    this.deliveryDetailsButtonRebuy = deliveryDetailsButtonRebuy;
    this.deliveryDetailsLayoutRebuy = deliveryDetailsLayoutRebuy;
    this.deliveryDetailsTextViewPaymentMethods = deliveryDetailsTextViewPaymentMethods;
  }

  @Override
  @NonNull
  public TableRow getRoot() {
    return rootView;
  }

  @NonNull
  public static InclusionRowWashingInformationBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the caller must attach getRoot() itself and any parent-dependent
    // layout params are left unset.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InclusionRowWashingInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is kept false so the inflated row itself is returned; the addView below attaches it
    // instead, and it requires a non-null parent.
    View root = inflater.inflate(R.layout.inclusion_row_washing_information, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InclusionRowWashingInformationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order button, layout, text view. For example, if the button is found but
    // delivery_details_layout_rebuy is not, the break leaves id set to that layout's id and the
    // payment methods lookup never happens.
    missingId: {
      id = R.id.delivery_details_button_rebuy;
      Button deliveryDetailsButtonRebuy = ViewBindings.findChildViewById(rootView, id);
      if (deliveryDetailsButtonRebuy == null) {
        break missingId;
      }

      id = R.id.delivery_details_layout_rebuy;
      LinearLayout deliveryDetailsLayoutRebuy = ViewBindings.findChildViewById(rootView, id);
      if (deliveryDetailsLayoutRebuy == null) {
        break missingId;
      }

      id = R.id.delivery_details_text_view_payment_methods;
      TextView deliveryDetailsTextViewPaymentMethods = ViewBindings.findChildViewById(rootView, id);
      if (deliveryDetailsTextViewPaymentMethods == null) {
        break missingId;
      }

      // Reached only with all three views found; a root that is not a TableRow throws
      // ClassCastException here.
      return new InclusionRowWashingInformationBinding((TableRow) rootView,
          deliveryDetailsButtonRebuy, deliveryDetailsLayoutRebuy,
          deliveryDetailsTextViewPaymentMethods);
    }
    // The message carries the full resource name of the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
