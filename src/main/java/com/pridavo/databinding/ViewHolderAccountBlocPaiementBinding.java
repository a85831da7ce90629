/*
 * Gives typed access to the views of view_holder_account_bloc_paiement, whose top view is a
 * CardView. inflate builds the tree and passes the root to bind. bind finds a LinearLayout, a
 * RecyclerView, an image and a text, and builds the binding only when all are present. getRoot
 * returns the CardView for the whole item, while the fields reach its children.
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

public final class ViewHolderAccountBlocPaiementBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout ContentLayout;

  @NonNull
  public final RecyclerView viewHolderAccountItemRecyclerViewPaiement;

  @NonNull
  public final AppCompatImageView viewHolderAccountPaiementImageview;

  @NonNull
  public final TextView viewHolderAccountPaiementTextview;

  private ViewHolderAccountBlocPaiementBinding(@NonNull CardView rootView,
      @NonNull LinearLayout ContentLayout,
      @NonNull RecyclerView viewHolderAccountItemRecyclerViewPaiement,
      @NonNull AppCompatImageView viewHolderAccountPaiementImageview,
      @NonNull TextView viewHolderAccountPaiementTextview) {
    this.rootView = rootView;
    this.ContentLayout = ContentLayout;
    this.viewHolderAccountItemRecyclerViewPaiement = viewHolderAccountItemRecyclerViewPaiement;
    this.viewHolderAccountPaiementImageview = viewHolderAccountPaiementImageview;
    this.viewHolderAccountPaiementTextview = viewHolderAccountPaiementTextview;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderAccountBlocPaiementBinding inflate(@NonNull LayoutInflater inflater) {
    // The result is detached and gets no layout params from a container, so the top element's
    // layout attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderAccountBlocPaiementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. attachToParent is honoured by addView below, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.view_holder_account_bloc_paiement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderAccountBlocPaiementBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Each lookup stores its id before searching, so after a break id names the missing view.
      // For example, with ContentLayout present and the RecyclerView absent, the exception names
      // the RecyclerView's id, and the image and text are not searched.
      id = R.id.ContentLayout;
      LinearLayout ContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (ContentLayout == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.view_holder_account_item_recyclerView_paiement;
      // The generic lookup casts to RecyclerView, so a view of another type under this id throws a
      // ClassCastException rather than breaking out.
      RecyclerView viewHolderAccountItemRecyclerViewPaiement = ViewBindings.findChildViewById(rootView, id);
      if (viewHolderAccountItemRecyclerViewPaiement == null) {
        break missingId;
      }

      id = R.id.view_holder_account_paiement_imageview;
      AppCompatImageView viewHolderAccountPaiementImageview = ViewBindings.findChildViewById(rootView, id);
      if (viewHolderAccountPaiementImageview == null) {
        break missingId;
      }

      id = R.id.view_holder_account_paiement_textview;
      TextView viewHolderAccountPaiementTextview = ViewBindings.findChildViewById(rootView, id);
      if (viewHolderAccountPaiementTextview == null) {
        break missingId;
      }

      // A root that is not a CardView fails this cast with a ClassCastException, but only after
      // all four children are found.
      return new ViewHolderAccountBlocPaiementBinding((CardView) rootView, ContentLayout,
          viewHolderAccountItemRecyclerViewPaiement, viewHolderAccountPaiementImageview,
          viewHolderAccountPaiementTextview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
