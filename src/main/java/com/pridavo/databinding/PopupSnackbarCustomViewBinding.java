/*
 * Gives typed access to the views of the popup_snackbar_custom_view layout. inflate builds the
 * tree and passes its top view to bind. bind finds the button, image and text children and hands
 * them, with the root, to the private constructor. bind also works on a tree inflated elsewhere.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class PopupSnackbarCustomViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout popupSnackbar;

  @NonNull
  public final Button popupSnackbarButton;

  @NonNull
  public final ImageView popupSnackbarImageview;

  @NonNull
  public final TextView popupSnackbarTextview;

  private PopupSnackbarCustomViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout popupSnackbar, @NonNull Button popupSnackbarButton,
      @NonNull ImageView popupSnackbarImageview, @NonNull TextView popupSnackbarTextview) {
    this.rootView = rootView;
    this.popupSnackbar = popupSnackbar;
    this.popupSnackbarButton = popupSnackbarButton;
    this.popupSnackbarImageview = popupSnackbarImageview;
    this.popupSnackbarTextview = popupSnackbarTextview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupSnackbarCustomViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout params from, so the top element's
    // layout attributes are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupSnackbarCustomViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here. When attachToParent is true the view is added in the next
    // step instead, so parent must then be non-null.
    View root = inflater.inflate(R.layout.popup_snackbar_custom_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupSnackbarCustomViewBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // A root that is not a ConstraintLayout fails with a ClassCastException here, before any
      // child is searched.
      ConstraintLayout popupSnackbar = (ConstraintLayout) rootView;

      // id is assigned before each search, so after a break it still holds the id that was not
      // found. The code after the block turns that id into a resource name.
      id = com.pridavo.app.R.id.popup_snackbar_button;
      Button popupSnackbarButton = ViewBindings.findChildViewById(rootView, id);
      if (popupSnackbarButton == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.popup_snackbar_imageview;
      ImageView popupSnackbarImageview = ViewBindings.findChildViewById(rootView, id);
      if (popupSnackbarImageview == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.popup_snackbar_textview;
      TextView popupSnackbarTextview = ViewBindings.findChildViewById(rootView, id);
      if (popupSnackbarTextview == null) {
        break missingId;
      }

      return new PopupSnackbarCustomViewBinding((ConstraintLayout) rootView, popupSnackbar,
          popupSnackbarButton, popupSnackbarImageview, popupSnackbarTextview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
