/*
 * Wraps the views of the available-delivery body cell: a card, a washing-type icon and label, a
 * main layout, a spacer and two text lines. inflate creates the tree from the layout resource and
 * passes it to bind, which can also be called directly on an existing tree. bind resolves the
 * seven required children one after another and constructs the binding only if none is absent.
 * Otherwise it throws, naming the missing ID. The root is expected to be a LinearLayout.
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

public final class CellDeliveryAvailableBodyBinding {
    /**
     * Private root, returned typed by getRoot_2 and as a View by getRoot.
     */
    private final LinearLayout rootView;
    public final CardView cardView;
    public final ImageView deliveryImageViewWashingType;
    public final LinearLayout deliveryLayoutMain;
    /**
     * Declared as a plain View, so a view of any class that carries this ID satisfies the lookup.
     */
    public final View deliveryLayoutSpace;
    public final TextView deliveryTextViewLine1;
    public final TextView deliveryTextViewLine3;
    public final TextView deliveryTextViewWashingType;

    public View getRoot() {
        return getRoot_2();
    }

    private CellDeliveryAvailableBodyBinding(LinearLayout rootView, CardView cardView,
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
 * With no parent, the root stays detached and gets no layout parameters from a parent.
 */
public static CellDeliveryAvailableBodyBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
}

/**
 * The inflater is always told not to attach. The root is added through addView only when
 * attachToParent is true, and in that case parent must not be null.
 */
public static CellDeliveryAvailableBodyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_delivery_available_body, parent, false);
    if (attachToParent) {
        parent.addView(root);
    }
    return bind(root);
}

public static CellDeliveryAvailableBodyBinding bind(View rootView) {
    // Keeps the last ID tried, which after a break is the missing one. For example, if card_view
    // is absent, bind stops at the first step and the message names card_view.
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
        return new CellDeliveryAvailableBodyBinding((LinearLayout) rootView, cardView,
                deliveryImageViewWashingType, deliveryLayoutMain, deliveryLayoutSpace,
                deliveryTextViewLine1, deliveryTextViewLine3, deliveryTextViewWashingType);
    }
    // Only reached after a break; the resource name makes the failure message identify the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
