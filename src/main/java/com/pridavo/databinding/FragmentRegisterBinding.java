/*
 * Binds the registration form layout to typed fields: inflate builds the view tree from
 * R.layout.fragment_register and hands the root to bind, which finds each required view by id and
 * passes them all to the private constructor. The result exposes the submit button, the newsletter
 * checkbox, each text input together with its TextInputLayout, a footer container and a phone info
 * label as final fields. A binding exists only if every lookup succeeds; otherwise bind throws,
 * naming the first missing id, so callers never see a partly filled binding.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.pridavo.R;

/**
 * Every field is assigned once in the constructor and never changes, so the views held are the
 * ones found when bind ran.
 */
public final class FragmentRegisterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button registerBtSubmit;

  @NonNull
  public final CheckBox registerCheckboxNewsletter;

  @NonNull
  public final TextInputEditText registerEtCountryOfResidence;

  @NonNull
  public final TextInputLayout registerEtCountryOfResidenceLayout;

  @NonNull
  public final TextInputEditText registerEtEmail;

  @NonNull
  public final TextInputLayout registerEtEmailLayout;

  @NonNull
  public final TextInputEditText registerEtFirstname;

  @NonNull
  public final TextInputLayout registerEtFirstnameLayout;

  @NonNull
  public final TextInputEditText registerEtLastname;

  @NonNull
  public final TextInputLayout registerEtLastnameLayout;

  @NonNull
  public final TextInputEditText registerEtNationality;

  @NonNull
  public final TextInputLayout registerEtNationalityLayout;

  /**
   * The password and phone inputs pair with registerPasswordLayout and registerPhoneLayout, which
   * lack the Et part that the other layout fields have in their names.
   */
  @NonNull
  public final TextInputEditText registerEtPassword;

  @NonNull
  public final TextInputEditText registerEtPhone;

  /**
   * The footer is a ConstraintLayout of its own inside the root, separate from rootView, which
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout registerFooter;

  @NonNull
  public final TextInputLayout registerPasswordLayout;

  @NonNull
  public final TextInputLayout registerPhoneLayout;

  @NonNull
  public final TextView registerTwPhoneInfo;

  private FragmentRegisterBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button registerBtSubmit, @NonNull CheckBox registerCheckboxNewsletter,
      @NonNull TextInputEditText registerEtCountryOfResidence,
      @NonNull TextInputLayout registerEtCountryOfResidenceLayout,
      @NonNull TextInputEditText registerEtEmail, @NonNull TextInputLayout registerEtEmailLayout,
      @NonNull TextInputEditText registerEtFirstname,
      @NonNull TextInputLayout registerEtFirstnameLayout,
      @NonNull TextInputEditText registerEtLastname,
      @NonNull TextInputLayout registerEtLastnameLayout,
      @NonNull TextInputEditText registerEtNationality,
      @NonNull TextInputLayout registerEtNationalityLayout,
      @NonNull TextInputEditText registerEtPassword, @NonNull TextInputEditText registerEtPhone,
      @NonNull ConstraintLayout registerFooter, @NonNull TextInputLayout registerPasswordLayout,
      @NonNull TextInputLayout registerPhoneLayout, @NonNull TextView registerTwPhoneInfo) {
    this.rootView = rootView;
    this.registerBtSubmit = registerBtSubmit;
    this.registerCheckboxNewsletter = registerCheckboxNewsletter;
    this.registerEtCountryOfResidence = registerEtCountryOfResidence;
    this.registerEtCountryOfResidenceLayout = registerEtCountryOfResidenceLayout;
    this.registerEtEmail = registerEtEmail;
    this.registerEtEmailLayout = registerEtEmailLayout;
    this.registerEtFirstname = registerEtFirstname;
    this.registerEtFirstnameLayout = registerEtFirstnameLayout;
    this.registerEtLastname = registerEtLastname;
    this.registerEtLastnameLayout = registerEtLastnameLayout;
    this.registerEtNationality = registerEtNationality;
    this.registerEtNationalityLayout = registerEtNationalityLayout;
    this.registerEtPassword = registerEtPassword;
    this.registerEtPhone = registerEtPhone;
    this.registerFooter = registerFooter;
    this.registerPasswordLayout = registerPasswordLayout;
    this.registerPhoneLayout = registerPhoneLayout;
    this.registerTwPhoneInfo = registerTwPhoneInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same ConstraintLayout that bind received, which callers use as the fragment's
    // content view.
    return rootView;
  }

  @NonNull
  public static FragmentRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching, so the root gets no layout
    // params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and then added by hand so that the return value is the form's
    // root rather than the parent; with attachToParent true, parent must be non-null or addView
    // cannot run.
    View root = inflater.inflate(R.layout.fragment_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegisterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step assigns id before its lookup, so a break always leaves the id of the view that was
    // not found, and later views are never searched.
    missingId: {
      // This id is read from com.pridavo.app.R, while the remaining lookups in this method use the
      // imported com.pridavo.R.
      id = com.pridavo.app.R.id.register_bt_submit;
      Button registerBtSubmit = ViewBindings.findChildViewById(rootView, id);
      if (registerBtSubmit == null) {
        break missingId;
      }

      id = R.id.register_checkbox_newsletter;
      CheckBox registerCheckboxNewsletter = ViewBindings.findChildViewById(rootView, id);
      if (registerCheckboxNewsletter == null) {
        break missingId;
      }

      // Every text input is looked up twice, once for the TextInputEditText and once for its
      // TextInputLayout, and both must be present; for example, missing register_et_email_layout
      // stops the method at that step even if register_et_email was found.
      id = R.id.register_et_country_of_residence;
      TextInputEditText registerEtCountryOfResidence = ViewBindings.findChildViewById(rootView, id);
      if (registerEtCountryOfResidence == null) {
        break missingId;
      }

      id = R.id.register_et_country_of_residence_layout;
      TextInputLayout registerEtCountryOfResidenceLayout = ViewBindings.findChildViewById(rootView, id);
      if (registerEtCountryOfResidenceLayout == null) {
        break missingId;
      }

      id = R.id.register_et_email;
      TextInputEditText registerEtEmail = ViewBindings.findChildViewById(rootView, id);
      if (registerEtEmail == null) {
        break missingId;
      }

      id = R.id.register_et_email_layout;
      TextInputLayout registerEtEmailLayout = ViewBindings.findChildViewById(rootView, id);
      if (registerEtEmailLayout == null) {
        break missingId;
      }

      id = R.id.register_et_firstname;
      TextInputEditText registerEtFirstname = ViewBindings.findChildViewById(rootView, id);
      if (registerEtFirstname == null) {
        break missingId;
      }

      id = R.id.register_et_firstname_layout;
      TextInputLayout registerEtFirstnameLayout = ViewBindings.findChildViewById(rootView, id);
      if (registerEtFirstnameLayout == null) {
        break missingId;
      }

      id = R.id.register_et_lastname;
      TextInputEditText registerEtLastname = ViewBindings.findChildViewById(rootView, id);
      if (registerEtLastname == null) {
        break missingId;
      }

      id = R.id.register_et_lastname_layout;
      TextInputLayout registerEtLastnameLayout = ViewBindings.findChildViewById(rootView, id);
      if (registerEtLastnameLayout == null) {
        break missingId;
      }

      id = R.id.register_et_nationality;
      TextInputEditText registerEtNationality = ViewBindings.findChildViewById(rootView, id);
      if (registerEtNationality == null) {
        break missingId;
      }

      id = R.id.register_et_nationality_layout;
      TextInputLayout registerEtNationalityLayout = ViewBindings.findChildViewById(rootView, id);
      if (registerEtNationalityLayout == null) {
        break missingId;
      }

      id = R.id.register_et_password;
      TextInputEditText registerEtPassword = ViewBindings.findChildViewById(rootView, id);
      if (registerEtPassword == null) {
        break missingId;
      }

      id = R.id.register_et_phone;
      TextInputEditText registerEtPhone = ViewBindings.findChildViewById(rootView, id);
      if (registerEtPhone == null) {
        break missingId;
      }

      id = R.id.register_footer;
      ConstraintLayout registerFooter = ViewBindings.findChildViewById(rootView, id);
      if (registerFooter == null) {
        break missingId;
      }

      id = R.id.register_password_layout;
      TextInputLayout registerPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (registerPasswordLayout == null) {
        break missingId;
      }

      id = R.id.register_phone_layout;
      TextInputLayout registerPhoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (registerPhoneLayout == null) {
        break missingId;
      }

      id = R.id.register_tw_phone_info;
      TextView registerTwPhoneInfo = ViewBindings.findChildViewById(rootView, id);
      if (registerTwPhoneInfo == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ConstraintLayout; a different root type throws
      // a ClassCastException here rather than the missing-view error below.
      return new FragmentRegisterBinding((ConstraintLayout) rootView, registerBtSubmit,
          registerCheckboxNewsletter, registerEtCountryOfResidence,
          registerEtCountryOfResidenceLayout, registerEtEmail, registerEtEmailLayout,
          registerEtFirstname, registerEtFirstnameLayout, registerEtLastname,
          registerEtLastnameLayout, registerEtNationality, registerEtNationalityLayout,
          registerEtPassword, registerEtPhone, registerFooter, registerPasswordLayout,
          registerPhoneLayout, registerTwPhoneInfo);
    }
    // For example, if only register_tw_phone_info is absent, all earlier lookups succeed, id ends
    // on that view, and the message carries its full resource name as returned by getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
