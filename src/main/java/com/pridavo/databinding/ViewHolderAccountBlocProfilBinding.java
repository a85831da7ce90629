/*
 * Gives typed access to the views of view_holder_account_bloc_profil under a CardView root.
 * inflate builds that tree and passes it to bind. bind looks for a LinearLayout, an image, a
 * RecyclerView and a text in that order, and constructs the binding only when each is found, so no
 * public field is ever null.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class ViewHolderAccountBlocProfilBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout ContentLayout;

  @NonNull
  public final AppCompatImageView viewHolderAccountItemImageview;

  @NonNull
  public final RecyclerView viewHolderAccountItemRecyclerViewProfil;

  @NonNull
  public final TextView viewHolderAccountItemTextview;

  private ViewHolderAccountBlocProfilBinding(@NonNull CardView rootView,
      @NonNull LinearLayout ContentLayout, @NonNull AppCompatImageView viewHolderAccountItemImageview,
      @NonNull RecyclerView viewHolderAccountItemRecyclerViewProfil,
      @NonNull TextView viewHolderAccountItemTextview) {
    this.rootView = rootView;
    this.ContentLayout = ContentLayout;
    this.viewHolderAccountItemImageview = viewHolderAccountItemImageview;
    this.viewHolderAccountItemRecyclerViewProfil = viewHolderAccountItemRecyclerViewProfil;
    this.viewHolderAccountItemTextview = viewHolderAccountItemTextview;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderAccountBlocProfilBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the returned root is detached and lacks
    // container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderAccountBlocProfilBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach. When attachToParent is true the root is added by addView next,
    // so a null parent is not allowed then.
    View root = inflater.inflate(R.layout.view_holder_account_bloc_profil, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderAccountBlocProfilBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // A break skips the remaining lookups and the constructor. Because id is set before each
      // search, an absent image view leaves id at view_holder_account_item_imageview, and the
      // RecyclerView and text are never searched.
      id = R.id.ContentLayout;
      LinearLayout ContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (ContentLayout == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.view_holder_account_item_imageview;
      // The lookup's result is cast to AppCompatImageView, so a view of another class with this id
      // throws a ClassCastException here.
      AppCompatImageView viewHolderAccountItemImageview = ViewBindings.findChildViewById(rootView, id);
      if (viewHolderAccountItemImageview == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.view_holder_account_item_recyclerView_profil;
      RecyclerView viewHolderAccountItemRecyclerViewProfil = ViewBindings.findChildViewById(rootView, id);
      if (viewHolderAccountItemRecyclerViewProfil == null) {
        break missingId;
      }

      id = R.id.view_holder_account_item_textview;
      TextView viewHolderAccountItemTextview = ViewBindings.findChildViewById(rootView, id);
      if (viewHolderAccountItemTextview == null) {
        break missingId;
      }

      // The CardView cast runs only after every child is found, and a root of another type fails
      // here.
      return new ViewHolderAccountBlocProfilBinding((CardView) rootView, ContentLayout,
          viewHolderAccountItemImageview, viewHolderAccountItemRecyclerViewProfil,
          viewHolderAccountItemTextview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
