/*
 * Inflates the app bar layout and exposes its CoordinatorLayout root and the Toolbar inside it.
 * The activity bindings in this package call bind on their appBarLayout view, so this check runs
 * whenever those screens are bound. bind needs the root to be a CoordinatorLayout and a toolbar
 * somewhere below it.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class AppBarHomeBinding implements ViewBinding {
	@NonNull
	private final CoordinatorLayout rootView;

	@NonNull
	public final CoordinatorLayout coordinatorLayout;

	@NonNull
	public final Toolbar toolbar;

	private AppBarHomeBinding(@NonNull CoordinatorLayout rootView,
							  @NonNull CoordinatorLayout coordinatorLayout, @NonNull Toolbar toolbar) {
		this.rootView = rootView;
		this.coordinatorLayout = coordinatorLayout;
		this.toolbar = toolbar;
	}

	@Override
	@NonNull
	public CoordinatorLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static AppBarHomeBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static AppBarHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		// With attach false the parent only informs layout parameters, and addView does the
		// attaching when it is requested.
		View root = inflater.inflate(R.layout.app_bar_home, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static AppBarHomeBinding bind(@NonNull View rootView) {
		// The root view itself is the coordinator layout.
		CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

		// Only one view is required here, so on failure id can only hold the toolbar id.
		int id;
		missingId:
		{
			id = com.pridavo.app.R.id.toolbar;
			Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
			if (toolbar == null) {
				break missingId;
			}

			return new AppBarHomeBinding((CoordinatorLayout) rootView, coordinatorLayout, toolbar);
		}
		// The message carries the full resource name of the toolbar id, which shows the package
		// and entry of the view that was not found.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
