/*
 * Binds the promotion cell, a CardView root holding an image with a ConstraintLayout shadow and
 * four text views for date, title, type and used state. Both inflate methods inflate the layout
 * and pass the root to bind. bind treats the root itself as promotionCell, then looks up the six
 * children in order. It builds the binding only if all are present, and otherwise throws naming
 * the first missing id.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class CellPromotionBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * The same object as rootView, obtained by casting the root rather than by an id lookup.
   */
  @NonNull
  public final CardView promotionCell;

  @NonNull
  public final ImageView promotionImageview;

  @NonNull
  public final ConstraintLayout promotionImageviewShadow;

  @NonNull
  public final TextView promotionTextviewDate;

  @NonNull
  public final TextView promotionTextviewTitle;

  @NonNull
  public final TextView promotionTextviewType;

  @NonNull
  public final TextView promotionTextviewUsed;

  private CellPromotionBinding(@NonNull CardView rootView, @NonNull CardView promotionCell,
      @NonNull ImageView promotionImageview,
      @NonNull ConstraintLayout promotionImageviewShadow, @NonNull TextView promotionTextviewDate,
      @NonNull TextView promotionTextviewTitle, @NonNull TextView promotionTextviewType,
      @NonNull TextView promotionTextviewUsed) {
    this.rootView = rootView;
    this.promotionCell = promotionCell;
    this.promotionImageview = promotionImageview;
    this.promotionImageviewShadow = promotionImageviewShadow;
    this.promotionTextviewDate = promotionTextviewDate;
    this.promotionTextviewTitle = promotionTextviewTitle;
    this.promotionTextviewType = promotionTextviewType;
    this.promotionTextviewUsed = promotionTextviewUsed;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CellPromotionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the caller must add the returned card to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellPromotionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given with false so layout params match it. The real attach is the addView
    // below, gated by the flag.
    View root = inflater.inflate(R.layout.cell_promotion, parent, false);
    if (attachToParent) {
      // Throws if parent is null while attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellPromotionBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, leaves the block with its id.
    int id;
    missingId: {
      // This cast runs before any lookup and has no id. A root that is not a CardView fails with
      // ClassCastException even when every child exists.
      CardView promotionCell = (CardView) rootView;

      // Lookup order is image, shadow, date, title, type, used. If the date view and the used view
      // are both missing, only the date id is reported.
      id = com.pridavo.app.R.id.promotion_imageview;
      ImageView promotionImageview = ViewBindings.findChildViewById(rootView, id);
      if (promotionImageview == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.promotion_imageview_shadow;
      ConstraintLayout promotionImageviewShadow = ViewBindings.findChildViewById(rootView, id);
      if (promotionImageviewShadow == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.promotion_textview_date;
      TextView promotionTextviewDate = ViewBindings.findChildViewById(rootView, id);
      if (promotionTextviewDate == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.promotion_textview_title;
      TextView promotionTextviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (promotionTextviewTitle == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.promotion_textview_type;
      TextView promotionTextviewType = ViewBindings.findChildViewById(rootView, id);
      if (promotionTextviewType == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.promotion_textview_used;
      TextView promotionTextviewUsed = ViewBindings.findChildViewById(rootView, id);
      if (promotionTextviewUsed == null) {
        break missingId;
      }

      // The root is passed twice, once as the private root and once as promotionCell, so both
      // fields point to the same card.
      return new CellPromotionBinding((CardView) rootView, promotionCell, promotionImageview,
          promotionImageviewShadow, promotionTextviewDate, promotionTextviewTitle,
          promotionTextviewType, promotionTextviewUsed);
    }
    // Reached only by a break, with id left at the lookup that returned null. getResourceName
    // turns that id into the readable name used in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
