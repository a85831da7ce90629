/*
 * Binds inclusion_row_cart_deal_date, a ConstraintLayout root with two required text views.
 * inflate builds the tree and calls bind, which finds both views by id and creates the binding, or
 * throws a NullPointerException that names the first one absent.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class InclusionRowCartDealDateBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Final and set once by the constructor; it stays pointing into the tree that bind received.
   */
  @NonNull
  public final TextView expirationDateTextView;

  @NonNull
  public final TextView expirationDateValueTextView;

  private InclusionRowCartDealDateBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView expirationDateTextView,
      @NonNull TextView expirationDateValueTextView) {
    this.rootView = rootView;
    this.expirationDateTextView = expirationDateTextView;
    this.expirationDateValueTextView = expirationDateValueTextView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Creates the tree without a parent, so nothing is attached and no parent layout params apply.
   */
  @NonNull
  public static InclusionRowCartDealDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InclusionRowCartDealDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the return value equal to the layout root, which bind then casts.
    View root = inflater.inflate(R.layout.inclusion_row_cart_deal_date, parent, false);
    // parent must not be null here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InclusionRowCartDealDateBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was looked up last.
    int id;
    // The code after this block runs only on a break, with id holding the failing lookup.
    missingId: {
      id = com.pridavo.app.R.id.expirationDateTextView;
      TextView expirationDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (expirationDateTextView == null) {
        break missingId;
      }

      // Reached only when the first text view exists; if this one is missing, its id is the one
      // reported.
      id = com.pridavo.app.R.id.expirationDateValueTextView;
      TextView expirationDateValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (expirationDateValueTextView == null) {
        break missingId;
      }

      // Requires the root to be a ConstraintLayout; another type throws ClassCastException.
      return new InclusionRowCartDealDateBinding((ConstraintLayout) rootView,
          expirationDateTextView, expirationDateValueTextView);
    }
    // getResourceName also throws Resources.NotFoundException if the id is unknown to the root's
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
