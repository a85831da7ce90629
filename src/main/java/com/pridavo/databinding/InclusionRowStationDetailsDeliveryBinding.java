/*
 * Binds a table row with a button and three text views, two address lines and a title, so callers
 * can fill them without id lookups. Both inflate overloads lead to bind, which resolves the four
 * views in declaration order. It constructs the binding only when every view is present, and the
 * first absent view stops it with an exception that names it.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class InclusionRowStationDetailsDeliveryBinding implements ViewBinding {
  @NonNull
  private final TableRow rootView;

  @NonNull
  public final Button itineraryButton;

  @NonNull
  public final TextView stationAddressTextViewDelivery1;

  @NonNull
  public final TextView stationAddressTextViewDelivery2;

  @NonNull
  public final TextView stationTitleTextViewDelivery;

  private InclusionRowStationDetailsDeliveryBinding(@NonNull TableRow rootView,
      @NonNull Button itineraryButton, @NonNull TextView stationAddressTextViewDelivery1,
      @NonNull TextView stationAddressTextViewDelivery2,
      @NonNull TextView stationTitleTextViewDelivery) {
    this.rootView = rootView;
    this.itineraryButton = itineraryButton;
    this.stationAddressTextViewDelivery1 = stationAddressTextViewDelivery1;
    this.stationAddressTextViewDelivery2 = stationAddressTextViewDelivery2;
    this.stationTitleTextViewDelivery = stationTitleTextViewDelivery;
  }

  @Override
  @NonNull
  public TableRow getRoot() {
    return rootView;
  }

  @NonNull
  public static InclusionRowStationDetailsDeliveryBinding inflate(@NonNull LayoutInflater inflater) {
    // This convenience overload uses no parent and no attach, so the caller is responsible for
    // placing the returned root in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InclusionRowStationDetailsDeliveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the row itself; the conditional addView below
    // performs the attach instead. The parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.inclusion_row_station_details_delivery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InclusionRowStationDetailsDeliveryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks out with id set to that view's id. For example, if the button and the
    // first address line are found but the second address line is not, id holds
    // station_address_text_view_delivery_2 and the title lookup never runs.
    missingId: {
      id = R.id.itinerary_button;
      Button itineraryButton = ViewBindings.findChildViewById(rootView, id);
      if (itineraryButton == null) {
        break missingId;
      }

      id = R.id.station_address_text_view_delivery_1;
      TextView stationAddressTextViewDelivery1 = ViewBindings.findChildViewById(rootView, id);
      if (stationAddressTextViewDelivery1 == null) {
        break missingId;
      }

      id = R.id.station_address_text_view_delivery_2;
      TextView stationAddressTextViewDelivery2 = ViewBindings.findChildViewById(rootView, id);
      if (stationAddressTextViewDelivery2 == null) {
        break missingId;
      }

      id = R.id.station_title_text_view_delivery;
      TextView stationTitleTextViewDelivery = ViewBindings.findChildViewById(rootView, id);
      if (stationTitleTextViewDelivery == null) {
        break missingId;
      }

      // This line is reached only when all four lookups returned non-null; the cast requires the
      // root to be a TableRow.
      return new InclusionRowStationDetailsDeliveryBinding((TableRow) rootView, itineraryButton,
          stationAddressTextViewDelivery1, stationAddressTextViewDelivery2,
          stationTitleTextViewDelivery);
    }
    // Builds the message from the resource's full name, so a missing view surfaces as a
    // NullPointerException naming it rather than as a null field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
