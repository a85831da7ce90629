/*
 * Holds direct references to the views of the credits-pack cell so callers can fill in prices and
 * descriptions without repeated lookups. A binding comes either from inflate, which builds the
 * tree from the layout resource and passes it to bind, or from calling bind on a tree that is
 * already inflated. bind looks up all seven required child views in a fixed order and builds the
 * binding only when every lookup succeeds. If a view is missing, it throws with that ID's name.
 * The root must be a CardView, because bind casts it to one.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class CellCreditsPackBinding {
    /**
     * The root of the tree, kept private and exposed with its CardView type through getRoot_2 or
     * as a plain View through getRoot.
     */
    private final CardView rootView;
    public final LinearLayout creditsPackContainerPriceTotal;
    public final LinearLayout creditsPackContainerTop;
    public final TextView creditsPackPriceBonus;
    public final TextView creditsPackPricePaid;
    public final TextView creditsPackPriceTotal;
    public final TextView creditsPackPriceTotalDescription;
    public final TextView itemCreditsPackDiscountDescription;

    /**
     * Returns the same object as getRoot_2, widened to View for callers that only need a View.
     */
    public View getRoot() {
        return getRoot_2();
    }

    private CellCreditsPackBinding(CardView rootView, LinearLayout creditsPackContainerPriceTotal,
            LinearLayout creditsPackContainerTop, TextView creditsPackPriceBonus, TextView creditsPackPricePaid,
            TextView creditsPackPriceTotal, TextView creditsPackPriceTotalDescription,
            TextView itemCreditsPackDiscountDescription) {
        this.rootView = rootView;
        this.creditsPackContainerPriceTotal = creditsPackContainerPriceTotal;
        this.creditsPackContainerTop = creditsPackContainerTop;
        this.creditsPackPriceBonus = creditsPackPriceBonus;
        this.creditsPackPricePaid = creditsPackPricePaid;
        this.creditsPackPriceTotal = creditsPackPriceTotal;
        this.creditsPackPriceTotalDescription = creditsPackPriceTotalDescription;
        this.itemCreditsPackDiscountDescription = itemCreditsPackDiscountDescription;
    }

    public CardView getRoot_2() {
        return rootView;
    }

/**
 * Inflates with no parent, so the root is not attached anywhere and gets no layout parameters
 * derived from a parent.
 */
public static CellCreditsPackBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
}

/**
 * The parent goes to the inflater with attachToRoot false, so layout parameters can be derived
 * from it while attaching is left to addView. When attachToParent is true, parent must be non-null
 * or addView fails.
 */
public static CellCreditsPackBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_credits_pack, parent, false);
    if (attachToParent) {
        parent.addView(root);
    }
    return bind(root);
}

public static CellCreditsPackBinding bind(View rootView) {
    // After a break this still holds the ID of the last lookup tried, so the message names the
    // first view not found. For example, if the bonus price text is missing, the two container
    // lookups succeed and the exception reports credits_pack_price_bonus.
    int id;
    missingId: {
        id = com.pridavo.app.R.id.credits_pack_container_price_total;
        LinearLayout creditsPackContainerPriceTotal = ViewBindings.findChildViewById(rootView, id);
        if (creditsPackContainerPriceTotal == null) {
            break missingId;
        }

        id = com.pridavo.app.R.id.credits_pack_container_top;
        LinearLayout creditsPackContainerTop = ViewBindings.findChildViewById(rootView, id);
        if (creditsPackContainerTop == null) {
            break missingId;
        }

        id = com.pridavo.app.R.id.credits_pack_price_bonus;
        TextView creditsPackPriceBonus = ViewBindings.findChildViewById(rootView, id);
        if (creditsPackPriceBonus == null) {
            break missingId;
        }

        id = com.pridavo.app.R.id.credits_pack_price_paid;
        TextView creditsPackPricePaid = ViewBindings.findChildViewById(rootView, id);
        if (creditsPackPricePaid == null) {
            break missingId;
        }

        id = com.pridavo.app.R.id.credits_pack_price_total;
        TextView creditsPackPriceTotal = ViewBindings.findChildViewById(rootView, id);
        if (creditsPackPriceTotal == null) {
            break missingId;
        }

        id = com.pridavo.app.R.id.credits_pack_price_total_description;
        TextView creditsPackPriceTotalDescription = ViewBindings.findChildViewById(rootView, id);
        if (creditsPackPriceTotalDescription == null) {
            break missingId;
        }

        id = com.pridavo.app.R.id.item_credits_pack_discount_description;
        TextView itemCreditsPackDiscountDescription = ViewBindings.findChildViewById(rootView, id);
        if (itemCreditsPackDiscountDescription == null) {
            break missingId;
        }

        // The cast throws ClassCastException if the given root is not a CardView.
        return new CellCreditsPackBinding((CardView) rootView, creditsPackContainerPriceTotal,
                creditsPackContainerTop, creditsPackPriceBonus, creditsPackPricePaid,
                creditsPackPriceTotal, creditsPackPriceTotalDescription,
                itemCreditsPackDiscountDescription);
    }
    // Reached only through a break; turns the numeric ID into its resource name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
