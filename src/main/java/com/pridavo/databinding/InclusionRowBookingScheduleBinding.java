/*
 * Binds the four required views of inclusion_row_booking_schedule: three text views and an image
 * view below a ConstraintLayout root. inflate creates the tree and hands the root to bind. bind
 * resolves every view by id, builds the binding only when all of them exist, and otherwise throws
 * a NullPointerException that names the first missing id.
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

public final class InclusionRowBookingScheduleBinding {
  /**
   * Exposed through getRoot; the four public fields are final references to descendants of this
   * view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bookingSummaryDropoffTextView;

  @NonNull
  public final TextView bookingSummaryPickupTextView;

  @NonNull
  public final TextView bookingSummaryTitleTextView;

  @NonNull
  public final ImageView cartItemImageView;

  private InclusionRowBookingScheduleBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bookingSummaryDropoffTextView,
      @NonNull TextView bookingSummaryPickupTextView,
      @NonNull TextView bookingSummaryTitleTextView, @NonNull ImageView cartItemImageView) {
    this.rootView = rootView;
    this.bookingSummaryDropoffTextView = bookingSummaryDropoffTextView;
    this.bookingSummaryPickupTextView = bookingSummaryPickupTextView;
    this.bookingSummaryTitleTextView = bookingSummaryTitleTextView;
    this.cartItemImageView = cartItemImageView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the caller is responsible for placing getRoot()
   * in a hierarchy.
   */
  @NonNull
  public static InclusionRowBookingScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InclusionRowBookingScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that the inflated root, not parent, comes back for bind.
    View root = inflater.inflate(R.layout.inclusion_row_booking_schedule, parent, false);
    // attachToParent set to true needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InclusionRowBookingScheduleBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was looked up last.
    int id;
    // Breaking out of this block is the only way to reach the error lines below it.
    missingId: {
      // Order matters for the error: if both text views here were absent, only
      // booking_summary_dropoff_text_view would be reported, because the first failure stops the
      // search.
      id = com.pridavo.app.R.id.booking_summary_dropoff_text_view;
      TextView bookingSummaryDropoffTextView = ViewBindings.findChildViewById(rootView, id);
      if (bookingSummaryDropoffTextView == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.booking_summary_pickup_text_view;
      TextView bookingSummaryPickupTextView = ViewBindings.findChildViewById(rootView, id);
      if (bookingSummaryPickupTextView == null) {
        break missingId;
      }

      id = R.id.booking_summary_title_text_view;
      TextView bookingSummaryTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (bookingSummaryTitleTextView == null) {
        break missingId;
      }

      id = R.id.cart_item_image_view;
      ImageView cartItemImageView = ViewBindings.findChildViewById(rootView, id);
      if (cartItemImageView == null) {
        break missingId;
      }

      // Requires the layout root to be a ConstraintLayout, otherwise the cast throws.
      return new InclusionRowBookingScheduleBinding((ConstraintLayout) rootView,
          bookingSummaryDropoffTextView, bookingSummaryPickupTextView, bookingSummaryTitleTextView,
          cartItemImageView);
    }
    // Converts the failing id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
