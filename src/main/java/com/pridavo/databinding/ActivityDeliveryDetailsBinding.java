/*
 * Binds the activity_delivery_details layout to its root LinearLayout and the
 * delivery_content_frame FrameLayout. The inflate overloads build the tree and call bind. bind
 * verifies the frame exists and throws an exception naming the id otherwise.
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

public final class ActivityDeliveryDetailsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Only ever set from a successful lookup in bind.
     */
    @NonNull
    public final FrameLayout deliveryContentFrame;

    private ActivityDeliveryDetailsBinding(@NonNull LinearLayout rootView,
            @NonNull FrameLayout deliveryContentFrame) {
        this.rootView = rootView;
        this.deliveryContentFrame = deliveryContentFrame;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDeliveryDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent, so the root is inflated detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDeliveryDetailsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches. parent only contributes layout params, and a true
        // attachToParent calls addView on parent, which must then be non-null.
        View root = inflater.inflate(R.layout.activity_delivery_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDeliveryDetailsBinding bind(@NonNull View rootView) {
        int id;
        // A null lookup breaks to the throw. id stays at delivery_content_frame, so the message
        // names it.
        missingId: {
            id = R.id.delivery_content_frame;
            FrameLayout deliveryContentFrame = ViewBindings.findChildViewById(rootView, id);
            if (deliveryContentFrame == null) {
                break missingId;
            }

            // Needs a LinearLayout root. Any other root type raises ClassCastException here.
            return new ActivityDeliveryDetailsBinding((LinearLayout) rootView, deliveryContentFrame);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
