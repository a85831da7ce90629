/*
 * Binds the promotion overlay layout, whose ConstraintLayout root appears twice: as getRoot and as
 * fragmentMapLayoutPromotion. Only promotionsImageview needs a lookup, and bind throws with that
 * ID's resource name when the layout lacks it. The inflate overloads feed their inflated root into
 * bind.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class FragmentStationMapAndListShadowPromoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout fragmentMapLayoutPromotion;

  @NonNull
  public final ImageView promotionsImageview;

  private FragmentStationMapAndListShadowPromoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout fragmentMapLayoutPromotion,
      @NonNull ImageView promotionsImageview) {
    this.rootView = rootView;
    this.fragmentMapLayoutPromotion = fragmentMapLayoutPromotion;
    this.promotionsImageview = promotionsImageview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStationMapAndListShadowPromoBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStationMapAndListShadowPromoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the layout root, not parent, reaches bind; attaching
    // happens by addView when asked.
    View root = inflater.inflate(R.layout.fragment_station_map_and_list_shadow_promo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStationMapAndListShadowPromoBinding bind(@NonNull View rootView) {
    // The root is itself the promotion layout, so it is cast rather than searched;
    // findChildViewById looks only beneath the root and does not match the root itself.
    ConstraintLayout fragmentMapLayoutPromotion = (ConstraintLayout) rootView;

    int id = R.id.promotions_imageview;
    ImageView promotionsImageview = ViewBindings.findChildViewById(rootView, id);
    // With just one lookup, the failure is reported inline rather than through a labelled block.
    if (promotionsImageview == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Both arguments are the same object, so changes made through fragmentMapLayoutPromotion also
    // show on getRoot.
    return new FragmentStationMapAndListShadowPromoBinding((ConstraintLayout) rootView,
        fragmentMapLayoutPromotion, promotionsImageview);
  }
}
