/*
 * Inflates a billing cell with a LinearLayoutCompat root and exposes five views: a purchase-bill
 * image, a state container and three text views for date and price, station and state. Both
 * inflate overloads hand the inflated root to bind. bind looks up the five ids in a fixed order
 * and stops at the first one it cannot find. It then throws a NullPointerException naming that id,
 * so a layout missing several views reports only the earliest in this order.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class CellBillingBinding implements ViewBinding {
	@NonNull
	private final LinearLayoutCompat rootView;

	@NonNull
	public final ImageView billingImageviewPurchasebill;

	@NonNull
	public final ConstraintLayout billingLayoutState;

	@NonNull
	public final TextView billingTextViewDatePrice;

	@NonNull
	public final TextView billingTextViewStation;

	@NonNull
	public final TextView billingTextviewState;

	private CellBillingBinding(@NonNull LinearLayoutCompat rootView,
							   @NonNull ImageView billingImageviewPurchasebill,
							   @NonNull ConstraintLayout billingLayoutState,
							   @NonNull TextView billingTextViewDatePrice,
							   @NonNull TextView billingTextViewStation,
							   @NonNull TextView billingTextviewState) {
		this.rootView = rootView;
		this.billingImageviewPurchasebill = billingImageviewPurchasebill;
		this.billingLayoutState = billingLayoutState;
		this.billingTextViewDatePrice = billingTextViewDatePrice;
		this.billingTextViewStation = billingTextViewStation;
		this.billingTextviewState = billingTextviewState;
	}

	@Override
	@NonNull
	public LinearLayoutCompat getRoot() {
		return rootView;
	}

	@NonNull
	public static CellBillingBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static CellBillingBinding inflate(@NonNull LayoutInflater inflater,
											 @Nullable ViewGroup parent, boolean attachToParent) {
		// The parent is passed for layout parameters only; attaching is left to the addView call
		// so it happens at most once.
		View root = inflater.inflate(R.layout.cell_billing, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static CellBillingBinding bind(@NonNull View rootView) {
		// Holds the id of the first required view that is missing.
		int id;
		missingId:
		{
			// The order of these lookups decides the error. For example, if both
			// billing_text_view_station and billing_textview_state are absent, the break after the
			// station lookup leaves its id in id, and only the station view is named.
			id = com.pridavo.app.R.id.billing_imageview_purchasebill;
			ImageView billingImageviewPurchasebill = ViewBindings.findChildViewById(rootView, id);
			if (billingImageviewPurchasebill == null) {
				break missingId;
			}

			id = com.pridavo.app.R.id.billing_layout_state;
			// billingLayoutState must be a ConstraintLayout; a view of another class under this id
			// fails with ClassCastException at this assignment rather than the missing-view error.
			ConstraintLayout billingLayoutState = ViewBindings.findChildViewById(rootView, id);
			if (billingLayoutState == null) {
				break missingId;
			}

			id = com.pridavo.app.R.id.billing_text_view_date_price;
			TextView billingTextViewDatePrice = ViewBindings.findChildViewById(rootView, id);
			if (billingTextViewDatePrice == null) {
				break missingId;
			}

			id = com.pridavo.app.R.id.billing_text_view_station;
			TextView billingTextViewStation = ViewBindings.findChildViewById(rootView, id);
			if (billingTextViewStation == null) {
				break missingId;
			}

			id = com.pridavo.app.R.id.billing_textview_state;
			TextView billingTextviewState = ViewBindings.findChildViewById(rootView, id);
			if (billingTextviewState == null) {
				break missingId;
			}

			// Reached only after all five lookups return non-null, which is what backs the
			// non-null annotations on the fields.
			return new CellBillingBinding((LinearLayoutCompat) rootView, billingImageviewPurchasebill,
					billingLayoutState, billingTextViewDatePrice, billingTextViewStation,
					billingTextviewState);
		}
		// id still holds the value set just before the failed lookup, and getResourceName renders
		// it as a package:type/entry name.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
