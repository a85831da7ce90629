/*
 * Binds the activity_billing_details layout to typed fields: its root ConstraintLayout, an app bar
 * as an AppBarHomeBinding, and the contentLayout FrameLayout. The inflate overloads create the
 * tree and call bind. bind resolves the two children in order and throws on the first one missing.
 * It uses the same appBarLayout and contentLayout ids as the billing screen binding, so this
 * layout must declare both under those names.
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

public final class ActivityBillingDetailsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A nested binding built from the appBarLayout view, not the view itself.
     */
    @NonNull
    public final AppBarHomeBinding appBarLayout;

    @NonNull
    public final FrameLayout contentLayout;

    private ActivityBillingDetailsBinding(@NonNull ConstraintLayout rootView,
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
    public static ActivityBillingDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflation with no parent. The caller decides where the root goes.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityBillingDetailsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attach false. If attachToParent is true, parent must be non-null,
        // because it is added to here with addView.
        View root = inflater.inflate(R.layout.activity_billing_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityBillingDetailsBinding bind(@NonNull View rootView) {
        int id;
        // On a null lookup, the break skips to the exception code with id still set to the failing
        // resource. Only a complete set of views reaches the constructor.
        missingId: {
            id = R.id.appBarLayout;
            View appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }
            // Runs before contentLayout is looked up, so a missing contentLayout is reported only
            // after the app bar has been wrapped.
            AppBarHomeBinding binding_appBarLayout = AppBarHomeBinding.bind(appBarLayout);

            id = R.id.contentLayout;
            FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            // The root cast assumes the layout's top element is a ConstraintLayout. Any other type
            // throws ClassCastException.
            return new ActivityBillingDetailsBinding((ConstraintLayout) rootView,
                    binding_appBarLayout, contentLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
