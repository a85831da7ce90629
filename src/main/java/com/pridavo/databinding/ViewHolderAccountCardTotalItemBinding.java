/*
 * Holds the card-total row's CardView root and its four child views so callers reach them without
 * repeated lookups. Both inflate overloads end in bind, which looks up each child by id in a fixed
 * order and calls the private constructor only when all are found, so a returned instance has
 * every field set. A missing child raises a NullPointerException naming its id.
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

public final class ViewHolderAccountCardTotalItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView cardTotalImageview;

  @NonNull
  public final ImageView cardTotalImageviewAction;

  @NonNull
  public final TextView cardTotalTextviewAdd;

  @NonNull
  public final TextView cardTotalTextviewNumber;

  /**
   * Private, so bind is the only caller and every argument has already passed a null check.
   */
  private ViewHolderAccountCardTotalItemBinding(@NonNull CardView rootView,
      @NonNull ImageView cardTotalImageview, @NonNull ImageView cardTotalImageviewAction,
      @NonNull TextView cardTotalTextviewAdd, @NonNull TextView cardTotalTextviewNumber) {
    this.rootView = rootView;
    this.cardTotalImageview = cardTotalImageview;
    this.cardTotalImageviewAction = cardTotalImageviewAction;
    this.cardTotalTextviewAdd = cardTotalTextviewAdd;
    this.cardTotalTextviewNumber = cardTotalTextviewNumber;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderAccountCardTotalItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderAccountCardTotalItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so the inflater returns the new root, not the parent; the
    // parent, if given, still supplies its layout params.
    View root = inflater.inflate(R.layout.view_holder_account_card_total_item, parent, false);
    // When this is true the parent must be non-null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderAccountCardTotalItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A failed lookup breaks out of this labeled block with id still holding the id that failed,
    // and the views found so far are dropped.
    missingId: {
      id = R.id.card_total_imageview;
      ImageView cardTotalImageview = ViewBindings.findChildViewById(rootView, id);
      if (cardTotalImageview == null) {
        break missingId;
      }

      // This id comes from com.pridavo.app.R, not the imported com.pridavo.R. It must still match a
      // view inside this layout or bind throws.
      id = com.pridavo.app.R.id.card_total_imageview_action;
      ImageView cardTotalImageviewAction = ViewBindings.findChildViewById(rootView, id);
      if (cardTotalImageviewAction == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.card_total_textview_add;
      TextView cardTotalTextviewAdd = ViewBindings.findChildViewById(rootView, id);
      if (cardTotalTextviewAdd == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.card_total_textview_number;
      TextView cardTotalTextviewNumber = ViewBindings.findChildViewById(rootView, id);
      if (cardTotalTextviewNumber == null) {
        break missingId;
      }

      return new ViewHolderAccountCardTotalItemBinding((CardView) rootView, cardTotalImageview,
          cardTotalImageviewAction, cardTotalTextviewAdd, cardTotalTextviewNumber);
    }
    // If card_total_textview_add is absent, the first two lookups succeed and the number view is
    // never searched. The message then ends with that id's resource name in package:type/entry
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
