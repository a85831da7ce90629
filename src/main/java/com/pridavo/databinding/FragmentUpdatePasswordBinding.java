/*
 * Binds a form of three text fields, each wrapped in a TextInputLayout, plus a submit button and
 * its footer. inflate expands the layout resource and passes the root to bind. bind resolves all
 * eight child views by id and either builds the binding or throws, naming the first one absent.
 * The fields are final, so a binding always reflects the tree it was built from.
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

public final class FragmentUpdatePasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText registerEtPassword;

  @NonNull
  public final TextInputEditText registerNewPassword2EditText;

  @NonNull
  public final TextInputLayout registerNewPassword2Layout;

  @NonNull
  public final TextInputEditText registerNewPasswordEditText;

  @NonNull
  public final TextInputLayout registerNewPasswordLayout;

  @NonNull
  public final TextInputLayout registerPasswordLayout;

  @NonNull
  public final Button validateBtSubmit;

  @NonNull
  public final ConstraintLayout validateFooter;

  /**
   * Parameter order must match the argument order in bind's return statement; several neighbouring
   * parameters share a type, so a swap would compile silently.
   */
  private FragmentUpdatePasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText registerEtPassword,
      @NonNull TextInputEditText registerNewPassword2EditText,
      @NonNull TextInputLayout registerNewPassword2Layout,
      @NonNull TextInputEditText registerNewPasswordEditText,
      @NonNull TextInputLayout registerNewPasswordLayout,
      @NonNull TextInputLayout registerPasswordLayout, @NonNull Button validateBtSubmit,
      @NonNull ConstraintLayout validateFooter) {
    this.rootView = rootView;
    this.registerEtPassword = registerEtPassword;
    this.registerNewPassword2EditText = registerNewPassword2EditText;
    this.registerNewPassword2Layout = registerNewPassword2Layout;
    this.registerNewPasswordEditText = registerNewPasswordEditText;
    this.registerNewPasswordLayout = registerNewPasswordLayout;
    this.registerPasswordLayout = registerPasswordLayout;
    this.validateBtSubmit = validateBtSubmit;
    this.validateFooter = validateFooter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUpdatePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUpdatePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater, so bind always receives the layout's own root
    // rather than the parent; attachment is done once below.
    View root = inflater.inflate(R.layout.fragment_update_password, parent, false);
    // A true flag with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUpdatePasswordBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so the error path after the labeled block can name the missing
    // view.
    int id;
    missingId: {
      // First miss wins: if register_new_password_layout is missing, the four lookups before it
      // pass and the exception names that id; later ids are never checked.
      id = R.id.register_et_password;
      TextInputEditText registerEtPassword = ViewBindings.findChildViewById(rootView, id);
      if (registerEtPassword == null) {
        break missingId;
      }

      id = R.id.register_new_password_2_edit_text;
      TextInputEditText registerNewPassword2EditText = ViewBindings.findChildViewById(rootView, id);
      if (registerNewPassword2EditText == null) {
        break missingId;
      }

      id = R.id.register_new_password_2_layout;
      TextInputLayout registerNewPassword2Layout = ViewBindings.findChildViewById(rootView, id);
      if (registerNewPassword2Layout == null) {
        break missingId;
      }

      id = R.id.register_new_password_edit_text;
      TextInputEditText registerNewPasswordEditText = ViewBindings.findChildViewById(rootView, id);
      if (registerNewPasswordEditText == null) {
        break missingId;
      }

      id = R.id.register_new_password_layout;
      TextInputLayout registerNewPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (registerNewPasswordLayout == null) {
        break missingId;
      }

      id = R.id.register_password_layout;
      TextInputLayout registerPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (registerPasswordLayout == null) {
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

      return new FragmentUpdatePasswordBinding((ConstraintLayout) rootView, registerEtPassword,
          registerNewPassword2EditText, registerNewPassword2Layout, registerNewPasswordEditText,
          registerNewPasswordLayout, registerPasswordLayout, validateBtSubmit, validateFooter);
    }
    // getResourceName turns the stored int into a package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
