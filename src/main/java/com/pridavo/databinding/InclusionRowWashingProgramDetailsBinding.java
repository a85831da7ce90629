/*
 * Wraps a table row that shows a deal's title, description and image, giving callers typed access
 * to those three children. Callers get an instance from inflate, which builds the row from its
 * layout and can add it to a parent, or from bind on a row they already have. bind checks the
 * children in a fixed order and stops at the first one that is missing.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class InclusionRowWashingProgramDetailsBinding implements ViewBinding {
  @NonNull
  private final TableRow rootView;

  @NonNull
  public final TextView dealDescriptionTextView;

  @NonNull
  public final ImageView dealImageView;

  @NonNull
  public final TextView dealTitleTextView;

  private InclusionRowWashingProgramDetailsBinding(@NonNull TableRow rootView,
      @NonNull TextView dealDescriptionTextView, @NonNull ImageView dealImageView,
      @NonNull TextView dealTitleTextView) {
    this.rootView = rootView;
    this.dealDescriptionTextView = dealDescriptionTextView;
    this.dealImageView = dealImageView;
    this.dealTitleTextView = dealTitleTextView;
  }

  @Override
  @NonNull
  public TableRow getRoot() {
    return rootView;
  }

  @NonNull
  public static InclusionRowWashingProgramDetailsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InclusionRowWashingProgramDetailsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and then calling addView keeps the inflater's return
    // value as the row itself. The parent, when given, only supplies layout params to the
    // inflater.
    View root = inflater.inflate(R.layout.inclusion_row_washing_program_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InclusionRowWashingProgramDetailsBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup in progress, so after a break out of the labelled block
    // the code below reports exactly that view. For example, if the description and the image
    // exist but the title does not, id ends as deal_title_text_view.
    int id;
    missingId: {
      id = R.id.deal_description_text_view;
      TextView dealDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (dealDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.deal_image_view;
      ImageView dealImageView = ViewBindings.findChildViewById(rootView, id);
      if (dealImageView == null) {
        break missingId;
      }

      id = R.id.deal_title_text_view;
      TextView dealTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (dealTitleTextView == null) {
        break missingId;
      }

      // The root is cast to TableRow only after all three children are found. A root of the wrong
      // type therefore surfaces as ClassCastException here, not as a missing-id error.
      return new InclusionRowWashingProgramDetailsBinding((TableRow) rootView,
          dealDescriptionTextView, dealImageView, dealTitleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
