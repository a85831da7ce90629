/*
 * Gives typed access to the activity_about_legal layout: its root LinearLayout and the
 * about_legal_content_frame FrameLayout. Both inflate overloads build the view tree and then hand
 * it to bind. bind can also be called on a tree that was inflated elsewhere. bind looks up the
 * frame and throws at once if it is absent, so a returned instance always has both views.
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

public final class ActivityAboutLegalBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Set only in bind, after a non-null lookup, so it is never null on a returned instance.
     */
    @NonNull
    public final FrameLayout aboutLegalContentFrame;

    private ActivityAboutLegalBinding(@NonNull LinearLayout rootView,
            @NonNull FrameLayout aboutLegalContentFrame) {
        this.rootView = rootView;
        this.aboutLegalContentFrame = aboutLegalContentFrame;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAboutLegalBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for inflating with no parent and no attachment. The result has no layout
        // params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAboutLegalBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach set to false, so parent only supplies layout params. Attaching is
        // done by hand on the next line, which means parent must be non-null whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.activity_about_legal, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAboutLegalBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out of this labeled block to the throw below. id still holds the
        // id that failed, so the message names that view.
        missingId: {
            id = R.id.about_legal_content_frame;
            FrameLayout aboutLegalContentFrame = ViewBindings.findChildViewById(rootView, id);
            if (aboutLegalContentFrame == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a LinearLayout. Any other root type fails
            // here with a ClassCastException.
            return new ActivityAboutLegalBinding((LinearLayout) rootView, aboutLegalContentFrame);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
