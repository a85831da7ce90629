/*
 * Inflates the update-password screen and holds typed references to its views: the root
 * ConstraintLayout, the nested app bar binding and a FrameLayout content container. Both inflate
 * overloads end in bind. bind looks up each required view by id, wraps the app bar view in its own
 * AppBarHomeBinding, and fails with a NullPointerException naming the first id it cannot find.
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

public final class ActivityUpdatePasswordBinding implements ViewBinding {
	@NonNull
	private final ConstraintLayout rootView;

	@NonNull
	public final AppBarHomeBinding appBarLayout;

	@NonNull
	public final FrameLayout contentLayout;

	private ActivityUpdatePasswordBinding(@NonNull ConstraintLayout rootView,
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
	public static ActivityUpdatePasswordBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static ActivityUpdatePasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		// The inflater is always told not to attach, so the parent only supplies layout
		// parameters. Attaching, when asked, is done by addView, which needs a non-null parent
		// whenever attachToParent is true.
		View root = inflater.inflate(R.layout.activity_update_password, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static ActivityUpdatePasswordBinding bind(@NonNull View rootView) {
		// Holds the id of the first required view that is missing.
		int id;
		missingId:
		{
			id = R.id.appBarLayout;
			// The app bar is checked first, so when both views are absent the error names
			// appBarLayout.
			View appBarLayout = ViewBindings.findChildViewById(rootView, id);
			if (appBarLayout == null) {
				break missingId;
			}
			// A found app bar view must itself be a CoordinatorLayout holding a toolbar, or this
			// nested bind throws before contentLayout is even looked up.
			AppBarHomeBinding binding_appBarLayout = AppBarHomeBinding.bind(appBarLayout);

			id = R.id.contentLayout;
			FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
			if (contentLayout == null) {
				break missingId;
			}

			return new ActivityUpdatePasswordBinding((ConstraintLayout) rootView, binding_appBarLayout,
					contentLayout);
		}
		// getResourceName turns the numeric id held in id into its full package:type/entry name
		// for the message.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
