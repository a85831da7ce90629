/*
 * Gives typed access to the two text views of the available-delivery header cell and to its root
 * layout. inflate builds the tree and hands it to bind. bind finds both text views and reuses the
 * root itself as the main layout. It throws, naming the missing ID, if either text view is absent.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class CellDeliveryAvailableHeaderBinding {
    /**
     * The root, which is the same object stored in deliveryLayoutMain.
     */
    private final LinearLayout rootView;
    public final TextView deliveryHeaderTextViewSeeStation;
    public final TextView deliveryHeaderTextViewStationName;
    public final LinearLayout deliveryLayoutMain;

    public View getRoot() {
        return getRoot_2();
    }

    private CellDeliveryAvailableHeaderBinding(LinearLayout rootView, TextView deliveryHeaderTextViewSeeStation,
            TextView deliveryHeaderTextViewStationName, LinearLayout deliveryLayoutMain) {
        this.rootView = rootView;
        this.deliveryHeaderTextViewSeeStation = deliveryHeaderTextViewSeeStation;
        this.deliveryHeaderTextViewStationName = deliveryHeaderTextViewStationName;
        this.deliveryLayoutMain = deliveryLayoutMain;
    }

    public LinearLayout getRoot_2() {
        return rootView;
    }

/**
 * No parent is used, so the root is neither attached nor given parent-derived layout parameters.
 */
public static CellDeliveryAvailableHeaderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
}

/**
 * Attaching happens through addView only on request, so parent must be non-null when
 * attachToParent is true.
 */
public static CellDeliveryAvailableHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_delivery_available_header, parent, false);
    if (attachToParent) {
        parent.addView(root);
    }
    return bind(root);
}

public static CellDeliveryAvailableHeaderBinding bind(View rootView) {
    // After a break this names the text view that was not found, because it is set just before
    // each lookup.
    int id;
    missingId: {
        id = R.id.delivery_header_text_view_see_station;
        TextView deliveryHeaderTextViewSeeStation = ViewBindings.findChildViewById(rootView, id);
        if (deliveryHeaderTextViewSeeStation == null) {
            break missingId;
        }

        id = R.id.delivery_header_text_view_station_name;
        TextView deliveryHeaderTextViewStationName = ViewBindings.findChildViewById(rootView, id);
        if (deliveryHeaderTextViewStationName == null) {
            break missingId;
        }

        // The root itself serves as the main layout, so no lookup or null check is done for it. A
        // root that is not a LinearLayout throws ClassCastException here.
        LinearLayout deliveryLayoutMain = (LinearLayout) rootView;

        return new CellDeliveryAvailableHeaderBinding((LinearLayout) rootView,
                deliveryHeaderTextViewSeeStation, deliveryHeaderTextViewStationName, deliveryLayoutMain);
    }
    // Reached only when one of the two text view lookups fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
