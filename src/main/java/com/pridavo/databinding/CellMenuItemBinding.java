/*
 * Binds the menu item cell: a ConstraintLayout root holding a badge text view, an icon and a title
 * text view. inflate creates the layout and hands its root to bind. bind resolves the three
 * children in a fixed order and either returns a binding holding all of them or throws for the
 * first one that is missing.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class CellMenuItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView badgeNotificationTextView;

  @NonNull
  public final ImageView drawerListItemIvTitle;

  @NonNull
  public final TextView drawerListItemTvTitle;

  private CellMenuItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView badgeNotificationTextView, @NonNull ImageView drawerListItemIvTitle,
      @NonNull TextView drawerListItemTvTitle) {
    this.rootView = rootView;
    this.badgeNotificationTextView = badgeNotificationTextView;
    this.drawerListItemIvTitle = drawerListItemIvTitle;
    this.drawerListItemTvTitle = drawerListItemTvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_menu_item, parent, false);
    // When this is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellMenuItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, leaves the block with its id.
    int id;
    missingId: {
      // The badge is checked first, so a layout lacking both the badge and the title reports only
      // the badge id.
      id = R.id.badgeNotificationTextView;
      TextView badgeNotificationTextView = ViewBindings.findChildViewById(rootView, id);
      if (badgeNotificationTextView == null) {
        break missingId;
      }

      id = R.id.drawer_list_item_iv_title;
      ImageView drawerListItemIvTitle = ViewBindings.findChildViewById(rootView, id);
      if (drawerListItemIvTitle == null) {
        break missingId;
      }

      id = R.id.drawer_list_item_tv_title;
      TextView drawerListItemTvTitle = ViewBindings.findChildViewById(rootView, id);
      if (drawerListItemTvTitle == null) {
        break missingId;
      }

      // All three lookups succeeded by this point, so every constructor argument is non-null, as
      // the annotations require.
      return new CellMenuItemBinding((ConstraintLayout) rootView, badgeNotificationTextView,
          drawerListItemIvTitle, drawerListItemTvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
