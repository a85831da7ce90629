/*
 * Inflates a single about cell and exposes its LinearLayout root and the one TextView inside it.
 * The inflate overloads end in bind. bind returns a binding only when that TextView is found below
 * the root and throws a NullPointerException naming its id otherwise.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class CellAboutBinding implements ViewBinding {
	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final TextView cellAboutTextView;

	private CellAboutBinding(@NonNull LinearLayout rootView, @NonNull TextView cellAboutTextView) {
		this.rootView = rootView;
		this.cellAboutTextView = cellAboutTextView;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static CellAboutBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static CellAboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		// Attach is always false at inflation, and addView is called only when attachToParent is
		// true, which then needs a non-null parent.
		View root = inflater.inflate(R.layout.cell_about, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static CellAboutBinding bind(@NonNull View rootView) {
		// Holds the id of the first required view that is missing.
		int id;
		missingId:
		{
			id = com.pridavo.app.R.id.cell_about_text_view;
			// The lookup covers the views under the root, not the root itself, so a root that
			// carries this id does not count as a match.
			TextView cellAboutTextView = ViewBindings.findChildViewById(rootView, id);
			if (cellAboutTextView == null) {
				break missingId;
			}

			// The root must be a LinearLayout; any other root type fails this cast with
			// ClassCastException.
			return new CellAboutBinding((LinearLayout) rootView, cellAboutTextView);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
