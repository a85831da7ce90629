/*
 * Inflates the vehicle feature list screen and exposes its root ConstraintLayout, its app bar
 * binding and a RecyclerView. The inflate overloads delegate to bind, which resolves the views one
 * by one in the order they are declared. The first lookup that returns null stops the search, and
 * the id left in id names the missing view in the thrown exception.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class ActivityVehicleFeatureListBinding implements ViewBinding {
	@NonNull
	private final ConstraintLayout rootView;

	@NonNull
	public final AppBarHomeBinding appBarLayout;

	@NonNull
	public final RecyclerView recyclerView;

	private ActivityVehicleFeatureListBinding(@NonNull ConstraintLayout rootView,
											  @NonNull AppBarHomeBinding appBarLayout, @NonNull RecyclerView recyclerView) {
		this.rootView = rootView;
		this.appBarLayout = appBarLayout;
		this.recyclerView = recyclerView;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static ActivityVehicleFeatureListBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static ActivityVehicleFeatureListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		// Passing parent here with attach false still lets the parent's layout parameters apply to
		// the root; the addView call then attaches only when asked.
		View root = inflater.inflate(R.layout.activity_vehicle_feature_list, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static ActivityVehicleFeatureListBinding bind(@NonNull View rootView) {
		// Holds the id of the first required view that is missing.
		int id;
		missingId:
		{
			id = R.id.appBarLayout;
			// If appBarLayout is missing, the break leaves id set to its value, so the message
			// names appBarLayout and the RecyclerView is never searched.
			View appBarLayout = ViewBindings.findChildViewById(rootView, id);
			if (appBarLayout == null) {
				break missingId;
			}
			AppBarHomeBinding binding_appBarLayout = AppBarHomeBinding.bind(appBarLayout);

			id = com.pridavo.app.R.id.recyclerView;
			// A view found under this id that is not a RecyclerView throws ClassCastException at
			// this assignment instead of being reported as missing.
			RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
			if (recyclerView == null) {
				break missingId;
			}

			return new ActivityVehicleFeatureListBinding((ConstraintLayout) rootView, binding_appBarLayout,
					recyclerView);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
