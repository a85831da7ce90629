/*
 * Gives typed access to the main station screen layout: five FrameLayout slots (filter, list, map,
 * popup information and wallet content), a location button, and a promotions badge layout with its
 * text. The inflate overloads create the ConstraintLayout tree and delegate to bind. bind resolves
 * all eight children in a fixed order before the private constructor stores them in final fields.
 * If the layout lacks any of these IDs, bind throws instead of returning a partial binding.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class FragmentStationMapAndListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout fragmentFilterContent;

  @NonNull
  public final FrameLayout fragmentListContent;

  @NonNull
  public final ConstraintLayout fragmentMapButtonLocation;

  @NonNull
  public final FrameLayout fragmentMapContent;

  @NonNull
  public final FrameLayout fragmentPopupInformationContent;

  @NonNull
  public final FrameLayout fragmentWalletPrestaContent;

  @NonNull
  public final ConstraintLayout promotionsLayoutBadge;

  @NonNull
  public final TextView promotionsTextviewBadge;

  /**
   * Receives only views that bind has already checked for null; being private, nothing else can
   * call it.
   */
  private FragmentStationMapAndListBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout fragmentFilterContent, @NonNull FrameLayout fragmentListContent,
      @NonNull ConstraintLayout fragmentMapButtonLocation, @NonNull FrameLayout fragmentMapContent,
      @NonNull FrameLayout fragmentPopupInformationContent,
      @NonNull FrameLayout fragmentWalletPrestaContent,
      @NonNull ConstraintLayout promotionsLayoutBadge, @NonNull TextView promotionsTextviewBadge) {
    this.rootView = rootView;
    this.fragmentFilterContent = fragmentFilterContent;
    this.fragmentListContent = fragmentListContent;
    this.fragmentMapButtonLocation = fragmentMapButtonLocation;
    this.fragmentMapContent = fragmentMapContent;
    this.fragmentPopupInformationContent = fragmentPopupInformationContent;
    this.fragmentWalletPrestaContent = fragmentWalletPrestaContent;
    this.promotionsLayoutBadge = promotionsLayoutBadge;
    this.promotionsTextviewBadge = promotionsTextviewBadge;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument inflate with no parent and no attaching, so the root has no layout
   * parameters until a caller adds it somewhere.
   */
  @NonNull
  public static FragmentStationMapAndListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStationMapAndListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root itself; parent, when
    // present, is used only for layout parameters.
    View root = inflater.inflate(R.layout.fragment_station_map_and_list, parent, false);
    // Attaching requires a non-null parent, as addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStationMapAndListBinding bind(@NonNull View rootView) {
    // Set before every lookup so that the failure path below knows which ID was being searched.
    int id;
    // Example: if the layout has fragment_filter_content and fragment_list_content but no
    // fragment_map_button_location, the third check breaks out with id still set to that button's
    // ID, the message names it, and the five later lookups are skipped.
    missingId: {
      id = R.id.fragment_filter_content;
      // findChildViewById searches below rootView, so a match on the root itself is not found.
      FrameLayout fragmentFilterContent = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFilterContent == null) {
        break missingId;
      }

      id = R.id.fragment_list_content;
      FrameLayout fragmentListContent = ViewBindings.findChildViewById(rootView, id);
      if (fragmentListContent == null) {
        break missingId;
      }

      id = R.id.fragment_map_button_location;
      ConstraintLayout fragmentMapButtonLocation = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMapButtonLocation == null) {
        break missingId;
      }

      id = R.id.fragment_map_content;
      FrameLayout fragmentMapContent = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMapContent == null) {
        break missingId;
      }

      id = R.id.fragment_popup_information_content;
      FrameLayout fragmentPopupInformationContent = ViewBindings.findChildViewById(rootView, id);
      if (fragmentPopupInformationContent == null) {
        break missingId;
      }

      id = R.id.fragment_wallet_presta_content;
      FrameLayout fragmentWalletPrestaContent = ViewBindings.findChildViewById(rootView, id);
      if (fragmentWalletPrestaContent == null) {
        break missingId;
      }

      id = R.id.promotions_layout_badge;
      ConstraintLayout promotionsLayoutBadge = ViewBindings.findChildViewById(rootView, id);
      if (promotionsLayoutBadge == null) {
        break missingId;
      }

      id = R.id.promotions_textview_badge;
      TextView promotionsTextviewBadge = ViewBindings.findChildViewById(rootView, id);
      if (promotionsTextviewBadge == null) {
        break missingId;
      }

      // Cast to ConstraintLayout; a root of another type throws ClassCastException here.
      return new FragmentStationMapAndListBinding((ConstraintLayout) rootView,
          fragmentFilterContent, fragmentListContent, fragmentMapButtonLocation, fragmentMapContent,
          fragmentPopupInformationContent, fragmentWalletPrestaContent, promotionsLayoutBadge,
          promotionsTextviewBadge);
    }
    // Resolves the failing numeric ID to its resource name so the error is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
