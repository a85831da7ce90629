/*
 * Inflates a car wash deal cell with a LinearLayout root and exposes nine views: an add button
 * container, a tag layout, a promotional offer container, five text views for content, prices,
 * quantity and title, and an indicator view. Both inflate overloads end in bind. bind looks up
 * each id in the order the fields are declared and stops at the first one not found. That id is
 * then reported by name in a NullPointerException, and the binding is built only when all nine are
 * present.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;
import com.pridavo.utils.TagLayout;

public final class CellCarwashDealBinding implements ViewBinding {
	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final ConstraintLayout carwashDealButtonAdd;

	/**
	 * The view with this id must be a com.pridavo.utils.TagLayout or a subclass. Any other class
	 * fails the cast at assignment.
	 */
	@NonNull
	public final TagLayout carwashDealChipgroupTags;

	@NonNull
	public final LinearLayout carwashDealPromotionalOfferContainer;

	@NonNull
	public final TextView carwashDealTextviewContent;

	@NonNull
	public final TextView carwashDealTextviewPriceAfter;

	@NonNull
	public final TextView carwashDealTextviewPriceBefore;

	@NonNull
	public final TextView carwashDealTextviewQuantity;

	@NonNull
	public final TextView carwashDealTextviewTitle;

	@NonNull
	public final View carwashDealViewIndicator;

	private CellCarwashDealBinding(@NonNull LinearLayout rootView,
								   @NonNull ConstraintLayout carwashDealButtonAdd,
								   @NonNull TagLayout carwashDealChipgroupTags,
								   @NonNull LinearLayout carwashDealPromotionalOfferContainer,
								   @NonNull TextView carwashDealTextviewContent,
								   @NonNull TextView carwashDealTextviewPriceAfter,
								   @NonNull TextView carwashDealTextviewPriceBefore,
								   @NonNull TextView carwashDealTextviewQuantity,
								   @NonNull TextView carwashDealTextviewTitle,
								   @NonNull View carwashDealViewIndicator) {
		this.rootView = rootView;
		this.carwashDealButtonAdd = carwashDealButtonAdd;
		this.carwashDealChipgroupTags = carwashDealChipgroupTags;
		this.carwashDealPromotionalOfferContainer = carwashDealPromotionalOfferContainer;
		this.carwashDealTextviewContent = carwashDealTextviewContent;
		this.carwashDealTextviewPriceAfter = carwashDealTextviewPriceAfter;
		this.carwashDealTextviewPriceBefore = carwashDealTextviewPriceBefore;
		this.carwashDealTextviewQuantity = carwashDealTextviewQuantity;
		this.carwashDealTextviewTitle = carwashDealTextviewTitle;
		this.carwashDealViewIndicator = carwashDealViewIndicator;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static CellCarwashDealBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static CellCarwashDealBinding inflate(@NonNull LayoutInflater inflater,
												 @Nullable ViewGroup parent, boolean attachToParent) {
		// The parent is used only for layout parameters during inflation; the addView call
		// attaches the root when attachToParent is true, which then requires a non-null parent.
		View root = inflater.inflate(R.layout.cell_carwash_deal, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static CellCarwashDealBinding bind(@NonNull View rootView) {
		// Holds the id of the first required view that is missing.
		int id;
		missingId:
		{
			id = R.id.carwash_deal_button_add;
			// The add button is held as a ConstraintLayout, so a view of another class under this
			// id fails with ClassCastException here rather than being reported as missing.
			ConstraintLayout carwashDealButtonAdd = ViewBindings.findChildViewById(rootView, id);
			if (carwashDealButtonAdd == null) {
				break missingId;
			}

			id = R.id.carwash_deal_chipgroup_tags;
			// This is the second lookup, so a missing tag layout is reported only when the add
			// button was found; with both absent the message names carwash_deal_button_add.
			TagLayout carwashDealChipgroupTags = ViewBindings.findChildViewById(rootView, id);
			if (carwashDealChipgroupTags == null) {
				break missingId;
			}

			id = R.id.carwash_deal_promotional_offer_container;
			// The promotional offer container must be a LinearLayout; it is found by searching
			// below the root, not by matching the root itself.
			LinearLayout carwashDealPromotionalOfferContainer = ViewBindings.findChildViewById(rootView, id);
			if (carwashDealPromotionalOfferContainer == null) {
				break missingId;
			}

			id = R.id.carwash_deal_textview_content;
			TextView carwashDealTextviewContent = ViewBindings.findChildViewById(rootView, id);
			if (carwashDealTextviewContent == null) {
				break missingId;
			}

			id = R.id.carwash_deal_textview_price_after;
			// The two price views are separate lookups, so a layout with only one of them still
			// fails. For example, with price_after present and price_before absent, the break
			// after the price_before lookup leaves its id to be reported.
			TextView carwashDealTextviewPriceAfter = ViewBindings.findChildViewById(rootView, id);
			if (carwashDealTextviewPriceAfter == null) {
				break missingId;
			}

			id = R.id.carwash_deal_textview_price_before;
			TextView carwashDealTextviewPriceBefore = ViewBindings.findChildViewById(rootView, id);
			if (carwashDealTextviewPriceBefore == null) {
				break missingId;
			}

			id = R.id.carwash_deal_textview_quantity;
			TextView carwashDealTextviewQuantity = ViewBindings.findChildViewById(rootView, id);
			if (carwashDealTextviewQuantity == null) {
				break missingId;
			}

			id = R.id.carwash_deal_textview_title;
			TextView carwashDealTextviewTitle = ViewBindings.findChildViewById(rootView, id);
			if (carwashDealTextviewTitle == null) {
				break missingId;
			}

			id = R.id.carwash_deal_view_indicator;
			// The indicator is the last lookup and is typed as a plain View, so it accepts any
			// view class; reaching the constructor means all nine lookups returned non-null.
			View carwashDealViewIndicator = ViewBindings.findChildViewById(rootView, id);
			if (carwashDealViewIndicator == null) {
				break missingId;
			}

			// The root is cast to LinearLayout only after every child is found, so a wrong root
			// type surfaces as ClassCastException and not as a missing-view error.
			return new CellCarwashDealBinding((LinearLayout) rootView, carwashDealButtonAdd,
					carwashDealChipgroupTags, carwashDealPromotionalOfferContainer,
					carwashDealTextviewContent, carwashDealTextviewPriceAfter,
					carwashDealTextviewPriceBefore, carwashDealTextviewQuantity,
					carwashDealTextviewTitle, carwashDealViewIndicator);
		}
		// id holds the value set just before the failed lookup, and getResourceName turns it into
		// a package:type/entry name for the message.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
