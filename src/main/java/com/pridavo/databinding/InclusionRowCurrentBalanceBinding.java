/*
 * Wraps a table row of two text views so callers reach them as typed fields instead of looking
 * them up by id. A caller either inflates the row layout through one of the inflate overloads,
 * both of which end in bind, or passes an already inflated row straight to bind. bind checks that
 * both text views exist, in order, before it builds the object. The two view ids are read from the
 * com.pridavo.app R class, while the layout id comes from the com.pridavo R class.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class InclusionRowCurrentBalanceBinding implements ViewBinding {
  @NonNull
  private final TableRow rootView;

  @NonNull
  public final TextView deliveryDetailsTextViewCurrentBalance;

  @NonNull
  public final TextView deliveryDetailsTextViewCurrentBalanceSolde;

  private InclusionRowCurrentBalanceBinding(@NonNull TableRow rootView,
      @NonNull TextView deliveryDetailsTextViewCurrentBalance,
      @NonNull TextView deliveryDetailsTextViewCurrentBalanceSolde) {
    this.rootView = rootView;
    this.deliveryDetailsTextViewCurrentBalance = deliveryDetailsTextViewCurrentBalance;
    this.deliveryDetailsTextViewCurrentBalanceSolde = deliveryDetailsTextViewCurrentBalanceSolde;
  }

  @Override
  @NonNull
  public TableRow getRoot() {
    return rootView;
  }

  @NonNull
  public static InclusionRowCurrentBalanceBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the row comes back detached and the caller must add getRoot() to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InclusionRowCurrentBalanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so the returned view is the row itself rather than
    // the parent; the parent only supplies layout params. Attaching is done separately below, and
    // when attachToParent is true the parent must not be null or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.inclusion_row_current_balance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InclusionRowCurrentBalanceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id that
    // failed, so the code after the block can name it. For example, if the first text view is
    // found but the second is not, id holds the second one's id at the break.
    missingId: {
      id = com.pridavo.app.R.id.delivery_details_text_view_current_balance;
      TextView deliveryDetailsTextViewCurrentBalance = ViewBindings.findChildViewById(rootView, id);
      if (deliveryDetailsTextViewCurrentBalance == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.delivery_details_text_view_current_balance_solde;
      TextView deliveryDetailsTextViewCurrentBalanceSolde = ViewBindings.findChildViewById(rootView, id);
      if (deliveryDetailsTextViewCurrentBalanceSolde == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a TableRow; any other root type throws
      // ClassCastException here.
      return new InclusionRowCurrentBalanceBinding((TableRow) rootView,
          deliveryDetailsTextViewCurrentBalance, deliveryDetailsTextViewCurrentBalanceSolde);
    }
    // getResourceName gives the full package:type/entry name, so the message names the exact view
    // that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
