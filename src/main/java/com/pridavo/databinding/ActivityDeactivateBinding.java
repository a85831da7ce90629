/*
 * Binds the activity_deactivate layout and exposes its root LinearLayout and the
 * deactivate_content_frame FrameLayout. inflate creates the view tree and passes it to bind. bind
 * looks up the frame and throws, naming the id, when it is missing.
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

public final class ActivityDeactivateBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Non-null on any returned binding, since bind only constructs after finding it.
     */
    @NonNull
    public final FrameLayout deactivateContentFrame;

    private ActivityDeactivateBinding(@NonNull LinearLayout rootView,
            @NonNull FrameLayout deactivateContentFrame) {
        this.rootView = rootView;
        this.deactivateContentFrame = deactivateContentFrame;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDeactivateBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attachment. The caller places the root itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDeactivateBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent lends layout params only. If attachToParent is true, it must be non-null, because
        // the root is added to it with addView.
        View root = inflater.inflate(R.layout.activity_deactivate, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDeactivateBinding bind(@NonNull View rootView) {
        int id;
        // If the frame is absent, the break jumps to the throw, with id still holding
        // deactivate_content_frame for the message.
        missingId: {
            id = R.id.deactivate_content_frame;
            FrameLayout deactivateContentFrame = ViewBindings.findChildViewById(rootView, id);
            if (deactivateContentFrame == null) {
                break missingId;
            }

            // The cast fails with ClassCastException unless the layout's root is a LinearLayout.
            return new ActivityDeactivateBinding((LinearLayout) rootView, deactivateContentFrame);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
