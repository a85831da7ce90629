/*
 * Binds a LinearLayout block with a title TextView; inflate expands the layout, and bind checks
 * for the title and throws with its resource name when it is absent.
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

public final class InclusionDroughtInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView droughtInfoTitle;

  /**
   * Holds the same object as rootView; bind fills both from one cast, so the two names are
   * interchangeable.
   */
  @NonNull
  public final LinearLayout promotionalOfferInfoLayout;

  private InclusionDroughtInfoBinding(@NonNull LinearLayout rootView,
      @NonNull TextView droughtInfoTitle, @NonNull LinearLayout promotionalOfferInfoLayout) {
    this.rootView = rootView;
    this.droughtInfoTitle = droughtInfoTitle;
    this.promotionalOfferInfoLayout = promotionalOfferInfoLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InclusionDroughtInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InclusionDroughtInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params; attachment is done separately so bind receives the
    // inflated root itself.
    View root = inflater.inflate(R.layout.inclusion_drought_info, parent, false);
    // Requires a non-null parent when the flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InclusionDroughtInfoBinding bind(@NonNull View rootView) {
    // Searched by id below rootView; the title must be present or no binding is created.
    TextView droughtInfoTitle = ViewBindings.findChildViewById(rootView, R.id.drought_info_title);
    if (droughtInfoTitle == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.drought_info_title);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Reuses the root instead of a lookup, so the cast to LinearLayout is the only check for this
    // field; a different root type throws ClassCastException here.
    LinearLayout promotionalOfferInfoLayout = (LinearLayout) rootView;

    return new InclusionDroughtInfoBinding((LinearLayout) rootView, droughtInfoTitle,
        promotionalOfferInfoLayout);
  }
}
