/*
 * Gives typed access to the views of view_holder_account_card_bank_item: two images and two texts
 * under a CardView root. inflate builds the tree and passes it to bind, which finds the four
 * children in order and builds the binding only when all exist.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class ViewHolderAccountCardBankItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView cardBankImageview;

  @NonNull
  public final ImageView cardBankImageviewAction;

  @NonNull
  public final TextView cardBankTextviewAdd;

  @NonNull
  public final TextView cardBankTextviewNumber;

  private ViewHolderAccountCardBankItemBinding(@NonNull CardView rootView,
      @NonNull ImageView cardBankImageview, @NonNull ImageView cardBankImageviewAction,
      @NonNull TextView cardBankTextviewAdd, @NonNull TextView cardBankTextviewNumber) {
    this.rootView = rootView;
    this.cardBankImageview = cardBankImageview;
    this.cardBankImageviewAction = cardBankImageviewAction;
    this.cardBankTextviewAdd = cardBankTextviewAdd;
    this.cardBankTextviewNumber = cardBankTextviewNumber;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderAccountCardBankItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the result is detached and its top element's layout
    // attributes are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderAccountCardBankItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, and that step needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.view_holder_account_card_bank_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderAccountCardBankItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The order is image, action image, add text, then number text. If the first two exist but
      // the add text does not, id is left at card_bank_textview_add and the number text is not
      // searched.
      id = R.id.card_bank_imageview;
      // The generic lookup casts to ImageView, so a view of another type with this id throws a
      // ClassCastException rather than returning null.
      ImageView cardBankImageview = ViewBindings.findChildViewById(rootView, id);
      if (cardBankImageview == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.card_bank_imageview_action;
      ImageView cardBankImageviewAction = ViewBindings.findChildViewById(rootView, id);
      if (cardBankImageviewAction == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.card_bank_textview_add;
      TextView cardBankTextviewAdd = ViewBindings.findChildViewById(rootView, id);
      if (cardBankTextviewAdd == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.card_bank_textview_number;
      TextView cardBankTextviewNumber = ViewBindings.findChildViewById(rootView, id);
      if (cardBankTextviewNumber == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; a root that is not a CardView fails this cast.
      return new ViewHolderAccountCardBankItemBinding((CardView) rootView, cardBankImageview,
          cardBankImageviewAction, cardBankTextviewAdd, cardBankTextviewNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
