/*
 * Binds a table row holding a clickable linear layout, a text view and a rating bar, and exposes
 * them as final fields. Inflation goes through the three-argument inflate, which inflates the row
 * unattached, optionally adds it to the parent, and then calls bind. bind looks the three views up
 * in a fixed order and stops at the first one that is absent.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class InclusionRowRatingDeliveryBinding implements ViewBinding {
  @NonNull
  private final TableRow rootView;

  @NonNull
  public final LinearLayout rateButton;

  @NonNull
  public final TextView rateTextView;

  @NonNull
  public final RatingBar ratingBar;

  private InclusionRowRatingDeliveryBinding(@NonNull TableRow rootView,
      @NonNull LinearLayout rateButton, @NonNull TextView rateTextView,
      @NonNull RatingBar ratingBar) {
    this.rootView = rootView;
    this.rateButton = rateButton;
    this.rateTextView = rateTextView;
    this.ratingBar = ratingBar;
  }

  @Override
  @NonNull
  public TableRow getRoot() {
    return rootView;
  }

  @NonNull
  public static InclusionRowRatingDeliveryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InclusionRowRatingDeliveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching happens on the next line, so the row,
    // not the parent, is what gets bound. With attachToParent true, a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.inclusion_row_rating_delivery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InclusionRowRatingDeliveryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each lookup, so after a break it still holds the id that was not
    // found. For example, if rate_button and rate_text_view are found but rating_bar is not, the
    // exception names rating_bar.
    missingId: {
      id = R.id.rate_button;
      LinearLayout rateButton = ViewBindings.findChildViewById(rootView, id);
      if (rateButton == null) {
        break missingId;
      }

      id = R.id.rate_text_view;
      TextView rateTextView = ViewBindings.findChildViewById(rootView, id);
      if (rateTextView == null) {
        break missingId;
      }

      id = R.id.rating_bar;
      RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      // rootView must be a TableRow, or this cast throws ClassCastException even though all three
      // children were found.
      return new InclusionRowRatingDeliveryBinding((TableRow) rootView, rateButton, rateTextView,
          ratingBar);
    }
    // This is reached only after a break; getResourceName turns the numeric id into its full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
