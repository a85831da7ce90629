/*
 * Binds a single table row holding one TextView: inflate expands the row layout, and bind finds
 * the text view by id and throws if it is absent.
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

public final class InclusionRowAddFundsBinding implements ViewBinding {
  /**
   * A TableRow root; bind casts the passed view to it after the child lookup succeeds.
   */
  @NonNull
  private final TableRow rootView;

  @NonNull
  public final TextView deliveryDetailsTextViewAddFunds;

  private InclusionRowAddFundsBinding(@NonNull TableRow rootView,
      @NonNull TextView deliveryDetailsTextViewAddFunds) {
    this.rootView = rootView;
    this.deliveryDetailsTextViewAddFunds = deliveryDetailsTextViewAddFunds;
  }

  @Override
  @NonNull
  public TableRow getRoot() {
    return rootView;
  }

  @NonNull
  public static InclusionRowAddFundsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InclusionRowAddFundsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attachment happens below, so bind always gets
    // the row itself.
    View root = inflater.inflate(R.layout.inclusion_row_add_funds, parent, false);
    // A true flag requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InclusionRowAddFundsBinding bind(@NonNull View rootView) {
    // The id comes from com.pridavo.app.R, while the layout comes from com.pridavo.R. It must match
    // the id in the inflated layout, or bind throws NullPointerException naming it.
    TextView deliveryDetailsTextViewAddFunds = ViewBindings.findChildViewById(rootView, com.pridavo.app.R.id.delivery_details_text_view_add_funds);
    if (deliveryDetailsTextViewAddFunds == null) {
      String missingId =
          rootView.getResources().getResourceName(com.pridavo.app.R.id.delivery_details_text_view_add_funds);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast runs after the child check, so a root that is not a TableRow throws
    // ClassCastException only once the text view was found.
    return new InclusionRowAddFundsBinding((TableRow) rootView, deliveryDetailsTextViewAddFunds);
  }
}
