/*
 * Inflates the vehicle feature screen and keeps typed references to its root ConstraintLayout, its
 * nested app bar binding and its FrameLayout content area. Both inflate overloads pass the
 * inflated root to bind. bind checks the required ids in a fixed order and builds the binding only
 * when every one is found; otherwise it reports the first missing id.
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

public final class ActivityVehicleFeatureBinding implements ViewBinding {
	@NonNull
	private final ConstraintLayout rootView;

	@NonNull
	public final AppBarHomeBinding appBarLayout;

	@NonNull
	public final FrameLayout contentLayout;

	private ActivityVehicleFeatureBinding(@NonNull ConstraintLayout rootView,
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
	public static ActivityVehicleFeatureBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static ActivityVehicleFeatureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		// Inflating with attach set to false lets parent shape the layout parameters without
		// adding the view twice; the explicit addView below does the attaching.
		View root = inflater.inflate(R.layout.activity_vehicle_feature, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static ActivityVehicleFeatureBinding bind(@NonNull View rootView) {
		// Holds the id of the first required view that is missing.
		int id;
		missingId:
		{
			id = R.id.appBarLayout;
			// The lookup searches the views under rootView, and its result is cast to the declared
			// type on assignment, so a view of the wrong class fails with ClassCastException here.
			View appBarLayout = ViewBindings.findChildViewById(rootView, id);
			if (appBarLayout == null) {
				break missingId;
			}
			// The app bar gets its own binding, so its toolbar is checked now; a missing toolbar
			// is reported before contentLayout.
			AppBarHomeBinding binding_appBarLayout = AppBarHomeBinding.bind(appBarLayout);

			id = R.id.contentLayout;
			FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
			if (contentLayout == null) {
				break missingId;
			}

			// The root is cast last, after all lookups succeed, so a layout whose root is not a
			// ConstraintLayout still fails, with ClassCastException rather than the missing-view
			// error.
			return new ActivityVehicleFeatureBinding((ConstraintLayout) rootView, binding_appBarLayout,
					contentLayout);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
