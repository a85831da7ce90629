/*
 * Binds a LinearLayout block holding a title TextView; inflate expands the layout resource and
 * passes the root to bind, which checks for the title and builds the binding.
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

public final class InclusionPromotionalOfferInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView; bind assigns both from the one root view.
   */
  @NonNull
  public final LinearLayout promotionalOfferInfoLayout;

  @NonNull
  public final TextView promotionalOfferInfoTitle;

  private InclusionPromotionalOfferInfoBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout promotionalOfferInfoLayout,
      @NonNull TextView promotionalOfferInfoTitle) {
    this.rootView = rootView;
    this.promotionalOfferInfoLayout = promotionalOfferInfoLayout;
    this.promotionalOfferInfoTitle = promotionalOfferInfoTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InclusionPromotionalOfferInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InclusionPromotionalOfferInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is kept out of the inflater call so bind gets the layout root rather than the
    // parent.
    View root = inflater.inflate(R.layout.inclusion_promotional_offer_info, parent, false);
    // parent must not be null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InclusionPromotionalOfferInfoBinding bind(@NonNull View rootView) {
    // The cast comes before the title lookup here, so a root that is not a LinearLayout fails with
    // ClassCastException even if the title exists.
    LinearLayout promotionalOfferInfoLayout = (LinearLayout) rootView;

    TextView promotionalOfferInfoTitle = ViewBindings.findChildViewById(rootView, R.id.promotional_offer_info_title);
    // A missing title throws NullPointerException carrying its resource name rather than returning
    // null.
    if (promotionalOfferInfoTitle == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.promotional_offer_info_title);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new InclusionPromotionalOfferInfoBinding((LinearLayout) rootView,
        promotionalOfferInfoLayout, promotionalOfferInfoTitle);
  }
}
