/*
 * Wraps the cell_tutorial layout so its image view and text view are reachable as fields. Both
 * inflate overloads end in bind, which looks up the two children by id and either builds the
 * binding or throws a NullPointerException naming the first missing id.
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
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class CellTutorialBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView cellTutorialImageview;

  @NonNull
  public final TextView cellTutorialTextview;

  private CellTutorialBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView cellTutorialImageview, @NonNull TextView cellTutorialTextview) {
    this.rootView = rootView;
    this.cellTutorialImageview = cellTutorialImageview;
    this.cellTutorialTextview = cellTutorialTextview;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the result is the layout root, not parent; if attachToParent
    // is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.cell_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellTutorialBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The image view is checked first, so when both views are missing the message names
      // cell_tutorial_imageview.
      id = R.id.cell_tutorial_imageview;
      ImageView cellTutorialImageview = ViewBindings.findChildViewById(rootView, id);
      if (cellTutorialImageview == null) {
        break missingId;
      }

      id = R.id.cell_tutorial_textview;
      TextView cellTutorialTextview = ViewBindings.findChildViewById(rootView, id);
      if (cellTutorialTextview == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed, so a root that is not a ConstraintLayout
      // gets through the lookups and then fails here with ClassCastException.
      return new CellTutorialBinding((ConstraintLayout) rootView, cellTutorialImageview,
          cellTutorialTextview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
