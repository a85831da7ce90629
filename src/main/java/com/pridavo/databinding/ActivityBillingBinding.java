/*
 * Binds the activity_billing layout and exposes its root ConstraintLayout, an app bar as a nested
 * AppBarHomeBinding, and the contentLayout FrameLayout. Either inflate overload inflates the
 * layout and passes the tree to bind. bind checks appBarLayout, then contentLayout, and throws a
 * NullPointerException naming the first one absent.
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

public final class ActivityBillingBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Wraps the view with id appBarLayout through AppBarHomeBinding.bind, so callers reach the app
     * bar's children through this nested binding.
     */
    @NonNull
    public final AppBarHomeBinding appBarLayout;

    @NonNull
    public final FrameLayout contentLayout;

    private ActivityBillingBinding(@NonNull ConstraintLayout rootView,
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
    public static ActivityBillingBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root is created detached and has no container layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityBillingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is given only for layout params. When attachToParent is true, the root is added
        // afterwards and parent must not be null.
        View root = inflater.inflate(R.layout.activity_billing, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityBillingBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in field order. Any null breaks to the throw, carrying the current id; for
        // example, a missing contentLayout yields a message naming contentLayout.
        missingId: {
            id = R.id.appBarLayout;
            View appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }
            // The nested binding is created as soon as the app bar is found, before contentLayout
            // is checked.
            AppBarHomeBinding binding_appBarLayout = AppBarHomeBinding.bind(appBarLayout);

            id = R.id.contentLayout;
            FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout for this cast to succeed. Otherwise a
            // ClassCastException is thrown instead of the missing-view error.
            return new ActivityBillingBinding((ConstraintLayout) rootView, binding_appBarLayout,
                    contentLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
