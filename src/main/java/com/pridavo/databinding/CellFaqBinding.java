/*
 * Gives typed access to the category icon, the category label and the inner layout of an FAQ
 * category cell. inflate creates the tree and hands it to bind, which may also be called on an
 * existing tree. bind requires all three children and throws with the first missing ID's name if
 * one is absent. The root must be a ConstraintLayout.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class CellFaqBinding {
    /**
     * Private root, returned typed by getRoot_2 and as a View by getRoot.
     */
    private final ConstraintLayout rootView;
    public final AppCompatImageView faqCategoryImageview;
    public final AppCompatTextView faqCategoryTexteview;
    public final ConstraintLayout faqLayoutSearch;

    public View getRoot() {
        return getRoot_2();
    }

    private CellFaqBinding(ConstraintLayout rootView, AppCompatImageView faqCategoryImageview,
            AppCompatTextView faqCategoryTexteview, ConstraintLayout faqLayoutSearch) {
        this.rootView = rootView;
        this.faqCategoryImageview = faqCategoryImageview;
        this.faqCategoryTexteview = faqCategoryTexteview;
        this.faqLayoutSearch = faqLayoutSearch;
    }

    public ConstraintLayout getRoot_2() {
        return rootView;
    }

/**
 * Inflates without a parent, so the root is unattached and gets no layout parameters from a
 * parent.
 */
public static CellFaqBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
}

/**
 * Attaching is done separately through addView and only when requested, which then needs a
 * non-null parent.
 */
public static CellFaqBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_faq, parent, false);
    if (attachToParent) {
        parent.addView(root);
    }
    return bind(root);
}

public static CellFaqBinding bind(View rootView) {
    // Set before each lookup, so after a break it identifies the view not found; if the icon is
    // absent, the message names faq_category_imageview.
    int id;
    missingId: {
        id = com.pridavo.app.R.id.faq_category_imageview;
        AppCompatImageView faqCategoryImageview = ViewBindings.findChildViewById(rootView, id);
        if (faqCategoryImageview == null) {
            break missingId;
        }

        id = com.pridavo.app.R.id.faq_category_texteview;
        AppCompatTextView faqCategoryTexteview = ViewBindings.findChildViewById(rootView, id);
        if (faqCategoryTexteview == null) {
            break missingId;
        }

        // Found among the root's children, so it is a separate view from the root.
        id = com.pridavo.app.R.id.faq_layout_search;
        ConstraintLayout faqLayoutSearch = ViewBindings.findChildViewById(rootView, id);
        if (faqLayoutSearch == null) {
            break missingId;
        }

        // Throws ClassCastException if the root is not a ConstraintLayout.
        return new CellFaqBinding((ConstraintLayout) rootView, faqCategoryImageview,
                faqCategoryTexteview, faqLayoutSearch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
