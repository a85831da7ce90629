/*
 * Binds the activity_billing_details_pdf layout and exposes its root ConstraintLayout, an app bar
 * as a nested AppBarHomeBinding, and the contentLayout FrameLayout. inflate creates the view tree
 * and passes it to bind. bind finds appBarLayout and then contentLayout, and throws a
 * NullPointerException naming the first id it cannot find. It reuses the ids of the other billing
 * bindings, so this layout needs views with those exact ids.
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

public final class ActivityBillingDetailsPdfBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Stored as a binding, produced by AppBarHomeBinding.bind from the appBarLayout view.
     */
    @NonNull
    public final AppBarHomeBinding appBarLayout;

    @NonNull
    public final FrameLayout contentLayout;

    private ActivityBillingDetailsPdfBinding(@NonNull ConstraintLayout rootView,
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
    public static ActivityBillingDetailsPdfBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with a null parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityBillingDetailsPdfBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false lets parent supply layout params without adding the view.
        // The manual addView below needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_billing_details_pdf, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityBillingDetailsPdfBinding bind(@NonNull View rootView) {
        int id;
        // Labeled block: a break from any failed lookup jumps past the return to the throw, with
        // id naming the view that was not found.
        missingId: {
            id = R.id.appBarLayout;
            View appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }
            // Wrapping happens right after the app bar is found, ahead of the contentLayout check.
            AppBarHomeBinding binding_appBarLayout = AppBarHomeBinding.bind(appBarLayout);

            id = R.id.contentLayout;
            FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            // Requires a ConstraintLayout root. A different root type fails on this cast with a
            // ClassCastException.
            return new ActivityBillingDetailsPdfBinding((ConstraintLayout) rootView,
                    binding_appBarLayout, contentLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
