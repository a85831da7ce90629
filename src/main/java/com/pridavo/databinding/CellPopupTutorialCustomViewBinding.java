/*
 * Binds the tutorial popup view: a ConstraintLayout root holding a header layout, an image view, a
 * ConstraintLayout for the image, a separator and a text view. Both inflate methods inflate the
 * layout and pass the root to bind. bind fetches the five children one after another by id and
 * returns a binding only when every lookup succeeds. On the first failure it throws with that
 * view's resource name.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class CellPopupTutorialCustomViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout cellPopupTutorialHeaderLayout;

  @NonNull
  public final ImageView cellPopupTutorialImageview;

  /**
   * Looked up by its own id, separately from the image view. The binding does not check how the
   * two are nested.
   */
  @NonNull
  public final ConstraintLayout cellPopupTutorialImageviewLayout;

  /**
   * A LinearLayout fetched like the other children. The binding gives it no special handling.
   */
  @NonNull
  public final LinearLayout cellPopupTutorialSeparator;

  @NonNull
  public final TextView cellPopupTutorialTextview;

  private CellPopupTutorialCustomViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout cellPopupTutorialHeaderLayout,
      @NonNull ImageView cellPopupTutorialImageview,
      @NonNull ConstraintLayout cellPopupTutorialImageviewLayout,
      @NonNull LinearLayout cellPopupTutorialSeparator,
      @NonNull TextView cellPopupTutorialTextview) {
    this.rootView = rootView;
    this.cellPopupTutorialHeaderLayout = cellPopupTutorialHeaderLayout;
    this.cellPopupTutorialImageview = cellPopupTutorialImageview;
    this.cellPopupTutorialImageviewLayout = cellPopupTutorialImageviewLayout;
    this.cellPopupTutorialSeparator = cellPopupTutorialSeparator;
    this.cellPopupTutorialTextview = cellPopupTutorialTextview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellPopupTutorialCustomViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellPopupTutorialCustomViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here. Attaching happens through addView below, and only
    // when the flag is true.
    View root = inflater.inflate(R.layout.cell_popup_tutorial_custom_view, parent, false);
    if (attachToParent) {
      // parent must be non-null on this path, or the call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellPopupTutorialCustomViewBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, leaves the block with its id.
    int id;
    missingId: {
      // The lookups run header, image, image layout, separator, text. If the header and image are
      // found but the image layout is not, the error names cell_popup_tutorial_imageview_layout.
      id = R.id.cell_popup_tutorial_header_layout;
      LinearLayout cellPopupTutorialHeaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (cellPopupTutorialHeaderLayout == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.cell_popup_tutorial_imageview;
      ImageView cellPopupTutorialImageview = ViewBindings.findChildViewById(rootView, id);
      if (cellPopupTutorialImageview == null) {
        break missingId;
      }

      id = R.id.cell_popup_tutorial_imageview_layout;
      ConstraintLayout cellPopupTutorialImageviewLayout = ViewBindings.findChildViewById(rootView, id);
      if (cellPopupTutorialImageviewLayout == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.cell_popup_tutorial_separator;
      LinearLayout cellPopupTutorialSeparator = ViewBindings.findChildViewById(rootView, id);
      if (cellPopupTutorialSeparator == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.cell_popup_tutorial_textview;
      TextView cellPopupTutorialTextview = ViewBindings.findChildViewById(rootView, id);
      if (cellPopupTutorialTextview == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all five children are found, so a missing
      // child is reported before a wrong root type.
      return new CellPopupTutorialCustomViewBinding((ConstraintLayout) rootView,
          cellPopupTutorialHeaderLayout, cellPopupTutorialImageview,
          cellPopupTutorialImageviewLayout, cellPopupTutorialSeparator, cellPopupTutorialTextview);
    }
    // id holds the value set just before the failed lookup, which turns the numeric id into a
    // readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
