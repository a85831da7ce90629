/*
 * Binds the activity_booking_summary layout: its root ConstraintLayout, the
 * booking_summary_fragment_container FrameLayout, and a toolbar wrapped as an AppBarHomeBinding.
 * The inflate overloads inflate the layout and call bind. bind looks up the container before the
 * toolbar. If a layout lacks both, the exception names booking_summary_fragment_container, and the
 * toolbar is never looked up.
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

public final class ActivityBookingSummaryBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A FrameLayout looked up by id. A returned binding always has it set.
     */
    @NonNull
    public final FrameLayout bookingSummaryFragmentContainer;

    /**
     * Though named toolbar, it is held as a nested AppBarHomeBinding built from the
     * booking_summary_toolbar view.
     */
    @NonNull
    public final AppBarHomeBinding bookingSummaryToolbar;

    private ActivityBookingSummaryBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout bookingSummaryFragmentContainer,
            @NonNull AppBarHomeBinding bookingSummaryToolbar) {
        this.rootView = rootView;
        this.bookingSummaryFragmentContainer = bookingSummaryFragmentContainer;
        this.bookingSummaryToolbar = bookingSummaryToolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityBookingSummaryBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attachment, so the root is left detached for the caller to place.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityBookingSummaryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed only for layout params. With attachToParent true, the root is added on
        // the next line, so parent must not be null.
        View root = inflater.inflate(R.layout.activity_booking_summary, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityBookingSummaryBinding bind(@NonNull View rootView) {
        int id;
        // Order matters for error reporting: the container is checked first, then the toolbar.
        // Whichever check fails first leaves its id in id for the message.
        missingId: {
            id = R.id.booking_summary_fragment_container;
            FrameLayout bookingSummaryFragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (bookingSummaryFragmentContainer == null) {
                break missingId;
            }

            id = R.id.booking_summary_toolbar;
            View bookingSummaryToolbar = ViewBindings.findChildViewById(rootView, id);
            if (bookingSummaryToolbar == null) {
                break missingId;
            }
            // Only reached after both lookups succeed, so AppBarHomeBinding.bind is never called
            // when the container is missing.
            AppBarHomeBinding binding_bookingSummaryToolbar = AppBarHomeBinding.bind(bookingSummaryToolbar);

            // The root must be a ConstraintLayout for this cast. Otherwise a ClassCastException is
            // thrown.
            return new ActivityBookingSummaryBinding((ConstraintLayout) rootView,
                    bookingSummaryFragmentContainer, binding_bookingSummaryToolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
