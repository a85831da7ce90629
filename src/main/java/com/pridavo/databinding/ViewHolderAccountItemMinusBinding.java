/*
 * Binds the minus account row, whose ConstraintLayout root holds a content LinearLayout, a line
 * view and a text view. bind looks the children up in order and hands them to the private
 * constructor. The first one not found stops it with a NullPointerException that names its id. The
 * root is stored twice, as rootView and as viewHolderAccountItemMinus.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class ViewHolderAccountItemMinusBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout ContentLayout;

  /**
   * Same object as rootView; bind assigns the root to both.
   */
  @NonNull
  public final ConstraintLayout viewHolderAccountItemMinus;

  @NonNull
  public final View viewHolderAccountItemMinusLine;

  @NonNull
  public final TextView viewHolderAccountItemMinusTextview;

  private ViewHolderAccountItemMinusBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout ContentLayout, @NonNull ConstraintLayout viewHolderAccountItemMinus,
      @NonNull View viewHolderAccountItemMinusLine,
      @NonNull TextView viewHolderAccountItemMinusTextview) {
    this.rootView = rootView;
    this.ContentLayout = ContentLayout;
    this.viewHolderAccountItemMinus = viewHolderAccountItemMinus;
    this.viewHolderAccountItemMinusLine = viewHolderAccountItemMinusLine;
    this.viewHolderAccountItemMinusTextview = viewHolderAccountItemMinusTextview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderAccountItemMinusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderAccountItemMinusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach off so the returned view is the layout root. Attaching, when asked for,
    // happens next via addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_holder_account_item_minus, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderAccountItemMinusBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.ContentLayout;
      LinearLayout ContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (ContentLayout == null) {
        break missingId;
      }

      // Not looked up: the root itself fills this field. The cast runs after ContentLayout is
      // found but before the other two lookups, so a root that is not a ConstraintLayout throws a
      // ClassCastException here.
      ConstraintLayout viewHolderAccountItemMinus = (ConstraintLayout) rootView;

      // This id comes from com.pridavo.app.R, not the imported com.pridavo.R. It must match a view
      // inside this layout.
      id = com.pridavo.app.R.id.view_holder_account_item_minus_line;
      View viewHolderAccountItemMinusLine = ViewBindings.findChildViewById(rootView, id);
      if (viewHolderAccountItemMinusLine == null) {
        break missingId;
      }

      // Reached only if the line view was found; if this text view is also present the object is
      // built, otherwise the code below reports this id.
      id = com.pridavo.app.R.id.view_holder_account_item_minus_textview;
      TextView viewHolderAccountItemMinusTextview = ViewBindings.findChildViewById(rootView, id);
      if (viewHolderAccountItemMinusTextview == null) {
        break missingId;
      }

      return new ViewHolderAccountItemMinusBinding((ConstraintLayout) rootView, ContentLayout,
          viewHolderAccountItemMinus, viewHolderAccountItemMinusLine,
          viewHolderAccountItemMinusTextview);
    }
    // Runs only after a break; id is then the last id assigned, which is the one whose lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
