/*
 * Inflates the inclusion_row_cart_deal_list layout, or wraps a view already inflated from it, and
 * holds its root ConstraintLayout and the LinearLayout beneath it. Both inflate overloads end in
 * bind, which finds that child by id and either builds the binding or throws a
 * NullPointerException naming the missing id.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class InclusionRowCartDealListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout cartTableLayout;

  private InclusionRowCartDealListBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout cartTableLayout) {
    this.rootView = rootView;
    this.cartTableLayout = cartTableLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InclusionRowCartDealListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a parent and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InclusionRowCartDealListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the inflater can take layout params from it
    // without adding the view. The add happens just below, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.inclusion_row_cart_deal_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InclusionRowCartDealListBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.cart_table_layout;
      LinearLayout cartTableLayout = ViewBindings.findChildViewById(rootView, id);
      if (cartTableLayout == null) {
        break missingId;
      }

      // This cast works only when the layout's root is a ConstraintLayout; any other root type
      // throws ClassCastException here.
      return new InclusionRowCartDealListBinding((ConstraintLayout) rootView, cartTableLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
