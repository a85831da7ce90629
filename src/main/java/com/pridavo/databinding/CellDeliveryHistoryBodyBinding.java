/*
 * Wraps the views of the delivery-history body cell: a card, a washing-type icon and label, a main
 * layout, a spacer and two lines of text. inflate turns the layout resource into a tree and passes
 * it on to bind, and bind can also be used on a tree inflated elsewhere. bind resolves seven
 * required children in sequence. It returns a binding only if every one exists and otherwise
 * throws with the missing ID's name. The root must be a LinearLayout.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class CellDeliveryHistoryBodyBinding {
    /**
     * Private root of the cell, handed out typed by getRoot_2 and as a View by getRoot.
     */
    private final LinearLayout rootView;
    public final CardView cardView;
    public final ImageView deliveryImageViewWashingType;
    public final LinearLayout deliveryLayoutMain;
    /**
     * Typed as plain View, so any view class with this ID is accepted.
     */
    public final View deliveryLayoutSpace;
    public final TextView deliveryTextViewLine1;
    public final TextView deliveryTextViewLine3;
    public final TextView deliveryTextViewWashingType;

    public View getRoot() {
        return getRoot_2();
    }

    private CellDeliveryHistoryBodyBinding(LinearLayout rootView, CardView cardView,
            ImageView deliveryImageViewWashingType, LinearLayout deliveryLayoutMain, View deliveryLayoutSpace,
            TextView deliveryTextViewLine1, TextView deliveryTextViewLine3, TextView deliveryTextViewWashingType) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.deliveryImageViewWashingType = deliveryImageViewWashingType;
        this.deliveryLayoutMain = deliveryLayoutMain;
        this.deliveryLayoutSpace = deliveryLayoutSpace;
        this.deliveryTextViewLine1 = deliveryTextViewLine1;
        this.deliveryTextViewLine3 = deliveryTextViewLine3;
        this.deliveryTextViewWashingType = deliveryTextViewWashingType;
    }

    public LinearLayout getRoot_2() {
        return rootView;
    }

/**
 * Leaves the new root detached and without layout parameters derived from a parent.
 */
public static CellDeliveryHistoryBodyBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
}

/**
 * The inflater never attaches; addView does it only when attachToParent is true, which requires a
 * non-null parent.
 */
public static CellDeliveryHistoryBodyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_delivery_history_body, parent, false);
    if (attachToParent) {
        parent.addView(root);
    }
    return bind(root);
}

public static CellDeliveryHistoryBodyBinding bind(View rootView) {
    int id;
    missingId: {
        id = R.id.card_view;
        CardView cardView = ViewBindings.findChildViewById(rootView, id);
        if (cardView == null) {
            break missingId;
        }

        id = com.pridavo.app.R.id.delivery_image_view_washing_type;
        ImageView deliveryImageViewWashingType = ViewBindings.findChildViewById(rootView, id);
        if (deliveryImageViewWashingType == null) {
            break missingId;
        }

        id = R.id.delivery_layout_main;
        LinearLayout deliveryLayoutMain = ViewBindings.findChildViewById(rootView, id);
        if (deliveryLayoutMain == null) {
            break missingId;
        }

        id = com.pridavo.app.R.id.delivery_layout_space;
        View deliveryLayoutSpace = ViewBindings.findChildViewById(rootView, id);
        if (deliveryLayoutSpace == null) {
            break missingId;
        }

        id = com.pridavo.app.R.id.delivery_text_view_line_1;
        TextView deliveryTextViewLine1 = ViewBindings.findChildViewById(rootView, id);
        if (deliveryTextViewLine1 == null) {
            break missingId;
        }

        id = com.pridavo.app.R.id.delivery_text_view_line_3;
        TextView deliveryTextViewLine3 = ViewBindings.findChildViewById(rootView, id);
        if (deliveryTextViewLine3 == null) {
            break missingId;
        }

        id = com.pridavo.app.R.id.delivery_text_view_washing_type;
        TextView deliveryTextViewWashingType = ViewBindings.findChildViewById(rootView, id);
        if (deliveryTextViewWashingType == null) {
            break missingId;
        }

        // Throws ClassCastException if the root is not a LinearLayout.
        return new CellDeliveryHistoryBodyBinding((LinearLayout) rootView, cardView,
                deliveryImageViewWashingType, deliveryLayoutMain, deliveryLayoutSpace,
                deliveryTextViewLine1, deliveryTextViewLine3, deliveryTextViewWashingType);
    }
    // Only reached through a break out of the lookup block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
