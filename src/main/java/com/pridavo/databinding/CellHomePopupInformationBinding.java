/*
 * Wraps the inflated popup information cell and hands out its views as typed, final fields. Both
 * inflate methods inflate the layout and end in bind, or a caller can pass an already inflated
 * root to bind directly. bind looks up five children under the root in a fixed order and builds
 * the instance only when every one is found. Otherwise it throws, naming the first id whose lookup
 * failed. The private constructor sets each field once, so a binding refers to exactly one view
 * tree.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class CellHomePopupInformationBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind stores this same object in cellMain as well.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout cellButtonClose;

  @NonNull
  public final TextView cellButtonOpen;

  @NonNull
  public final TextView cellDesc;

  @NonNull
  public final LinearLayout cellMain;

  @NonNull
  public final ImageView cellPicto;

  @NonNull
  public final CardView cellPopup;

  private CellHomePopupInformationBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout cellButtonClose, @NonNull TextView cellButtonOpen,
      @NonNull TextView cellDesc, @NonNull LinearLayout cellMain, @NonNull ImageView cellPicto,
      @NonNull CardView cellPopup) {
    this.rootView = rootView;
    this.cellButtonClose = cellButtonClose;
    this.cellButtonOpen = cellButtonOpen;
    this.cellDesc = cellDesc;
    this.cellMain = cellMain;
    this.cellPicto = cellPicto;
    this.cellPopup = cellPopup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellHomePopupInformationBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attach, so the root gets no layout params from a container and the
    // caller must add it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellHomePopupInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with false so the inflater can build layout params for the parent's
    // type without attaching. Attaching is done by hand below, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.cell_home_popup_information, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellHomePopupInformationBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, leaves the block with its id.
    int id;
    missingId: {
      id = com.pridavo.app.R.id.cell_button_close;
      ConstraintLayout cellButtonClose = ViewBindings.findChildViewById(rootView, id);
      if (cellButtonClose == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.cell_button_open;
      TextView cellButtonOpen = ViewBindings.findChildViewById(rootView, id);
      if (cellButtonOpen == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.cell_desc;
      TextView cellDesc = ViewBindings.findChildViewById(rootView, id);
      if (cellDesc == null) {
        break missingId;
      }

      // The root itself serves as cellMain, so no id is looked up for it. The cast throws
      // ClassCastException if the root is not a LinearLayout.
      LinearLayout cellMain = (LinearLayout) rootView;

      id = com.pridavo.app.R.id.cell_picto;
      ImageView cellPicto = ViewBindings.findChildViewById(rootView, id);
      if (cellPicto == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.cell_popup;
      CardView cellPopup = ViewBindings.findChildViewById(rootView, id);
      if (cellPopup == null) {
        break missingId;
      }

      return new CellHomePopupInformationBinding((LinearLayout) rootView, cellButtonClose,
          cellButtonOpen, cellDesc, cellMain, cellPicto, cellPopup);
    }
    // Reached only through a break, so id still holds the id whose lookup returned null. For
    // example, if both buttons are found but cell_desc is not, the message names cell_desc.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
