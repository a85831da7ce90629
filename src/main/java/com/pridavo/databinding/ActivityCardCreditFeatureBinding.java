/*
 * Binds the activity_card_credit_feature layout: its root ConstraintLayout, an app bar as a nested
 * AppBarHomeBinding, and the contentLayout FrameLayout. Both inflate overloads create the view
 * tree and pass it to bind. bind checks appBarLayout first and contentLayout second, throwing a
 * NullPointerException with the first missing id. It shares those ids with the card and billing
 * bindings, so this layout needs views under the same names.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class ActivityCardCreditFeatureBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Holds the app bar as a binding made by AppBarHomeBinding.bind from the appBarLayout view.
     */
    @NonNull
    public final AppBarHomeBinding appBarLayout;

    @NonNull
    public final FrameLayout contentLayout;

    private ActivityCardCreditFeatureBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppBarHomeBinding appBarLayout, @NonNull FrameLayout contentLayout) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.contentLayout = contentLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCardCreditFeatureBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for a detached inflate with no parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCardCreditFeatureBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used only for layout params here. If attachToParent is true, the root is added
        // manually below, which needs parent to be non-null.
        View root = inflater.inflate(R.layout.activity_card_credit_feature, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCardCreditFeatureBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup that returns null breaks to the throw. The id assigned just before it is the
        // one reported.
        missingId: {
            id = R.id.appBarLayout;
            View appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }
            // Created as soon as the app bar view is found, before contentLayout is checked.
            AppBarHomeBinding binding_appBarLayout = AppBarHomeBinding.bind(appBarLayout);

            id = R.id.contentLayout;
            FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout. Any other type makes this cast throw
            // ClassCastException.
            return new ActivityCardCreditFeatureBinding((ConstraintLayout) rootView,
                    binding_appBarLayout, contentLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
