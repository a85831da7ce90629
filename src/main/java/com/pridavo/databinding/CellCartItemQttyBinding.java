/*
 * Inflates a cart item quantity cell and exposes its ConstraintLayout root, an ImageView, a
 * separator View and a TextView. Both inflate overloads pass the root to bind. bind looks up the
 * image, then the separator, then the text, and stops at the first id not found. It then reports
 * that id in a NullPointerException, so the lookup order decides which view is named.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class CellCartItemQttyBinding implements ViewBinding {
	@NonNull
	private final ConstraintLayout rootView;

	@NonNull
	public final ImageView cellCartItemQttyImageView;

	@NonNull
	public final View cellCartItemQttySeparator;

	@NonNull
	public final TextView cellCartItemQttyTextView;

	private CellCartItemQttyBinding(@NonNull ConstraintLayout rootView,
									@NonNull ImageView cellCartItemQttyImageView,
									@NonNull View cellCartItemQttySeparator,
									@NonNull TextView cellCartItemQttyTextView) {
		this.rootView = rootView;
		this.cellCartItemQttyImageView = cellCartItemQttyImageView;
		this.cellCartItemQttySeparator = cellCartItemQttySeparator;
		this.cellCartItemQttyTextView = cellCartItemQttyTextView;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static CellCartItemQttyBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static CellCartItemQttyBinding inflate(@NonNull LayoutInflater inflater,
												  @Nullable ViewGroup parent, boolean attachToParent) {
		// Attach is false at inflation so the root is added to the parent at most once, by the
		// addView call below.
		View root = inflater.inflate(R.layout.cell_cart_item_qtty, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static CellCartItemQttyBinding bind(@NonNull View rootView) {
		// Holds the id of the first required view that is missing.
		int id;
		missingId:
		{
			id = R.id.cell_cart_item_qtty_image_view;
			// If the image view is missing, the separator and text views are never searched, so
			// the message names cell_cart_item_qtty_image_view even when all three are absent.
			ImageView cellCartItemQttyImageView = ViewBindings.findChildViewById(rootView, id);
			if (cellCartItemQttyImageView == null) {
				break missingId;
			}

			id = R.id.cell_cart_item_qtty_separator;
			// The separator is typed as a plain View, so any view class under this id is accepted;
			// only its absence fails.
			View cellCartItemQttySeparator = ViewBindings.findChildViewById(rootView, id);
			if (cellCartItemQttySeparator == null) {
				break missingId;
			}

			id = R.id.cell_cart_item_qtty_text_view;
			TextView cellCartItemQttyTextView = ViewBindings.findChildViewById(rootView, id);
			if (cellCartItemQttyTextView == null) {
				break missingId;
			}

			// All three lookups succeeded by this point, which backs the non-null fields; the root
			// must still be a ConstraintLayout for the cast to pass.
			return new CellCartItemQttyBinding((ConstraintLayout) rootView, cellCartItemQttyImageView,
					cellCartItemQttySeparator, cellCartItemQttyTextView);
		}
		// getResourceName renders the failing id as its full resource name, for example the
		// separator's entry when only that view is absent.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
