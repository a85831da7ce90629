/*
 * Binds the station details screen layout to typed fields: inflate builds the tree from
 * R.layout.fragment_station_details and bind finds each required view by id before calling the
 * private constructor. Besides collapsing toolbar, app bar, image, program list and go-to button
 * views, it holds a footer with a create-booking area made of a button, divider, loader, loader
 * container and next-slot text. One footer part is an included layout, which is stored as a nested
 * LayoutCartInfoFooterBinding built from the found view rather than as a raw view. Any missing
 * view makes bind throw, reporting the first id that was not found.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.pridavo.R;

/**
 * All fields are final and set only by the constructor, so the binding is a fixed snapshot of the
 * views found in one tree.
 */
public final class FragmentStationDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final Button goToButton;

  @NonNull
  public final AppBarLayout stationDetailsAppBarLayout;

  @NonNull
  public final ConstraintLayout stationDetailsFooter;

  /**
   * Unlike the other fields, this holds a binding object for the included cart info layout, so its
   * inner views are reached through that binding's own fields.
   */
  @NonNull
  public final LayoutCartInfoFooterBinding stationDetailsFooterCartInfo;

  @NonNull
  public final ConstraintLayout stationDetailsFooterCreateBooking;

  @NonNull
  public final Button stationDetailsFooterCreateBookingButton;

  /**
   * Typed as a plain View because the code only needs it as a view, with no widget-specific
   * methods.
   */
  @NonNull
  public final View stationDetailsFooterCreateBookingDivider;

  @NonNull
  public final ProgressBar stationDetailsFooterCreateBookingLoader;

  @NonNull
  public final FrameLayout stationDetailsFooterCreateBookingLoaderContainer;

  @NonNull
  public final TextView stationDetailsFooterCreateBookingNextBookingSlot;

  @NonNull
  public final ConstraintLayout stationDetailsLayoutHeaderHorizontal;

  @NonNull
  public final RecyclerView stationDetailsRecyclerViewProgram;

  @NonNull
  public final ImageView stationImageView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Called only from bind once every lookup and the nested binding have succeeded, so no argument
   * is null.
   */
  private FragmentStationDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull CollapsingToolbarLayout collapsingToolbarLayout,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull Button goToButton,
      @NonNull AppBarLayout stationDetailsAppBarLayout,
      @NonNull ConstraintLayout stationDetailsFooter,
      @NonNull LayoutCartInfoFooterBinding stationDetailsFooterCartInfo,
      @NonNull ConstraintLayout stationDetailsFooterCreateBooking,
      @NonNull Button stationDetailsFooterCreateBookingButton,
      @NonNull View stationDetailsFooterCreateBookingDivider,
      @NonNull ProgressBar stationDetailsFooterCreateBookingLoader,
      @NonNull FrameLayout stationDetailsFooterCreateBookingLoaderContainer,
      @NonNull TextView stationDetailsFooterCreateBookingNextBookingSlot,
      @NonNull ConstraintLayout stationDetailsLayoutHeaderHorizontal,
      @NonNull RecyclerView stationDetailsRecyclerViewProgram, @NonNull ImageView stationImageView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.goToButton = goToButton;
    this.stationDetailsAppBarLayout = stationDetailsAppBarLayout;
    this.stationDetailsFooter = stationDetailsFooter;
    this.stationDetailsFooterCartInfo = stationDetailsFooterCartInfo;
    this.stationDetailsFooterCreateBooking = stationDetailsFooterCreateBooking;
    this.stationDetailsFooterCreateBookingButton = stationDetailsFooterCreateBookingButton;
    this.stationDetailsFooterCreateBookingDivider = stationDetailsFooterCreateBookingDivider;
    this.stationDetailsFooterCreateBookingLoader = stationDetailsFooterCreateBookingLoader;
    this.stationDetailsFooterCreateBookingLoaderContainer = stationDetailsFooterCreateBookingLoaderContainer;
    this.stationDetailsFooterCreateBookingNextBookingSlot = stationDetailsFooterCreateBookingNextBookingSlot;
    this.stationDetailsLayoutHeaderHorizontal = stationDetailsLayoutHeaderHorizontal;
    this.stationDetailsRecyclerViewProgram = stationDetailsRecyclerViewProgram;
    this.stationImageView = stationImageView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStationDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching; the caller adds getRoot() to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStationDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and attaching manually makes the method return the layout root; if
    // attachToParent is true while parent is null, addView cannot be called on it.
    View root = inflater.inflate(R.layout.fragment_station_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStationDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run in a fixed order, with id updated before each one, so a break carries the first
    // failing id out of the block.
    missingId: {
      id = R.id.collapsingToolbarLayout;
      CollapsingToolbarLayout collapsingToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbarLayout == null) {
        break missingId;
      }

      id = R.id.coordinatorLayout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.go_to_button;
      Button goToButton = ViewBindings.findChildViewById(rootView, id);
      if (goToButton == null) {
        break missingId;
      }

      id = R.id.station_details_app_bar_layout;
      AppBarLayout stationDetailsAppBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (stationDetailsAppBarLayout == null) {
        break missingId;
      }

      id = R.id.station_details_footer;
      ConstraintLayout stationDetailsFooter = ViewBindings.findChildViewById(rootView, id);
      if (stationDetailsFooter == null) {
        break missingId;
      }

      id = R.id.station_details_footer_cart_info;
      // Found as a plain View because it is the root of the included layout; its typed children
      // come from the nested bind call that follows.
      View stationDetailsFooterCartInfo = ViewBindings.findChildViewById(rootView, id);
      if (stationDetailsFooterCartInfo == null) {
        break missingId;
      }
      // The nested bind runs as soon as the included root is found, before the views after it are
      // searched, so any failure inside it happens at this point in the order.
      LayoutCartInfoFooterBinding binding_stationDetailsFooterCartInfo = LayoutCartInfoFooterBinding.bind(stationDetailsFooterCartInfo);

      id = R.id.station_details_footer_create_booking;
      ConstraintLayout stationDetailsFooterCreateBooking = ViewBindings.findChildViewById(rootView, id);
      if (stationDetailsFooterCreateBooking == null) {
        break missingId;
      }

      id = R.id.station_details_footer_create_booking_button;
      Button stationDetailsFooterCreateBookingButton = ViewBindings.findChildViewById(rootView, id);
      if (stationDetailsFooterCreateBookingButton == null) {
        break missingId;
      }

      id = R.id.station_details_footer_create_booking_divider;
      View stationDetailsFooterCreateBookingDivider = ViewBindings.findChildViewById(rootView, id);
      if (stationDetailsFooterCreateBookingDivider == null) {
        break missingId;
      }

      id = R.id.station_details_footer_create_booking_loader;
      ProgressBar stationDetailsFooterCreateBookingLoader = ViewBindings.findChildViewById(rootView, id);
      if (stationDetailsFooterCreateBookingLoader == null) {
        break missingId;
      }

      id = R.id.station_details_footer_create_booking_loader_container;
      FrameLayout stationDetailsFooterCreateBookingLoaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (stationDetailsFooterCreateBookingLoaderContainer == null) {
        break missingId;
      }

      id = R.id.station_details_footer_create_booking_next_booking_slot;
      TextView stationDetailsFooterCreateBookingNextBookingSlot = ViewBindings.findChildViewById(rootView, id);
      if (stationDetailsFooterCreateBookingNextBookingSlot == null) {
        break missingId;
      }

      id = R.id.station_details_layout_header_horizontal;
      ConstraintLayout stationDetailsLayoutHeaderHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (stationDetailsLayoutHeaderHorizontal == null) {
        break missingId;
      }

      id = R.id.station_details_recycler_view_program;
      RecyclerView stationDetailsRecyclerViewProgram = ViewBindings.findChildViewById(rootView, id);
      if (stationDetailsRecyclerViewProgram == null) {
        break missingId;
      }

      id = R.id.station_image_view;
      ImageView stationImageView = ViewBindings.findChildViewById(rootView, id);
      if (stationImageView == null) {
        break missingId;
      }

      // This id comes from com.pridavo.app.R, while the other lookups in this method use the
      // imported com.pridavo.R.
      id = com.pridavo.app.R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; the nested cart info binding
      // is passed in place of its raw view.
      return new FragmentStationDetailsBinding((ConstraintLayout) rootView,
          collapsingToolbarLayout, coordinatorLayout, goToButton, stationDetailsAppBarLayout,
          stationDetailsFooter, binding_stationDetailsFooterCartInfo, stationDetailsFooterCreateBooking,
          stationDetailsFooterCreateBookingButton, stationDetailsFooterCreateBookingDivider,
          stationDetailsFooterCreateBookingLoader, stationDetailsFooterCreateBookingLoaderContainer,
          stationDetailsFooterCreateBookingNextBookingSlot,
          stationDetailsLayoutHeaderHorizontal, stationDetailsRecyclerViewProgram, stationImageView,
          toolbar);
    }
    // For example, if the toolbar is the only absent view, every earlier check passes, id is the
    // toolbar id, and the message shows its package:type/name resource string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
