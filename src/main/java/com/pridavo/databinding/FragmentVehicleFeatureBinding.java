/*
 * Binds a form of three text fields with their TextInputLayout wrappers, a progress bar, a submit
 * button and a footer. The inflate overloads expand the layout resource and pass its root to bind.
 * bind resolves the nine children by id in a fixed order and throws on the first one absent. A
 * binding is built only when every child was found, and its fields stay fixed afterwards.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.pridavo.R;

public final class FragmentVehicleFeatureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Only a reference; nothing here shows or hides it, so callers toggle its visibility.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button registerBtSubmit;

  @NonNull
  public final ConstraintLayout registerFooter;

  @NonNull
  public final TextInputEditText vehicleFeatureEtBrand;

  @NonNull
  public final TextInputLayout vehicleFeatureEtBrandLayout;

  @NonNull
  public final TextInputEditText vehicleFeatureEtModel;

  @NonNull
  public final TextInputLayout vehicleFeatureEtModelLayout;

  @NonNull
  public final TextInputEditText vehicleFeatureEtRegistration;

  @NonNull
  public final TextInputLayout vehicleFeatureEtRegistrationLayout;

  /**
   * Argument order in bind's return must match this parameter list; several adjacent parameters
   * share types, so a swap would compile without complaint.
   */
  private FragmentVehicleFeatureBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull Button registerBtSubmit,
      @NonNull ConstraintLayout registerFooter, @NonNull TextInputEditText vehicleFeatureEtBrand,
      @NonNull TextInputLayout vehicleFeatureEtBrandLayout,
      @NonNull TextInputEditText vehicleFeatureEtModel,
      @NonNull TextInputLayout vehicleFeatureEtModelLayout,
      @NonNull TextInputEditText vehicleFeatureEtRegistration,
      @NonNull TextInputLayout vehicleFeatureEtRegistrationLayout) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.registerBtSubmit = registerBtSubmit;
    this.registerFooter = registerFooter;
    this.vehicleFeatureEtBrand = vehicleFeatureEtBrand;
    this.vehicleFeatureEtBrandLayout = vehicleFeatureEtBrandLayout;
    this.vehicleFeatureEtModel = vehicleFeatureEtModel;
    this.vehicleFeatureEtModelLayout = vehicleFeatureEtModelLayout;
    this.vehicleFeatureEtRegistration = vehicleFeatureEtRegistration;
    this.vehicleFeatureEtRegistrationLayout = vehicleFeatureEtRegistrationLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVehicleFeatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVehicleFeatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, because attaching would make it return the parent
    // instead of the layout root that bind needs.
    View root = inflater.inflate(R.layout.fragment_vehicle_feature, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws, the root has already been added to parent when attachToParent was true.
    return bind(root);
  }

  @NonNull
  public static FragmentVehicleFeatureBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so the error path after the block names the one that
    // failed.
    int id;
    missingId: {
      // Ids here come from two R classes, com.pridavo.app.R and com.pridavo.R. Whichever is used must
      // hold the id value that appears in the inflated layout. Otherwise the lookup returns null
      // and bind throws.
      id = com.pridavo.app.R.id.progress_bar;
      // Stops at the first null: if vehicle_feature_et_model is absent, the progress bar, button,
      // footer, brand field and its wrapper pass, and the exception names
      // vehicle_feature_et_model.
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.register_bt_submit;
      Button registerBtSubmit = ViewBindings.findChildViewById(rootView, id);
      if (registerBtSubmit == null) {
        break missingId;
      }

      id = R.id.register_footer;
      ConstraintLayout registerFooter = ViewBindings.findChildViewById(rootView, id);
      if (registerFooter == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.vehicle_feature_et_brand;
      TextInputEditText vehicleFeatureEtBrand = ViewBindings.findChildViewById(rootView, id);
      if (vehicleFeatureEtBrand == null) {
        break missingId;
      }

      id = R.id.vehicle_feature_et_brand_layout;
      TextInputLayout vehicleFeatureEtBrandLayout = ViewBindings.findChildViewById(rootView, id);
      if (vehicleFeatureEtBrandLayout == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.vehicle_feature_et_model;
      TextInputEditText vehicleFeatureEtModel = ViewBindings.findChildViewById(rootView, id);
      if (vehicleFeatureEtModel == null) {
        break missingId;
      }

      id = R.id.vehicle_feature_et_model_layout;
      TextInputLayout vehicleFeatureEtModelLayout = ViewBindings.findChildViewById(rootView, id);
      if (vehicleFeatureEtModelLayout == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.vehicle_feature_et_registration;
      TextInputEditText vehicleFeatureEtRegistration = ViewBindings.findChildViewById(rootView, id);
      if (vehicleFeatureEtRegistration == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.vehicle_feature_et_registration_layout;
      TextInputLayout vehicleFeatureEtRegistrationLayout = ViewBindings.findChildViewById(rootView, id);
      if (vehicleFeatureEtRegistrationLayout == null) {
        break missingId;
      }

      return new FragmentVehicleFeatureBinding((ConstraintLayout) rootView, progressBar,
          registerBtSubmit, registerFooter, vehicleFeatureEtBrand, vehicleFeatureEtBrandLayout,
          vehicleFeatureEtModel, vehicleFeatureEtModelLayout, vehicleFeatureEtRegistration,
          vehicleFeatureEtRegistrationLayout);
    }
    // The name is looked up in rootView's resources, so the id must exist there as well, or
    // getResourceName itself throws instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
