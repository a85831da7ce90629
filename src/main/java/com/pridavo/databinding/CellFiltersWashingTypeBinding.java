/*
 * Holds typed references to the views of a washing-type filter cell: a background image, an icon,
 * an inner layout and a label. inflate turns the layout resource into a tree and passes it to
 * bind, which can also bind a tree that already exists. bind resolves four required children in
 * order. It constructs the binding only if all are found, and otherwise throws naming the missing
 * ID. The root must be a ConstraintLayout.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class CellFiltersWashingTypeBinding {
    /**
     * Private root of the cell, exposed typed by getRoot_2 and as a plain View by getRoot.
     */
    private final ConstraintLayout rootView;
    /**
     * A separate ImageView from the icon below, each resolved by its own ID.
     */
    public final ImageView cellFiltersWashingTypeBackground;
    public final ImageView cellFiltersWashingTypeImageview;
    public final ConstraintLayout cellFiltersWashingTypeLayout;
    public final TextView cellFiltersWashingTypeTextview;

    public View getRoot() {
        return getRoot_2();
    }

    private CellFiltersWashingTypeBinding(ConstraintLayout rootView, ImageView cellFiltersWashingTypeBackground,
            ImageView cellFiltersWashingTypeImageview, ConstraintLayout cellFiltersWashingTypeLayout,
            TextView cellFiltersWashingTypeTextview) {
        this.rootView = rootView;
        this.cellFiltersWashingTypeBackground = cellFiltersWashingTypeBackground;
        this.cellFiltersWashingTypeImageview = cellFiltersWashingTypeImageview;
        this.cellFiltersWashingTypeLayout = cellFiltersWashingTypeLayout;
        this.cellFiltersWashingTypeTextview = cellFiltersWashingTypeTextview;
    }

    public ConstraintLayout getRoot_2() {
        return rootView;
    }

/**
 * Uses no parent, so the root is left detached and without parent-derived layout parameters.
 */
public static CellFiltersWashingTypeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
}

/**
 * The inflater receives the parent but never attaches. addView adds the root only when
 * attachToParent is true, and parent must then be non-null.
 */
public static CellFiltersWashingTypeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_filters_washing_type, parent, false);
    if (attachToParent) {
        parent.addView(root);
    }
    return bind(root);
}

public static CellFiltersWashingTypeBinding bind(View rootView) {
    // After a break this still holds the ID of the failed lookup. For example, if the background
    // and icon are found but the inner layout is not, the message names
    // cell_filters_washing_type_layout.
    int id;
    missingId: {
        id = R.id.cell_filters_washing_type_background;
        ImageView cellFiltersWashingTypeBackground = ViewBindings.findChildViewById(rootView, id);
        if (cellFiltersWashingTypeBackground == null) {
            break missingId;
        }

        id = R.id.cell_filters_washing_type_imageview;
        ImageView cellFiltersWashingTypeImageview = ViewBindings.findChildViewById(rootView, id);
        if (cellFiltersWashingTypeImageview == null) {
            break missingId;
        }

        // Looked up among the root's children, so it is a different view from the root itself.
        id = R.id.cell_filters_washing_type_layout;
        ConstraintLayout cellFiltersWashingTypeLayout = ViewBindings.findChildViewById(rootView, id);
        if (cellFiltersWashingTypeLayout == null) {
            break missingId;
        }

        id = R.id.cell_filters_washing_type_textview;
        TextView cellFiltersWashingTypeTextview = ViewBindings.findChildViewById(rootView, id);
        if (cellFiltersWashingTypeTextview == null) {
            break missingId;
        }

        // Throws ClassCastException if the root is not a ConstraintLayout.
        return new CellFiltersWashingTypeBinding((ConstraintLayout) rootView,
                cellFiltersWashingTypeBackground, cellFiltersWashingTypeImageview,
                cellFiltersWashingTypeLayout, cellFiltersWashingTypeTextview);
    }
    // Reached only through a break; converts the numeric ID into its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
