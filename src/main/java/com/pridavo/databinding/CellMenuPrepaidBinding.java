/*
 * Binds the prepaid menu cell: a ConstraintLayout root holding three text views for account,
 * balance and the credits pack link, plus a LinearLayoutCompat. Both inflate methods end in bind,
 * which resolves the four children in a fixed order. bind returns a binding only if all four
 * exist, and otherwise throws naming the first missing id.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class CellMenuPrepaidBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView menuPrepaidTextviewAccount;

  @NonNull
  public final AppCompatTextView menuPrepaidTextviewBalance;

  @NonNull
  public final AppCompatTextView menuPrepaidTextviewGotoCreditsPack;

  /**
   * Found by its own id under the root, like the text views. It is not the root itself.
   */
  @NonNull
  public final LinearLayoutCompat menuPrepaidTextviewLayout;

  private CellMenuPrepaidBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView menuPrepaidTextviewAccount,
      @NonNull AppCompatTextView menuPrepaidTextviewBalance,
      @NonNull AppCompatTextView menuPrepaidTextviewGotoCreditsPack,
      @NonNull LinearLayoutCompat menuPrepaidTextviewLayout) {
    this.rootView = rootView;
    this.menuPrepaidTextviewAccount = menuPrepaidTextviewAccount;
    this.menuPrepaidTextviewBalance = menuPrepaidTextviewBalance;
    this.menuPrepaidTextviewGotoCreditsPack = menuPrepaidTextviewGotoCreditsPack;
    this.menuPrepaidTextviewLayout = menuPrepaidTextviewLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellMenuPrepaidBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root comes back detached and without parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellMenuPrepaidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and then calling addView below keeps attachment under the caller's
    // flag. A true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.cell_menu_prepaid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellMenuPrepaidBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, leaves the block with its id.
    int id;
    missingId: {
      // The lookup order (account, balance, credits pack, layout) decides which id appears in the
      // error when several children are missing.
      id = com.pridavo.app.R.id.menu_prepaid_textview_account;
      AppCompatTextView menuPrepaidTextviewAccount = ViewBindings.findChildViewById(rootView, id);
      if (menuPrepaidTextviewAccount == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.menu_prepaid_textview_balance;
      AppCompatTextView menuPrepaidTextviewBalance = ViewBindings.findChildViewById(rootView, id);
      if (menuPrepaidTextviewBalance == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.menu_prepaid_textview_goto_credits_pack;
      AppCompatTextView menuPrepaidTextviewGotoCreditsPack = ViewBindings.findChildViewById(rootView, id);
      if (menuPrepaidTextviewGotoCreditsPack == null) {
        break missingId;
      }

      id = R.id.menu_prepaid_textview_layout;
      LinearLayoutCompat menuPrepaidTextviewLayout = ViewBindings.findChildViewById(rootView, id);
      if (menuPrepaidTextviewLayout == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root and happens only after all four children are
      // found.
      return new CellMenuPrepaidBinding((ConstraintLayout) rootView, menuPrepaidTextviewAccount,
          menuPrepaidTextviewBalance, menuPrepaidTextviewGotoCreditsPack, menuPrepaidTextviewLayout);
    }
    // For example, if only the layout child is absent, the first three lookups pass and the
    // message names menu_prepaid_textview_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
