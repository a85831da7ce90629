/*
 * Binds a LinearLayout row that holds an ImageView, a TextView and a nested LinearLayout
 * container, each found by id under the root. inflate creates the row, optionally attaches it,
 * then delegates to bind. bind looks up the children in a fixed order and either builds the
 * binding or throws an exception naming the first id that was not found.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class CellCarwashHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView programHeaderImageview;

  @NonNull
  public final TextView programHeaderTextview;

  /**
   * Found under the root by its own id during bind, so it is a separate field from the private
   * root even though both are LinearLayouts.
   */
  @NonNull
  public final LinearLayout programSectionContainer;

  private CellCarwashHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView programHeaderImageview, @NonNull TextView programHeaderTextview,
      @NonNull LinearLayout programSectionContainer) {
    this.rootView = rootView;
    this.programHeaderImageview = programHeaderImageview;
    this.programHeaderTextview = programHeaderTextview;
    this.programSectionContainer = programSectionContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellCarwashHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellCarwashHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets the parent supply layout params while attaching
    // stays under this method's control; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.cell_carwash_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellCarwashHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // The order of lookups fixes which id is reported: if both the image and the text are
      // absent, the message names the image id.
      ImageView programHeaderImageview = ViewBindings.findChildViewById(rootView, R.id.program_header_imageview);
      if (programHeaderImageview == null) {
        id = R.id.program_header_imageview;
        break missingId;
      }

      TextView programHeaderTextview = ViewBindings.findChildViewById(rootView, R.id.program_header_textview);
      if (programHeaderTextview == null) {
        id = R.id.program_header_textview;
        break missingId;
      }

      LinearLayout programSectionContainer = ViewBindings.findChildViewById(rootView, R.id.program_section_container);
      if (programSectionContainer == null) {
        id = R.id.program_section_container;
        break missingId;
      }

      return new CellCarwashHeaderBinding((LinearLayout) rootView, programHeaderImageview,
          programHeaderTextview, programSectionContainer);
    }
    // Reached only after a break, when id holds the first id that was not found; it is turned into
    // its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
