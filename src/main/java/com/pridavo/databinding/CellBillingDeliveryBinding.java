/*
 * Inflates a delivery line of the billing screen and exposes its LinearLayoutCompat root and two
 * text views, one for a name and one for a price. The inflate overloads delegate to bind, which
 * checks the name view before the price view. The binding is returned only when both are found.
 * Otherwise the id of the first missing one is turned into a resource name and thrown in a
 * NullPointerException.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class CellBillingDeliveryBinding implements ViewBinding {
	@NonNull
	private final LinearLayoutCompat rootView;

	@NonNull
	public final TextView billingDeliveryName;

	@NonNull
	public final TextView billingDeliveryPrice;

	private CellBillingDeliveryBinding(@NonNull LinearLayoutCompat rootView,
									   @NonNull TextView billingDeliveryName,
									   @NonNull TextView billingDeliveryPrice) {
		this.rootView = rootView;
		this.billingDeliveryName = billingDeliveryName;
		this.billingDeliveryPrice = billingDeliveryPrice;
	}

	@Override
	@NonNull
	public LinearLayoutCompat getRoot() {
		return rootView;
	}

	@NonNull
	public static CellBillingDeliveryBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static CellBillingDeliveryBinding inflate(@NonNull LayoutInflater inflater,
													 @Nullable ViewGroup parent, boolean attachToParent) {
		// Inflation never attaches; addView attaches afterwards when attachToParent is true, and
		// that path needs parent to be non-null.
		View root = inflater.inflate(R.layout.cell_billing_delivery, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static CellBillingDeliveryBinding bind(@NonNull View rootView) {
		// Holds the id of the first required view that is missing.
		int id;
		missingId:
		{
			id = com.pridavo.app.R.id.billing_delivery_name;
			// If the name view is missing, the price view is never searched, so the error names
			// only billing_delivery_name even when both are absent.
			TextView billingDeliveryName = ViewBindings.findChildViewById(rootView, id);
			if (billingDeliveryName == null) {
				break missingId;
			}

			id = com.pridavo.app.R.id.billing_delivery_price;
			TextView billingDeliveryPrice = ViewBindings.findChildViewById(rootView, id);
			if (billingDeliveryPrice == null) {
				break missingId;
			}

			// The root cast to LinearLayoutCompat comes after the lookups, so a wrong root type is
			// reported as ClassCastException only once every child has been found.
			return new CellBillingDeliveryBinding((LinearLayoutCompat) rootView, billingDeliveryName,
					billingDeliveryPrice);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
