/*
 * Binds the account menu cell: a ConstraintLayout root holding an image and two text views for the
 * user's name and mail. Both inflate methods inflate the layout and pass the root to bind. bind
 * resolves the three children in the order image, mail, name, and builds the binding only when all
 * are present. Otherwise it throws with the resource name of the first missing id.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class CellMenuAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView menuAccountImageview;

  @NonNull
  public final AppCompatTextView menuAccountTextviewUserMail;

  @NonNull
  public final AppCompatTextView menuAccountTextviewUserName;

  private CellMenuAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView menuAccountImageview,
      @NonNull AppCompatTextView menuAccountTextviewUserMail,
      @NonNull AppCompatTextView menuAccountTextviewUserName) {
    this.rootView = rootView;
    this.menuAccountImageview = menuAccountImageview;
    this.menuAccountTextviewUserMail = menuAccountTextviewUserMail;
    this.menuAccountTextviewUserName = menuAccountTextviewUserName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellMenuAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form passes no parent and does not attach, so the caller has to place the
    // returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellMenuAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater. The manual addView below is what attaches
    // the root.
    View root = inflater.inflate(R.layout.cell_menu_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellMenuAccountBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, leaves the block with its id.
    int id;
    missingId: {
      id = R.id.menu_account_imageview;
      // The result type is inferred from the variable, so a view of another class under this id
      // fails here with a ClassCastException instead of returning null.
      AppCompatImageView menuAccountImageview = ViewBindings.findChildViewById(rootView, id);
      if (menuAccountImageview == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.menu_account_textview_user_mail;
      AppCompatTextView menuAccountTextviewUserMail = ViewBindings.findChildViewById(rootView, id);
      if (menuAccountTextviewUserMail == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.menu_account_textview_user_name;
      AppCompatTextView menuAccountTextviewUserName = ViewBindings.findChildViewById(rootView, id);
      if (menuAccountTextviewUserName == null) {
        break missingId;
      }

      return new CellMenuAccountBinding((ConstraintLayout) rootView, menuAccountImageview,
          menuAccountTextviewUserMail, menuAccountTextviewUserName);
    }
    // If the image view is found but the mail view is absent, id is the mail id and the thrown
    // message carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
