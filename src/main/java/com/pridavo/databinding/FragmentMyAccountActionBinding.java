/*
 * Binds the account action layout: a title TextView plus three choices, negative, neutral and
 * positive, each a TextView paired with a ConstraintLayout. The inflate overloads inflate the
 * layout and route through bind. bind finds the seven views by id in a fixed order and throws at
 * the first one missing. Callers read the views through the public final fields of the returned
 * object.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class FragmentMyAccountActionBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * These are the text views for the three choices. Their matching ConstraintLayout fields are
   * separate views, looked up on their own in bind.
   */
  public final TextView accountActionNegative;

  public final TextView accountActionNeutral;

  public final TextView accountActionPositive;

  public final TextView accountActionTitle;

  public final ConstraintLayout buttonNegative;

  public final ConstraintLayout buttonNeutral;

  public final ConstraintLayout buttonPositive;

  private FragmentMyAccountActionBinding(ConstraintLayout rootView,
      TextView accountActionNegative, TextView accountActionNeutral,
      TextView accountActionPositive, TextView accountActionTitle,
      ConstraintLayout buttonNegative, ConstraintLayout buttonNeutral,
      ConstraintLayout buttonPositive) {
    this.rootView = rootView;
    this.accountActionNegative = accountActionNegative;
    this.accountActionNeutral = accountActionNeutral;
    this.accountActionPositive = accountActionPositive;
    this.accountActionTitle = accountActionTitle;
    this.buttonNegative = buttonNegative;
    this.buttonNeutral = buttonNeutral;
    this.buttonPositive = buttonPositive;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyAccountActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyAccountActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView below, so bind sees the layout's own root. attachToParent
    // true with a null parent fails there.
    View root = inflater.inflate(R.layout.fragment_my_account_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyAccountActionBinding bind(@NonNull View rootView) {
    int id;
    // Text views are checked before the button layouts. So if both account_action_title and
    // button_positive are absent, the error names account_action_title.
    missingId: {
      id = R.id.account_action_negative;
      TextView accountActionNegative = ViewBindings.findChildViewById(rootView, id);
      if (accountActionNegative == null) {
        break missingId;
      }

      id = R.id.account_action_neutral;
      TextView accountActionNeutral = ViewBindings.findChildViewById(rootView, id);
      if (accountActionNeutral == null) {
        break missingId;
      }

      id = R.id.account_action_positive;
      TextView accountActionPositive = ViewBindings.findChildViewById(rootView, id);
      if (accountActionPositive == null) {
        break missingId;
      }

      id = R.id.account_action_title;
      TextView accountActionTitle = ViewBindings.findChildViewById(rootView, id);
      if (accountActionTitle == null) {
        break missingId;
      }

      id = R.id.button_negative;
      ConstraintLayout buttonNegative = ViewBindings.findChildViewById(rootView, id);
      if (buttonNegative == null) {
        break missingId;
      }

      id = R.id.button_neutral;
      ConstraintLayout buttonNeutral = ViewBindings.findChildViewById(rootView, id);
      if (buttonNeutral == null) {
        break missingId;
      }

      id = R.id.button_positive;
      ConstraintLayout buttonPositive = ViewBindings.findChildViewById(rootView, id);
      if (buttonPositive == null) {
        break missingId;
      }

      // The arguments follow the field order. The root cast needs a ConstraintLayout at the top of
      // the layout.
      return new FragmentMyAccountActionBinding((ConstraintLayout) rootView, accountActionNegative,
          accountActionNeutral, accountActionPositive, accountActionTitle, buttonNegative,
          buttonNeutral, buttonPositive);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
