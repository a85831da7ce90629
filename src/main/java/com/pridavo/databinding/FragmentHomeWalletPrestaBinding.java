/*
 * Binds the wallet presta layout: eight child views under a ConstraintLayout root, four of them
 * ConstraintLayouts, three TextViews and one RecyclerView. inflate builds the view tree and defers
 * to bind, which resolves the ids one at a time in field order and aborts at the first absent
 * view. The resulting object never changes after construction. Its fields are the same view
 * instances that sit in the tree under getRoot.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class FragmentHomeWalletPrestaBinding implements ViewBinding {
  /**
   * This is the view given to bind, cast to ConstraintLayout. getRoot hands it back so callers can
   * add or return the whole tree.
   */
  private final ConstraintLayout rootView;

  /**
   * Despite the button name, this field is typed as a ConstraintLayout, not a Button widget.
   */
  public final ConstraintLayout fragmentHomeWalletPrestaButton;

  public final TextView fragmentHomeWalletPrestaDialogDesc;

  public final RecyclerView fragmentHomeWalletPrestaDialogRecyclerview;

  public final TextView fragmentHomeWalletPrestaDialogTitle;

  public final ConstraintLayout fragmentHomeWalletPrestaLayout;

  public final ConstraintLayout fragmentHomeWalletPrestaLayoutNumber;

  public final ConstraintLayout fragmentHomeWalletPrestaLayoutOutside;

  public final TextView fragmentHomeWalletPrestaTextviewNumber;

  private FragmentHomeWalletPrestaBinding(ConstraintLayout rootView,
      ConstraintLayout fragmentHomeWalletPrestaButton,
      TextView fragmentHomeWalletPrestaDialogDesc,
      RecyclerView fragmentHomeWalletPrestaDialogRecyclerview,
      TextView fragmentHomeWalletPrestaDialogTitle,
      ConstraintLayout fragmentHomeWalletPrestaLayout,
      ConstraintLayout fragmentHomeWalletPrestaLayoutNumber,
      ConstraintLayout fragmentHomeWalletPrestaLayoutOutside,
      TextView fragmentHomeWalletPrestaTextviewNumber) {
    this.rootView = rootView;
    this.fragmentHomeWalletPrestaButton = fragmentHomeWalletPrestaButton;
    this.fragmentHomeWalletPrestaDialogDesc = fragmentHomeWalletPrestaDialogDesc;
    this.fragmentHomeWalletPrestaDialogRecyclerview = fragmentHomeWalletPrestaDialogRecyclerview;
    this.fragmentHomeWalletPrestaDialogTitle = fragmentHomeWalletPrestaDialogTitle;
    this.fragmentHomeWalletPrestaLayout = fragmentHomeWalletPrestaLayout;
    this.fragmentHomeWalletPrestaLayoutNumber = fragmentHomeWalletPrestaLayoutNumber;
    this.fragmentHomeWalletPrestaLayoutOutside = fragmentHomeWalletPrestaLayoutOutside;
    this.fragmentHomeWalletPrestaTextviewNumber = fragmentHomeWalletPrestaTextviewNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeWalletPrestaBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeWalletPrestaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false whatever attachToParent is, so bind always receives the
    // layout's own root and not the parent. Attaching happens through addView instead, which needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.fragment_home_wallet_presta, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeWalletPrestaBinding bind(@NonNull View rootView) {
    int id;
    // Each check stores its id before the lookup, so a break leaves id holding the view that
    // failed. Checks after it are never run.
    missingId: {
      id = R.id.fragment_home_wallet_presta_button;
      ConstraintLayout fragmentHomeWalletPrestaButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentHomeWalletPrestaButton == null) {
        break missingId;
      }

      id = R.id.fragment_home_wallet_presta_dialog_desc;
      TextView fragmentHomeWalletPrestaDialogDesc = ViewBindings.findChildViewById(rootView, id);
      if (fragmentHomeWalletPrestaDialogDesc == null) {
        break missingId;
      }

      id = R.id.fragment_home_wallet_presta_dialog_recyclerview;
      RecyclerView fragmentHomeWalletPrestaDialogRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (fragmentHomeWalletPrestaDialogRecyclerview == null) {
        break missingId;
      }

      id = R.id.fragment_home_wallet_presta_dialog_title;
      TextView fragmentHomeWalletPrestaDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentHomeWalletPrestaDialogTitle == null) {
        break missingId;
      }

      id = R.id.fragment_home_wallet_presta_layout;
      ConstraintLayout fragmentHomeWalletPrestaLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentHomeWalletPrestaLayout == null) {
        break missingId;
      }

      id = R.id.fragment_home_wallet_presta_layout_number;
      ConstraintLayout fragmentHomeWalletPrestaLayoutNumber = ViewBindings.findChildViewById(rootView, id);
      if (fragmentHomeWalletPrestaLayoutNumber == null) {
        break missingId;
      }

      id = R.id.fragment_home_wallet_presta_layout_outside;
      ConstraintLayout fragmentHomeWalletPrestaLayoutOutside = ViewBindings.findChildViewById(rootView, id);
      if (fragmentHomeWalletPrestaLayoutOutside == null) {
        break missingId;
      }

      // This is the last lookup: control reaches the constructor only when all eight views are
      // found.
      id = R.id.fragment_home_wallet_presta_textview_number;
      TextView fragmentHomeWalletPrestaTextviewNumber = ViewBindings.findChildViewById(rootView, id);
      if (fragmentHomeWalletPrestaTextviewNumber == null) {
        break missingId;
      }

      return new FragmentHomeWalletPrestaBinding((ConstraintLayout) rootView,
          fragmentHomeWalletPrestaButton, fragmentHomeWalletPrestaDialogDesc,
          fragmentHomeWalletPrestaDialogRecyclerview, fragmentHomeWalletPrestaDialogTitle,
          fragmentHomeWalletPrestaLayout, fragmentHomeWalletPrestaLayoutNumber,
          fragmentHomeWalletPrestaLayoutOutside, fragmentHomeWalletPrestaTextviewNumber);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message. For
    // example, the message ends in id/fragment_home_wallet_presta_layout_outside if that view was
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
