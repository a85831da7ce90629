/*
 * Inflates a calendar choice cell and exposes its ConstraintLayout root and one title TextView.
 * The inflate overloads end in bind. bind builds the binding only when the title is found below
 * the root and otherwise throws a NullPointerException naming the title id.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class CellCalendarChoiceBinding implements ViewBinding {
	@NonNull
	private final ConstraintLayout rootView;

	@NonNull
	public final TextView cellCalendarTitle;

	private CellCalendarChoiceBinding(@NonNull ConstraintLayout rootView,
									  @NonNull TextView cellCalendarTitle) {
		this.rootView = rootView;
		this.cellCalendarTitle = cellCalendarTitle;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static CellCalendarChoiceBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static CellCalendarChoiceBinding inflate(@NonNull LayoutInflater inflater,
													@Nullable ViewGroup parent, boolean attachToParent) {
		// The parent shapes the root's layout parameters here, while the addView below decides
		// whether the root is actually attached.
		View root = inflater.inflate(R.layout.cell_calendar_choice, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static CellCalendarChoiceBinding bind(@NonNull View rootView) {
		// Holds the id of the first required view that is missing.
		int id;
		missingId:
		{
			id = com.pridavo.app.R.id.cell_calendar_title;
			// A view under this id that is not a TextView fails with ClassCastException at this
			// assignment instead of reaching the missing-view message.
			TextView cellCalendarTitle = ViewBindings.findChildViewById(rootView, id);
			if (cellCalendarTitle == null) {
				break missingId;
			}

			// The cast requires the inflated root to be a ConstraintLayout.
			return new CellCalendarChoiceBinding((ConstraintLayout) rootView, cellCalendarTitle);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
