/*
 * Binds a table row containing one text view and exposes it as a final field. Callers either
 * inflate the row through inflate, which on every path hands the new root to bind, or bind a row
 * that already exists. bind fails with an exception naming the text view's id if the row lacks it.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class InclusionRowStationSeeDeliveryBinding implements ViewBinding {
  @NonNull
  private final TableRow rootView;

  @NonNull
  public final TextView deliveryDetailsTextViewSeeStation;

  private InclusionRowStationSeeDeliveryBinding(@NonNull TableRow rootView,
      @NonNull TextView deliveryDetailsTextViewSeeStation) {
    this.rootView = rootView;
    this.deliveryDetailsTextViewSeeStation = deliveryDetailsTextViewSeeStation;
  }

  @Override
  @NonNull
  public TableRow getRoot() {
    return rootView;
  }

  @NonNull
  public static InclusionRowStationSeeDeliveryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the row is returned detached and the caller must add getRoot()
    // to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InclusionRowStationSeeDeliveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.inclusion_row_station_see_delivery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InclusionRowStationSeeDeliveryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // There is a single lookup here; a null result breaks out with id already set for the error
    // message below.
    missingId: {
      id = R.id.delivery_details_text_view_see_station;
      TextView deliveryDetailsTextViewSeeStation = ViewBindings.findChildViewById(rootView, id);
      if (deliveryDetailsTextViewSeeStation == null) {
        break missingId;
      }

      // rootView must be a TableRow, or the cast throws ClassCastException.
      return new InclusionRowStationSeeDeliveryBinding((TableRow) rootView,
          deliveryDetailsTextViewSeeStation);
    }
    // getResourceName converts the numeric id into its full resource name so the message
    // identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
