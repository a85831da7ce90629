/*
 * Binds the fragment_account layout, which holds three included sub-layouts and a logout button.
 * bind finds the root view of each include by id and wraps it in the binding class for that
 * sub-layout, so callers reach nested views through fields such as accountLayoutBilling. A missing
 * include or button stops bind with a NullPointerException naming the id. inflate feeds the
 * freshly inflated root into the same bind.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class FragmentAccountBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds a binding object, not a view: the view with id account_layout_billing is passed to
   * ViewHolderAccountCardBillingItemBinding.bind, and this field keeps its result.
   */
  @NonNull
  public final ViewHolderAccountCardBillingItemBinding accountLayoutBilling;

  @NonNull
  public final ViewHolderAccountItemBinding accountLayoutMyAccount;

  @NonNull
  public final ViewHolderAccountCardPrepaidCodeItemBinding accountLayoutPrepaidCode;

  @NonNull
  public final Button accountLogoutButton;

  private FragmentAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewHolderAccountCardBillingItemBinding accountLayoutBilling,
      @NonNull ViewHolderAccountItemBinding accountLayoutMyAccount,
      @NonNull ViewHolderAccountCardPrepaidCodeItemBinding accountLayoutPrepaidCode,
      @NonNull Button accountLogoutButton) {
    this.rootView = rootView;
    this.accountLayoutBilling = accountLayoutBilling;
    this.accountLayoutMyAccount = accountLayoutMyAccount;
    this.accountLayoutPrepaidCode = accountLayoutPrepaidCode;
    this.accountLogoutButton = accountLogoutButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = com.pridavo.app.R.id.account_layout_billing;
      // Looked up as a plain View because only its presence is checked here; the typed wrapper
      // comes from the nested bind in the next step.
      View accountLayoutBilling = ViewBindings.findChildViewById(rootView, id);
      if (accountLayoutBilling == null) {
        break missingId;
      }
      // Each nested bind runs right after its own null check and before the next id is searched,
      // so the sub-bindings are built in the same order as the lookups.
      ViewHolderAccountCardBillingItemBinding binding_accountLayoutBilling = ViewHolderAccountCardBillingItemBinding.bind(accountLayoutBilling);

      id = com.pridavo.app.R.id.account_layout_my_account;
      View accountLayoutMyAccount = ViewBindings.findChildViewById(rootView, id);
      if (accountLayoutMyAccount == null) {
        break missingId;
      }
      ViewHolderAccountItemBinding binding_accountLayoutMyAccount = ViewHolderAccountItemBinding.bind(accountLayoutMyAccount);

      id = com.pridavo.app.R.id.account_layout_prepaid_code;
      View accountLayoutPrepaidCode = ViewBindings.findChildViewById(rootView, id);
      if (accountLayoutPrepaidCode == null) {
        break missingId;
      }
      ViewHolderAccountCardPrepaidCodeItemBinding binding_accountLayoutPrepaidCode = ViewHolderAccountCardPrepaidCodeItemBinding.bind(accountLayoutPrepaidCode);

      // Unlike the other ids this one is written in camel case, so an error message for it ends in
      // accountLogoutButton.
      id = com.pridavo.app.R.id.accountLogoutButton;
      Button accountLogoutButton = ViewBindings.findChildViewById(rootView, id);
      if (accountLogoutButton == null) {
        break missingId;
      }

      // The nested bindings go to the constructor, not the raw include views; the cast of the root
      // to ConstraintLayout happens only here, after every lookup.
      return new FragmentAccountBinding((ConstraintLayout) rootView, binding_accountLayoutBilling,
          binding_accountLayoutMyAccount, binding_accountLayoutPrepaidCode, accountLogoutButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
