/*
 * Binds the activity_credits_packs layout: its root LinearLayout and the
 * credits_packs_content_frame FrameLayout. inflate builds the tree and calls bind. bind finds the
 * frame or throws an exception naming its id, so a returned binding always holds both views.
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

public final class ActivityCreditsPacksBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Assigned only after a non-null lookup in bind.
     */
    @NonNull
    public final FrameLayout creditsPacksContentFrame;

    private ActivityCreditsPacksBinding(@NonNull LinearLayout rootView,
            @NonNull FrameLayout creditsPacksContentFrame) {
        this.rootView = rootView;
        this.creditsPacksContentFrame = creditsPacksContentFrame;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCreditsPacksBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and leaves the root detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCreditsPacksBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false means parent only supplies layout params. When
        // attachToParent is true, parent must be non-null, because addView is called on it.
        View root = inflater.inflate(R.layout.activity_credits_packs, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCreditsPacksBinding bind(@NonNull View rootView) {
        int id;
        // A missing frame breaks to the throw with id set to credits_packs_content_frame.
        missingId: {
            id = R.id.credits_packs_content_frame;
            FrameLayout creditsPacksContentFrame = ViewBindings.findChildViewById(rootView, id);
            if (creditsPacksContentFrame == null) {
                break missingId;
            }

            // Requires the layout's root to be a LinearLayout. Any other type throws
            // ClassCastException.
            return new ActivityCreditsPacksBinding((LinearLayout) rootView,
                    creditsPacksContentFrame);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
