/*
 * Binds the wallet cell, whose ConstraintLayout root holds one required TextView. inflate creates
 * the layout and delegates to bind, which either finds that view or throws an error naming its id.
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

public final class CellHomeWalletPrestaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cellWalletPrestaTextview;

  private CellHomeWalletPrestaBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cellWalletPrestaTextview) {
    this.rootView = rootView;
    this.cellWalletPrestaTextview = cellWalletPrestaTextview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellHomeWalletPrestaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellHomeWalletPrestaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params. When attachToParent is true, the root is
    // added to the parent afterwards, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.cell_home_wallet_presta, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellHomeWalletPrestaBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, leaves the block with its id.
    int id;
    missingId: {
      id = R.id.cell_wallet_presta_textview;
      TextView cellWalletPrestaTextview = ViewBindings.findChildViewById(rootView, id);
      if (cellWalletPrestaTextview == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout. Any other root type gives a
      // ClassCastException rather than the missing-view error.
      return new CellHomeWalletPrestaBinding((ConstraintLayout) rootView,
          cellWalletPrestaTextview);
    }
    // Only one lookup can break out of the block, so id here is always the text view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
