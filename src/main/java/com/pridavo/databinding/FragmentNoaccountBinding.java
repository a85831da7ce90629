/*
 * Binds the fragment_noaccount layout, which has a LinearLayout root. Its views are a close text
 * view, three create-account buttons, a login text view, a title, a login form with a progress
 * bar, and a policy area. The inflate overloads build the view tree and pass the root to bind,
 * which resolves ten ids from com.pridavo.R in order. On success every field is set; otherwise the
 * first missing id stops the search and is reported in a NullPointerException.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class FragmentNoaccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView accountButtonClose;

  @NonNull
  public final Button fragmentNoaccountCreateEmailAccountButton;

  @NonNull
  public final Button fragmentNoaccountCreateFbAccountButton;

  @NonNull
  public final Button fragmentNoaccountCreateGoogleAccountButton;

  @NonNull
  public final TextView fragmentNoaccountLoginButton;

  @NonNull
  public final TextView fragmentNoaccountTextviewTitle;

  @NonNull
  public final ConstraintLayout loginForm;

  /**
   * The binding exposes the progress bar and the form side by side and changes neither one's
   * state; it only looks them up.
   */
  @NonNull
  public final ProgressBar loginProgress;

  @NonNull
  public final LinearLayout policyLayoutView;

  @NonNull
  public final TextView policyTextView;

  /**
   * Receives views that bind has already resolved and checked, so no argument is ever null here.
   */
  private FragmentNoaccountBinding(@NonNull LinearLayout rootView,
      @NonNull TextView accountButtonClose,
      @NonNull Button fragmentNoaccountCreateEmailAccountButton,
      @NonNull Button fragmentNoaccountCreateFbAccountButton,
      @NonNull Button fragmentNoaccountCreateGoogleAccountButton,
      @NonNull TextView fragmentNoaccountLoginButton,
      @NonNull TextView fragmentNoaccountTextviewTitle, @NonNull ConstraintLayout loginForm,
      @NonNull ProgressBar loginProgress, @NonNull LinearLayout policyLayoutView,
      @NonNull TextView policyTextView) {
    this.rootView = rootView;
    this.accountButtonClose = accountButtonClose;
    this.fragmentNoaccountCreateEmailAccountButton = fragmentNoaccountCreateEmailAccountButton;
    this.fragmentNoaccountCreateFbAccountButton = fragmentNoaccountCreateFbAccountButton;
    this.fragmentNoaccountCreateGoogleAccountButton = fragmentNoaccountCreateGoogleAccountButton;
    this.fragmentNoaccountLoginButton = fragmentNoaccountLoginButton;
    this.fragmentNoaccountTextviewTitle = fragmentNoaccountTextviewTitle;
    this.loginForm = loginForm;
    this.loginProgress = loginProgress;
    this.policyLayoutView = policyLayoutView;
    this.policyTextView = policyTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNoaccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so the root is returned unattached and its root-level layout_ attributes
    // are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNoaccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed so the inflater can build the root's layout params; the false argument
    // keeps it from attaching the root.
    View root = inflater.inflate(R.layout.fragment_noaccount, parent, false);
    if (attachToParent) {
      // Calling addView here requires parent to be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNoaccountBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.account_button_close;
      // Each lookup searches below rootView, and the result is cast to the declared type. A view
      // with the matching id but another class throws ClassCastException rather than taking the
      // break.
      TextView accountButtonClose = ViewBindings.findChildViewById(rootView, id);
      if (accountButtonClose == null) {
        // A break skips every later lookup and goes straight to the error, with id naming the view
        // that was not found.
        break missingId;
      }

      id = R.id.fragment_noaccount_create_email_account_button;
      Button fragmentNoaccountCreateEmailAccountButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentNoaccountCreateEmailAccountButton == null) {
        break missingId;
      }

      id = R.id.fragment_noaccount_create_fb_account_button;
      Button fragmentNoaccountCreateFbAccountButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentNoaccountCreateFbAccountButton == null) {
        break missingId;
      }

      id = R.id.fragment_noaccount_create_google_account_button;
      Button fragmentNoaccountCreateGoogleAccountButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentNoaccountCreateGoogleAccountButton == null) {
        break missingId;
      }

      id = R.id.fragment_noaccount_login_button;
      TextView fragmentNoaccountLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentNoaccountLoginButton == null) {
        break missingId;
      }

      id = R.id.fragment_noaccount_textview_title;
      TextView fragmentNoaccountTextviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentNoaccountTextviewTitle == null) {
        break missingId;
      }

      id = R.id.login_form;
      ConstraintLayout loginForm = ViewBindings.findChildViewById(rootView, id);
      if (loginForm == null) {
        break missingId;
      }

      id = R.id.login_progress;
      ProgressBar loginProgress = ViewBindings.findChildViewById(rootView, id);
      if (loginProgress == null) {
        // For example, a missing login_progress exits here, so policy_layout_view and
        // policy_text_view are never checked.
        break missingId;
      }

      id = R.id.policy_layout_view;
      LinearLayout policyLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (policyLayoutView == null) {
        break missingId;
      }

      id = R.id.policy_text_view;
      TextView policyTextView = ViewBindings.findChildViewById(rootView, id);
      if (policyTextView == null) {
        break missingId;
      }

      // The layout's root must be a LinearLayout, or this cast throws after all ten lookups have
      // succeeded.
      return new FragmentNoaccountBinding((LinearLayout) rootView, accountButtonClose,
          fragmentNoaccountCreateEmailAccountButton, fragmentNoaccountCreateFbAccountButton,
          fragmentNoaccountCreateGoogleAccountButton, fragmentNoaccountLoginButton,
          fragmentNoaccountTextviewTitle, loginForm, loginProgress, policyLayoutView,
          policyTextView);
    }
    // If fragment_noaccount_create_fb_account_button is absent, id holds that constant when the
    // block exits, so its package:type/entry name is appended to the fixed message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
