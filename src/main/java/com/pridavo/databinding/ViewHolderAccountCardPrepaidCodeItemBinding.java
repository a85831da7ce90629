/*
 * Gives typed access to the two children of view_holder_account_card_prepaid_code_item, a
 * LinearLayout and an AppCompatImageView, under a CardView root. inflate builds the tree and hands
 * it to bind, which returns a binding only when both are found and throws otherwise.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class ViewHolderAccountCardPrepaidCodeItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout ContentLayout;

  @NonNull
  public final AppCompatImageView ImageView;

  private ViewHolderAccountCardPrepaidCodeItemBinding(@NonNull CardView rootView,
      @NonNull LinearLayout ContentLayout, @NonNull AppCompatImageView ImageView) {
    this.rootView = rootView;
    this.ContentLayout = ContentLayout;
    this.ImageView = ImageView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderAccountCardPrepaidCodeItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent and no attaching: the root comes back detached, without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderAccountCardPrepaidCodeItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView below rather than by the inflater, so a true attachToParent
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.view_holder_account_card_prepaid_code_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderAccountCardPrepaidCodeItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // A missing ContentLayout breaks out at once, so ImageView is not searched and the message
      // names ContentLayout's id.
      id = R.id.ContentLayout;
      LinearLayout ContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (ContentLayout == null) {
        break missingId;
      }

      id = R.id.ImageView;
      // The generic lookup casts to AppCompatImageView, so a view of another type with this id
      // throws a ClassCastException.
      AppCompatImageView ImageView = ViewBindings.findChildViewById(rootView, id);
      if (ImageView == null) {
        break missingId;
      }

      return new ViewHolderAccountCardPrepaidCodeItemBinding((CardView) rootView, ContentLayout,
          ImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
