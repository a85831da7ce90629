/*
 * Binds the activity_account layout and exposes its root LinearLayout, an app bar wrapped as a
 * nested AppBarHomeBinding, and account_content_frame. inflate builds the tree and delegates to
 * bind. bind resolves the app bar first and the frame second. If either is absent it throws,
 * naming the first missing id in that order.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class ActivityAccountBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Holds a binding rather than a raw View. The app bar view found in bind is passed through
     * AppBarHomeBinding.bind before being stored.
     */
    @NonNull
    public final AppBarHomeBinding accountAppBarHome;

    @NonNull
    public final FrameLayout accountContentFrame;

    private ActivityAccountBinding(@NonNull LinearLayout rootView,
            @NonNull AppBarHomeBinding accountAppBarHome,
            @NonNull FrameLayout accountContentFrame) {
        this.rootView = rootView;
        this.accountAppBarHome = accountAppBarHome;
        this.accountContentFrame = accountContentFrame;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAccountBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached with no parent. The caller adds getRoot() to a container, or sets it
        // as content, itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAccountBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attach is always passed as false so that parent only contributes layout params. With
        // attachToParent true, parent must be non-null, because addView is called on it directly.
        View root = inflater.inflate(R.layout.activity_account, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAccountBinding bind(@NonNull View rootView) {
        int id;
        // Each step assigns id before its lookup, so a break always leaves the id that failed
        // available to the message.
        missingId: {
            id = R.id.account_app_bar_home;
            View accountAppBarHome = ViewBindings.findChildViewById(rootView, id);
            if (accountAppBarHome == null) {
                break missingId;
            }
            // The app bar is wrapped before the frame is checked. If account_content_frame is
            // missing, this nested binding has already been built and is discarded when the
            // exception is thrown.
            AppBarHomeBinding binding_accountAppBarHome = AppBarHomeBinding.bind(accountAppBarHome);

            id = R.id.account_content_frame;
            FrameLayout accountContentFrame = ViewBindings.findChildViewById(rootView, id);
            if (accountContentFrame == null) {
                break missingId;
            }

            return new ActivityAccountBinding((LinearLayout) rootView, binding_accountAppBarHome,
                    accountContentFrame);
        }
        // getResourceName turns the numeric id into its package:type/name text for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
