/*
 * Binds the activity_delivery_qrcode layout and exposes its root LinearLayout, two CardView rows,
 * a FrameLayout and an ImageView. inflate inflates the layout and passes the tree to bind. bind
 * resolves four ids in a fixed order, and the first one it cannot find is named in the exception.
 * For example, if only qrCodeImageView is absent, the first three lookups succeed and the message
 * names qrCodeImageView.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class ActivityDeliveryQrcodeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Looked up with an id from com.pridavo.app.R, unlike contentView and currentBalanceRow.
     */
    @NonNull
    public final CardView addFundsRow;

    @NonNull
    public final FrameLayout contentView;

    @NonNull
    public final CardView currentBalanceRow;

    /**
     * Its id also comes from com.pridavo.app.R.
     */
    @NonNull
    public final ImageView qrCodeImageView;

    private ActivityDeliveryQrcodeBinding(@NonNull LinearLayout rootView,
            @NonNull CardView addFundsRow, @NonNull FrameLayout contentView,
            @NonNull CardView currentBalanceRow, @NonNull ImageView qrCodeImageView) {
        this.rootView = rootView;
        this.addFundsRow = addFundsRow;
        this.contentView = contentView;
        this.currentBalanceRow = currentBalanceRow;
        this.qrCodeImageView = qrCodeImageView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDeliveryQrcodeBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDeliveryQrcodeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attach is passed as false so parent only supplies layout params. When attachToParent is
        // true, parent must be non-null, because addView is called on it.
        View root = inflater.inflate(R.layout.activity_delivery_qrcode, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDeliveryQrcodeBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in the order add_funds_row, content_view, current_balance_row,
        // qrCodeImageView. A null at any step breaks here to the throw, carrying that step's id.
        missingId: {
            // These two ids come from the app module's R class
            id = com.pridavo.app.R.id.add_funds_row;
            CardView addFundsRow = ViewBindings.findChildViewById(rootView, id);
            if (addFundsRow == null) {
                break missingId;
            }

            // This id and current_balance_row come from com.pridavo.R, while the others come from
            // com.pridavo.app.R. Both are searched under the same root.
            id = R.id.content_view;
            FrameLayout contentView = ViewBindings.findChildViewById(rootView, id);
            if (contentView == null) {
                break missingId;
            }

            id = R.id.current_balance_row;
            CardView currentBalanceRow = ViewBindings.findChildViewById(rootView, id);
            if (currentBalanceRow == null) {
                break missingId;
            }

            // Last of the four lookups, so it is reached only when the other three views exist.
            id = com.pridavo.app.R.id.qrCodeImageView;
            ImageView qrCodeImageView = ViewBindings.findChildViewById(rootView, id);
            if (qrCodeImageView == null) {
                break missingId;
            }

            // The root is cast to LinearLayout. A different root type fails with
            // ClassCastException.
            return new ActivityDeliveryQrcodeBinding((LinearLayout) rootView, addFundsRow,
                    contentView, currentBalanceRow, qrCodeImageView);
        }
        // The failing id is turned into its name through rootView's Resources, whichever R class
        // supplied the id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
