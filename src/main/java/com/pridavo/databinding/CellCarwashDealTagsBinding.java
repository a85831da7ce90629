/*
 * Binds a layout whose root is a ConstraintLayout holding a single TextView, giving typed access
 * to both. Callers either inflate the layout, optionally attaching it to a parent, or bind a view
 * that is already inflated. Both paths end in bind, which looks up the child by id and throws if
 * it is absent.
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

public final class CellCarwashDealTagsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as rootView: the root itself is exposed under this name, so it is
   * never looked up as a child.
   */
  @NonNull
  public final ConstraintLayout cellCarwashDeal;

  @NonNull
  public final TextView cellCarwashDealTextview;

  private CellCarwashDealTagsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cellCarwashDeal, @NonNull TextView cellCarwashDealTextview) {
    this.rootView = rootView;
    this.cellCarwashDeal = cellCarwashDeal;
    this.cellCarwashDealTextview = cellCarwashDealTextview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellCarwashDealTagsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellCarwashDealTagsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to supply layout params, and attaching happens through the addView
    // below; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.cell_carwash_deal_tags, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellCarwashDealTagsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      ConstraintLayout cellCarwashDeal = (ConstraintLayout) rootView;

      // id is set before the lookup so that the break below carries the id that was not found into
      // the exception message.
      id = R.id.cell_carwash_deal_textview;
      TextView cellCarwashDealTextview = ViewBindings.findChildViewById(rootView, id);
      if (cellCarwashDealTextview == null) {
        break missingId;
      }

      return new CellCarwashDealTagsBinding((ConstraintLayout) rootView, cellCarwashDeal,
          cellCarwashDealTextview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
