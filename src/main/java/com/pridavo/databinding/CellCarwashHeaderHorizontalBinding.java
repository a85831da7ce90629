/*
 * Binds a ConstraintLayout section header whose children are a LinearLayout container, an
 * ImageView and a TextView. Both inflate overloads funnel into bind, which resolves the three
 * children by id in order. It returns the binding only when all three exist and otherwise throws
 * an exception that names the first missing id.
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

public final class CellCarwashHeaderHorizontalBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot; it is the ConstraintLayout that the three public child
   * fields sit under.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout sectionHeaderContainer;

  @NonNull
  public final ImageView sectionHeaderImageview;

  @NonNull
  public final TextView sectionHeaderTextview;

  private CellCarwashHeaderHorizontalBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout sectionHeaderContainer, @NonNull ImageView sectionHeaderImageview,
      @NonNull TextView sectionHeaderTextview) {
    this.rootView = rootView;
    this.sectionHeaderContainer = sectionHeaderContainer;
    this.sectionHeaderImageview = sectionHeaderImageview;
    this.sectionHeaderTextview = sectionHeaderTextview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellCarwashHeaderHorizontalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellCarwashHeaderHorizontalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, shapes the root's layout params here, but adding the root to the
    // view tree happens only through the explicit addView below.
    View root = inflater.inflate(R.layout.cell_carwash_header_horizontal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellCarwashHeaderHorizontalBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // These ids come from com.pridavo.app.R while the layout comes from com.pridavo.R. A lookup only
      // succeeds when the inflated views carry these exact id values.
      LinearLayout sectionHeaderContainer = ViewBindings.findChildViewById(rootView,
          com.pridavo.app.R.id.section_header_container);
      // A null here means no view with this id was found under the root; the id is recorded so
      // that the code after the block can name it.
      if (sectionHeaderContainer == null) {
        id = com.pridavo.app.R.id.section_header_container;
        break missingId;
      }

      ImageView sectionHeaderImageview = ViewBindings.findChildViewById(rootView,
          com.pridavo.app.R.id.section_header_imageview);
      if (sectionHeaderImageview == null) {
        id = com.pridavo.app.R.id.section_header_imageview;
        break missingId;
      }

      TextView sectionHeaderTextview = ViewBindings.findChildViewById(rootView,
          com.pridavo.app.R.id.section_header_textview);
      if (sectionHeaderTextview == null) {
        id = com.pridavo.app.R.id.section_header_textview;
        break missingId;
      }

      // The root is cast only after every child was found, so a root of another type fails with
      // ClassCastException on this line rather than earlier.
      return new CellCarwashHeaderHorizontalBinding((ConstraintLayout) rootView,
          sectionHeaderContainer, sectionHeaderImageview, sectionHeaderTextview);
    }
    // For example, with the container found but the image view absent, id holds the image view's
    // id and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
