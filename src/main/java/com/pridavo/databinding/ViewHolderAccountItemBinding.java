/*
 * Binds the account row layout: a CardView root with a content LinearLayout, an image view and a
 * text view. The inflate overloads inflate the layout and pass the root to bind. bind finds each
 * child in order and builds the object only if none is missing; otherwise it throws a
 * NullPointerException carrying the missing view's resource name.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class ViewHolderAccountItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout ContentLayout;

  @NonNull
  public final AppCompatImageView viewHolderAccountItemImageview;

  @NonNull
  public final TextView viewHolderAccountItemTextview;

  private ViewHolderAccountItemBinding(@NonNull CardView rootView,
      @NonNull LinearLayout ContentLayout,
      @NonNull AppCompatImageView viewHolderAccountItemImageview,
      @NonNull TextView viewHolderAccountItemTextview) {
    this.rootView = rootView;
    this.ContentLayout = ContentLayout;
    this.viewHolderAccountItemImageview = viewHolderAccountItemImageview;
    this.viewHolderAccountItemTextview = viewHolderAccountItemTextview;
  }

  /**
   * Returns the root as a CardView, narrowing the View type that ViewBinding requires.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderAccountItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the root gets no layout params from a parent and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderAccountItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attaching is done by addView below, so the value passed to bind
    // is always the inflated root.
    View root = inflater.inflate(R.layout.view_holder_account_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderAccountItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // ContentLayout is checked first; if it is missing, the other two views are never searched
      // and the message names ContentLayout.
      id = R.id.ContentLayout;
      LinearLayout ContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (ContentLayout == null) {
        break missingId;
      }

      // Looked up through com.pridavo.app.R while the other two ids use com.pridavo.R. Each must match
      // a view inside this layout.
      id = com.pridavo.app.R.id.view_holder_account_item_imageview;
      AppCompatImageView viewHolderAccountItemImageview = ViewBindings.findChildViewById(rootView, id);
      if (viewHolderAccountItemImageview == null) {
        break missingId;
      }

      id = R.id.view_holder_account_item_textview;
      TextView viewHolderAccountItemTextview = ViewBindings.findChildViewById(rootView, id);
      if (viewHolderAccountItemTextview == null) {
        break missingId;
      }

      // The cast to CardView throws a ClassCastException if the layout's root is of another type,
      // even after all three children were found.
      return new ViewHolderAccountItemBinding((CardView) rootView, ContentLayout,
          viewHolderAccountItemImageview, viewHolderAccountItemTextview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
