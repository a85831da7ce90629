/*
 * Holds typed references to the views of a billing form: six text fields, each with its own
 * TextInputLayout wrapper, plus a submit button and a footer container. The inflate overloads
 * expand the layout resource and pass its root to bind. bind looks up every required child by id
 * in a fixed order. It either returns a fully filled binding or throws, naming the first id it
 * could not find. The fields are final, so every reference points into the one tree returned by
 * getRoot.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.pridavo.R;

public final class FragmentUpdateBillingInformationBinding implements ViewBinding {
  /**
   * Root of the bound tree; bind fills it by casting the passed view, so the layout's top-level
   * element must be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Text fields and their wrappers are separate views with separate ids, so a layout that keeps
   * the wrapper but renames the inner field still fails in bind.
   */
  @NonNull
  public final TextInputEditText billingEtAddress;

  @NonNull
  public final TextInputLayout billingEtAddressLayout;

  @NonNull
  public final TextInputEditText billingEtCity;

  @NonNull
  public final TextInputLayout billingEtCityLayout;

  @NonNull
  public final TextInputEditText billingEtInfo;

  @NonNull
  public final TextInputLayout billingEtInfoLayout;

  @NonNull
  public final TextInputEditText billingEtPostal;

  @NonNull
  public final TextInputLayout billingEtPostalLayout;

  @NonNull
  public final TextInputEditText billingEtSocialReason;

  @NonNull
  public final TextInputLayout billingEtSocialReasonLayout;

  @NonNull
  public final TextInputEditText billingEtVAT;

  @NonNull
  public final TextInputLayout billingEtVATLayout;

  @NonNull
  public final Button validateBtSubmit;

  @NonNull
  public final ConstraintLayout validateFooter;

  private FragmentUpdateBillingInformationBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText billingEtAddress, @NonNull TextInputLayout billingEtAddressLayout,
      @NonNull TextInputEditText billingEtCity, @NonNull TextInputLayout billingEtCityLayout,
      @NonNull TextInputEditText billingEtInfo, @NonNull TextInputLayout billingEtInfoLayout,
      @NonNull TextInputEditText billingEtPostal, @NonNull TextInputLayout billingEtPostalLayout,
      @NonNull TextInputEditText billingEtSocialReason,
      @NonNull TextInputLayout billingEtSocialReasonLayout,
      @NonNull TextInputEditText billingEtVAT, @NonNull TextInputLayout billingEtVATLayout,
      @NonNull Button validateBtSubmit, @NonNull ConstraintLayout validateFooter) {
    this.rootView = rootView;
    this.billingEtAddress = billingEtAddress;
    this.billingEtAddressLayout = billingEtAddressLayout;
    this.billingEtCity = billingEtCity;
    this.billingEtCityLayout = billingEtCityLayout;
    this.billingEtInfo = billingEtInfo;
    this.billingEtInfoLayout = billingEtInfoLayout;
    this.billingEtPostal = billingEtPostal;
    this.billingEtPostalLayout = billingEtPostalLayout;
    this.billingEtSocialReason = billingEtSocialReason;
    this.billingEtSocialReasonLayout = billingEtSocialReasonLayout;
    this.billingEtVAT = billingEtVAT;
    this.billingEtVATLayout = billingEtVATLayout;
    this.validateBtSubmit = validateBtSubmit;
    this.validateFooter = validateFooter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is left
   * detached.
   */
  @NonNull
  public static FragmentUpdateBillingInformationBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUpdateBillingInformationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lets the inflater build layout params for the root; attachment stays false
    // here and is handled below, so the tree is added at most once.
    View root = inflater.inflate(R.layout.fragment_update_billing_information, parent, false);
    // With attachToParent true, parent must be non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so if a child is missing the exception is thrown while the
    // root already sits in parent.
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout containing every id below; otherwise this throws
   * ClassCastException or NullPointerException.
   */
  @NonNull
  public static FragmentUpdateBillingInformationBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it still names the view that was
    // not found.
    int id;
    // The block ends in a return, so control reaches the code after it only through a break on a
    // failed lookup.
    missingId: {
      id = R.id.billing_et_address;
      // Lookups stop at the first null: if billing_et_city is absent, the address field and its
      // wrapper are found, id is set to billing_et_city, and the exception names that id.
      TextInputEditText billingEtAddress = ViewBindings.findChildViewById(rootView, id);
      if (billingEtAddress == null) {
        break missingId;
      }

      id = R.id.billing_et_address_layout;
      TextInputLayout billingEtAddressLayout = ViewBindings.findChildViewById(rootView, id);
      if (billingEtAddressLayout == null) {
        break missingId;
      }

      id = R.id.billing_et_city;
      TextInputEditText billingEtCity = ViewBindings.findChildViewById(rootView, id);
      if (billingEtCity == null) {
        break missingId;
      }

      id = R.id.billing_et_city_layout;
      TextInputLayout billingEtCityLayout = ViewBindings.findChildViewById(rootView, id);
      if (billingEtCityLayout == null) {
        break missingId;
      }

      id = R.id.billing_et_info;
      TextInputEditText billingEtInfo = ViewBindings.findChildViewById(rootView, id);
      if (billingEtInfo == null) {
        break missingId;
      }

      id = R.id.billing_et_info_layout;
      TextInputLayout billingEtInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (billingEtInfoLayout == null) {
        break missingId;
      }

      id = R.id.billing_et_postal;
      TextInputEditText billingEtPostal = ViewBindings.findChildViewById(rootView, id);
      if (billingEtPostal == null) {
        break missingId;
      }

      id = R.id.billing_et_postal_layout;
      TextInputLayout billingEtPostalLayout = ViewBindings.findChildViewById(rootView, id);
      if (billingEtPostalLayout == null) {
        break missingId;
      }

      id = R.id.billing_et_social_reason;
      TextInputEditText billingEtSocialReason = ViewBindings.findChildViewById(rootView, id);
      if (billingEtSocialReason == null) {
        break missingId;
      }

      id = R.id.billing_et_social_reason_layout;
      TextInputLayout billingEtSocialReasonLayout = ViewBindings.findChildViewById(rootView, id);
      if (billingEtSocialReasonLayout == null) {
        break missingId;
      }

      id = R.id.billing_et_VAT;
      TextInputEditText billingEtVAT = ViewBindings.findChildViewById(rootView, id);
      if (billingEtVAT == null) {
        break missingId;
      }

      id = R.id.billing_et_VAT_layout;
      TextInputLayout billingEtVATLayout = ViewBindings.findChildViewById(rootView, id);
      if (billingEtVATLayout == null) {
        break missingId;
      }

      id = R.id.validate_bt_submit;
      Button validateBtSubmit = ViewBindings.findChildViewById(rootView, id);
      if (validateBtSubmit == null) {
        break missingId;
      }

      id = R.id.validate_footer;
      ConstraintLayout validateFooter = ViewBindings.findChildViewById(rootView, id);
      if (validateFooter == null) {
        break missingId;
      }

      // The cast happens only after all fourteen children were found, so a wrong root type
      // surfaces only once the child checks pass.
      return new FragmentUpdateBillingInformationBinding((ConstraintLayout) rootView,
          billingEtAddress, billingEtAddressLayout, billingEtCity, billingEtCityLayout,
          billingEtInfo, billingEtInfoLayout, billingEtPostal, billingEtPostalLayout,
          billingEtSocialReason, billingEtSocialReasonLayout, billingEtVAT, billingEtVATLayout,
          validateBtSubmit, validateFooter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
