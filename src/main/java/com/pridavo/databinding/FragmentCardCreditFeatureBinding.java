/*
 * Gives typed access to the fragment_card_credit_feature layout. Its children are a submit Button,
 * TextInputLayout and TextInputEditText pairs named for card number, cvv and expiry date, a footer
 * ConstraintLayout and a policy TextView. bind looks up the nine children in constructor-argument
 * order and stops at the first null, so no later ID is checked once one is missing. The binding
 * keeps only final view references and no state of its own.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.pridavo.R;

public final class FragmentCardCreditFeatureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button cardCreditFeatureBtSubmit;

  /**
   * The layouts and the edit texts are found separately by their own IDs. bind does not check that
   * an edit text sits inside the layout with the matching name.
   */
  @NonNull
  public final TextInputLayout cardCreditFeatureCardnumberLayout;

  @NonNull
  public final TextInputLayout cardCreditFeatureCvvLayout;

  @NonNull
  public final TextInputEditText cardCreditFeatureEtCardnumber;

  @NonNull
  public final TextInputEditText cardCreditFeatureEtCvv;

  @NonNull
  public final TextInputEditText cardCreditFeatureEtExpirydate;

  @NonNull
  public final TextInputLayout cardCreditFeatureExpirydateLayout;

  /**
   * Typed as ConstraintLayout, so the view under card_credit_feature_footer must be one, or bind
   * throws ClassCastException.
   */
  @NonNull
  public final ConstraintLayout cardCreditFeatureFooter;

  @NonNull
  public final TextView policyTextView;

  private FragmentCardCreditFeatureBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button cardCreditFeatureBtSubmit,
      @NonNull TextInputLayout cardCreditFeatureCardnumberLayout,
      @NonNull TextInputLayout cardCreditFeatureCvvLayout,
      @NonNull TextInputEditText cardCreditFeatureEtCardnumber,
      @NonNull TextInputEditText cardCreditFeatureEtCvv,
      @NonNull TextInputEditText cardCreditFeatureEtExpirydate,
      @NonNull TextInputLayout cardCreditFeatureExpirydateLayout,
      @NonNull ConstraintLayout cardCreditFeatureFooter, @NonNull TextView policyTextView) {
    this.rootView = rootView;
    this.cardCreditFeatureBtSubmit = cardCreditFeatureBtSubmit;
    this.cardCreditFeatureCardnumberLayout = cardCreditFeatureCardnumberLayout;
    this.cardCreditFeatureCvvLayout = cardCreditFeatureCvvLayout;
    this.cardCreditFeatureEtCardnumber = cardCreditFeatureEtCardnumber;
    this.cardCreditFeatureEtCvv = cardCreditFeatureEtCvv;
    this.cardCreditFeatureEtExpirydate = cardCreditFeatureEtExpirydate;
    this.cardCreditFeatureExpirydateLayout = cardCreditFeatureExpirydateLayout;
    this.cardCreditFeatureFooter = cardCreditFeatureFooter;
    this.policyTextView = policyTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCardCreditFeatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCardCreditFeatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation does not attach, so bind receives the layout root. A true attachToParent then
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_card_credit_feature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCardCreditFeatureBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = com.pridavo.app.R.id.card_credit_feature_bt_submit;
      // Each typed lookup casts through the assignment. An ID that is present but holds the wrong
      // widget class therefore throws ClassCastException instead of taking the missing-ID path.
      Button cardCreditFeatureBtSubmit = ViewBindings.findChildViewById(rootView, id);
      if (cardCreditFeatureBtSubmit == null) {
        break missingId;
      }

      id = R.id.card_credit_feature_cardnumber_layout;
      TextInputLayout cardCreditFeatureCardnumberLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardCreditFeatureCardnumberLayout == null) {
        break missingId;
      }

      id = R.id.card_credit_feature_cvv_layout;
      TextInputLayout cardCreditFeatureCvvLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardCreditFeatureCvvLayout == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.card_credit_feature_et_cardnumber;
      TextInputEditText cardCreditFeatureEtCardnumber = ViewBindings.findChildViewById(rootView, id);
      if (cardCreditFeatureEtCardnumber == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.card_credit_feature_et_cvv;
      TextInputEditText cardCreditFeatureEtCvv = ViewBindings.findChildViewById(rootView, id);
      if (cardCreditFeatureEtCvv == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.card_credit_feature_et_expirydate;
      TextInputEditText cardCreditFeatureEtExpirydate = ViewBindings.findChildViewById(rootView, id);
      if (cardCreditFeatureEtExpirydate == null) {
        break missingId;
      }

      id = R.id.card_credit_feature_expirydate_layout;
      TextInputLayout cardCreditFeatureExpirydateLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardCreditFeatureExpirydateLayout == null) {
        break missingId;
      }

      id = R.id.card_credit_feature_footer;
      ConstraintLayout cardCreditFeatureFooter = ViewBindings.findChildViewById(rootView, id);
      if (cardCreditFeatureFooter == null) {
        break missingId;
      }

      id = R.id.policy_text_view;
      TextView policyTextView = ViewBindings.findChildViewById(rootView, id);
      if (policyTextView == null) {
        break missingId;
      }

      // All nine arguments are non-null here, because every lookup above breaks out on null. The
      // root must be a ConstraintLayout for the cast to succeed.
      return new FragmentCardCreditFeatureBinding((ConstraintLayout) rootView,
          cardCreditFeatureBtSubmit, cardCreditFeatureCardnumberLayout,
          cardCreditFeatureCvvLayout, cardCreditFeatureEtCardnumber, cardCreditFeatureEtCvv,
          cardCreditFeatureEtExpirydate, cardCreditFeatureExpirydateLayout, cardCreditFeatureFooter,
          policyTextView);
    }
    // If only policy_text_view is absent, the first eight lookups succeed and the message names
    // policy_text_view. getResourceName gives the name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
