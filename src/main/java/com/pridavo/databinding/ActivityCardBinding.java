/*
 * Binds the activity_card layout and exposes its root ConstraintLayout, an app bar as an
 * AppBarHomeBinding, and the contentLayout FrameLayout. inflate inflates and delegates to bind.
 * bind resolves appBarLayout and then contentLayout, and throws naming the first one absent. Any
 * layout bound here must declare both ids.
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

public final class ActivityCardBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The appBarLayout view is stored already wrapped by AppBarHomeBinding.bind.
     */
    @NonNull
    public final AppBarHomeBinding appBarLayout;

    @NonNull
    public final FrameLayout contentLayout;

    private ActivityCardBinding(@NonNull ConstraintLayout rootView,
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
    public static ActivityCardBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent. The root gets no layout params from a container and is not
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attach is fixed at false so parent only lends layout params. Attachment happens manually
        // and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCardBinding bind(@NonNull View rootView) {
        int id;
        // A null from either lookup breaks here to the throw. id keeps the value of the lookup
        // that failed, so the message names the right view.
        missingId: {
            id = R.id.appBarLayout;
            View appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }
            // Built before contentLayout is looked up, so a missing contentLayout still costs one
            // nested bind.
            AppBarHomeBinding binding_appBarLayout = AppBarHomeBinding.bind(appBarLayout);

            id = R.id.contentLayout;
            FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            // Casting assumes a ConstraintLayout root. Another root type raises ClassCastException
            // rather than the missing-view error.
            return new ActivityCardBinding((ConstraintLayout) rootView, binding_appBarLayout,
                    contentLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
