/*
 * Wraps one inflated station-header layout, a LinearLayout root, and exposes twenty-six of its
 * child views as typed final fields so callers can fill them without doing their own ID lookups.
 * Callers either use an inflate overload, which inflates cell_carwash_station_header and hands the
 * result to bind, or call bind directly on a view they already inflated. bind resolves every child
 * by ID in a fixed order and builds the object only when all of them are found; otherwise it
 * throws. Once built, the object holds no other state, and its field references are final.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

/**
 * Final with a private constructor, so an instance can only be obtained through bind or through
 * the inflate overloads that call it.
 */
public final class CellCarwashStationHeaderBinding implements ViewBinding {
  /**
   * Held with its concrete type so getRoot can return a LinearLayout without a cast at call sites.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field below is assigned once in the constructor from a lookup that bind has
   * already checked for null, so callers may use them without null checks for the life of this
   * object.
   */
  @NonNull
  public final TextView aboutStationTextView;

  @NonNull
  public final ImageView stationAddToFavorite;

  @NonNull
  public final TextView stationAddressTextView1;

  @NonNull
  public final TextView stationAddressTextView2;

  @NonNull
  public final TextView stationBrandTextView;

  @NonNull
  public final Button stationButtonOpeningHours;

  @NonNull
  public final LinearLayout stationContainerLocalServices;

  @NonNull
  public final LinearLayout stationContainerOpeningHours;

  @NonNull
  public final CardView stationDroughtContainer;

  @NonNull
  public final AppCompatImageView stationDroughtMore;

  @NonNull
  public final AppCompatTextView stationDroughtTitle;

  @NonNull
  public final LinearLayout stationDrougthContainerItem;

  @NonNull
  public final ImageView stationImageviewRatingIcon;

  @NonNull
  public final TextView stationNameTextView;

  @NonNull
  public final CardView stationPromotionalOfferContainer;

  @NonNull
  public final LinearLayout stationPromotionalOfferContainerItem;

  @NonNull
  public final AppCompatTextView stationPromotionalOfferDate;

  @NonNull
  public final AppCompatImageView stationPromotionalOfferMore;

  @NonNull
  public final AppCompatTextView stationPromotionalOfferTitle;

  @NonNull
  public final RecyclerView stationRecyclerviewLocalServices;

  @NonNull
  public final ImageView stationRemoveFromFavorite;

  @NonNull
  public final TextView stationTextviewOpeningHours;

  @NonNull
  public final TextView stationTextviewOpeningHoursLabels;

  @NonNull
  public final TextView stationTextviewRating;

  @NonNull
  public final TextView stationTextviewRatingSeparator;

  @NonNull
  public final TextView stationTextviewRatingTotalCount;

  /**
   * Performs no lookups or checks of its own; it relies on bind to supply non-null views found
   * under the same root.
   */
  private CellCarwashStationHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView aboutStationTextView, @NonNull ImageView stationAddToFavorite,
      @NonNull TextView stationAddressTextView1, @NonNull TextView stationAddressTextView2,
      @NonNull TextView stationBrandTextView, @NonNull Button stationButtonOpeningHours,
      @NonNull LinearLayout stationContainerLocalServices,
      @NonNull LinearLayout stationContainerOpeningHours,
      @NonNull CardView stationDroughtContainer, @NonNull AppCompatImageView stationDroughtMore,
      @NonNull AppCompatTextView stationDroughtTitle,
      @NonNull LinearLayout stationDrougthContainerItem,
      @NonNull ImageView stationImageviewRatingIcon, @NonNull TextView stationNameTextView,
      @NonNull CardView stationPromotionalOfferContainer,
      @NonNull LinearLayout stationPromotionalOfferContainerItem,
      @NonNull AppCompatTextView stationPromotionalOfferDate,
      @NonNull AppCompatImageView stationPromotionalOfferMore,
      @NonNull AppCompatTextView stationPromotionalOfferTitle,
      @NonNull RecyclerView stationRecyclerviewLocalServices,
      @NonNull ImageView stationRemoveFromFavorite, @NonNull TextView stationTextviewOpeningHours,
      @NonNull TextView stationTextviewOpeningHoursLabels, @NonNull TextView stationTextviewRating,
      @NonNull TextView stationTextviewRatingSeparator,
      @NonNull TextView stationTextviewRatingTotalCount) {
    this.rootView = rootView;
    this.aboutStationTextView = aboutStationTextView;
    this.stationAddToFavorite = stationAddToFavorite;
    this.stationAddressTextView1 = stationAddressTextView1;
    this.stationAddressTextView2 = stationAddressTextView2;
    this.stationBrandTextView = stationBrandTextView;
    this.stationButtonOpeningHours = stationButtonOpeningHours;
    this.stationContainerLocalServices = stationContainerLocalServices;
    this.stationContainerOpeningHours = stationContainerOpeningHours;
    this.stationDroughtContainer = stationDroughtContainer;
    this.stationDroughtMore = stationDroughtMore;
    this.stationDroughtTitle = stationDroughtTitle;
    this.stationDrougthContainerItem = stationDrougthContainerItem;
    this.stationImageviewRatingIcon = stationImageviewRatingIcon;
    this.stationNameTextView = stationNameTextView;
    this.stationPromotionalOfferContainer = stationPromotionalOfferContainer;
    this.stationPromotionalOfferContainerItem = stationPromotionalOfferContainerItem;
    this.stationPromotionalOfferDate = stationPromotionalOfferDate;
    this.stationPromotionalOfferMore = stationPromotionalOfferMore;
    this.stationPromotionalOfferTitle = stationPromotionalOfferTitle;
    this.stationRecyclerviewLocalServices = stationRecyclerviewLocalServices;
    this.stationRemoveFromFavorite = stationRemoveFromFavorite;
    this.stationTextviewOpeningHours = stationTextviewOpeningHours;
    this.stationTextviewOpeningHoursLabels = stationTextviewOpeningHoursLabels;
    this.stationTextviewRating = stationTextviewRating;
    this.stationTextviewRatingSeparator = stationTextviewRatingSeparator;
    this.stationTextviewRatingTotalCount = stationTextviewRatingTotalCount;
  }

  /**
   * Returns the exact view given to bind; after inflate with attachToParent false, the caller
   * still has to add this view to a parent.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellCarwashStationHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build LayoutParams from, so the root element's
    // layout_ attributes are not applied until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; with true, addView is called on it
   * directly and a null parent throws NullPointerException.
   */
  @NonNull
  public static CellCarwashStationHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attachToRoot makes the inflater return the layout's own root instead of
    // parent, while a non-null parent still supplies LayoutParams; that root is what bind expects.
    View root = inflater.inflate(R.layout.cell_carwash_station_header, parent, false);
    if (attachToParent) {
      // Attaching here instead of through the inflater keeps root as the layout's top view in both
      // cases; because the view is added before bind runs, a failing bind still leaves it inside
      // parent.
      parent.addView(root);
    }
    // bind checks the freshly inflated tree, so a layout lacking any of these IDs fails here at
    // inflation time rather than later at first use.
    return bind(root);
  }

  /**
   * rootView must be the layout's top-level LinearLayout; children are searched beneath it, so
   * passing a child view or an unrelated layout ends in the NullPointerException below for the
   * first ID not found.
   */
  @NonNull
  public static CellCarwashStationHeaderBinding bind(@NonNull View rootView) {
    // Look up each required child in order; the first missing one is reported by its ID.
    int id;
    // A failed check breaks out of this labelled block, skipping the return and falling through to
    // the throw; because id is assigned just before every lookup, it still holds the ID that was
    // not found. Example: if station_add_to_favorite is absent, id is left at that value and the
    // text view found one step earlier is simply discarded.
    missingId: {
      id = R.id.about_station_text_view;
      // findChildViewById searches the descendants of rootView, not rootView itself, and yields
      // null when none has the ID; if two descendants share it, the one under the earliest direct
      // child wins. A match whose class differs from the declared type raises ClassCastException
      // at this assignment instead of taking the missing-ID path.
      TextView aboutStationTextView = ViewBindings.findChildViewById(rootView, id);
      if (aboutStationTextView == null) {
        break missingId;
      }

      id = R.id.station_add_to_favorite;
      ImageView stationAddToFavorite = ViewBindings.findChildViewById(rootView, id);
      if (stationAddToFavorite == null) {
        break missingId;
      }

      id = R.id.station_address_text_view_1;
      TextView stationAddressTextView1 = ViewBindings.findChildViewById(rootView, id);
      if (stationAddressTextView1 == null) {
        break missingId;
      }

      id = R.id.station_address_text_view_2;
      TextView stationAddressTextView2 = ViewBindings.findChildViewById(rootView, id);
      if (stationAddressTextView2 == null) {
        break missingId;
      }

      id = R.id.station_brand_text_view;
      TextView stationBrandTextView = ViewBindings.findChildViewById(rootView, id);
      if (stationBrandTextView == null) {
        break missingId;
      }

      id = R.id.station_button_opening_hours;
      Button stationButtonOpeningHours = ViewBindings.findChildViewById(rootView, id);
      if (stationButtonOpeningHours == null) {
        break missingId;
      }

      id = R.id.station_container_local_services;
      LinearLayout stationContainerLocalServices = ViewBindings.findChildViewById(rootView, id);
      if (stationContainerLocalServices == null) {
        break missingId;
      }

      id = R.id.station_container_opening_hours;
      LinearLayout stationContainerOpeningHours = ViewBindings.findChildViewById(rootView, id);
      if (stationContainerOpeningHours == null) {
        break missingId;
      }

      id = R.id.station_drought_container;
      CardView stationDroughtContainer = ViewBindings.findChildViewById(rootView, id);
      if (stationDroughtContainer == null) {
        break missingId;
      }

      id = R.id.station_drought_more;
      AppCompatImageView stationDroughtMore = ViewBindings.findChildViewById(rootView, id);
      if (stationDroughtMore == null) {
        break missingId;
      }

      id = R.id.station_drought_title;
      AppCompatTextView stationDroughtTitle = ViewBindings.findChildViewById(rootView, id);
      if (stationDroughtTitle == null) {
        break missingId;
      }

      id = R.id.station_drougth_container_item;
      LinearLayout stationDrougthContainerItem = ViewBindings.findChildViewById(rootView, id);
      if (stationDrougthContainerItem == null) {
        break missingId;
      }

      id = R.id.station_imageview_rating_icon;
      ImageView stationImageviewRatingIcon = ViewBindings.findChildViewById(rootView, id);
      if (stationImageviewRatingIcon == null) {
        break missingId;
      }

      id = R.id.station_name_text_view;
      TextView stationNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (stationNameTextView == null) {
        break missingId;
      }

      id = R.id.station_promotional_offer_container;
      CardView stationPromotionalOfferContainer = ViewBindings.findChildViewById(rootView, id);
      if (stationPromotionalOfferContainer == null) {
        break missingId;
      }

      id = R.id.station_promotional_offer_container_item;
      LinearLayout stationPromotionalOfferContainerItem = ViewBindings.findChildViewById(rootView, id);
      if (stationPromotionalOfferContainerItem == null) {
        break missingId;
      }

      id = R.id.station_promotional_offer_date;
      AppCompatTextView stationPromotionalOfferDate = ViewBindings.findChildViewById(rootView, id);
      if (stationPromotionalOfferDate == null) {
        break missingId;
      }

      id = R.id.station_promotional_offer_more;
      AppCompatImageView stationPromotionalOfferMore = ViewBindings.findChildViewById(rootView, id);
      if (stationPromotionalOfferMore == null) {
        break missingId;
      }

      id = R.id.station_promotional_offer_title;
      AppCompatTextView stationPromotionalOfferTitle = ViewBindings.findChildViewById(rootView, id);
      if (stationPromotionalOfferTitle == null) {
        break missingId;
      }

      id = R.id.station_recyclerview_local_services;
      RecyclerView stationRecyclerviewLocalServices = ViewBindings.findChildViewById(rootView, id);
      if (stationRecyclerviewLocalServices == null) {
        break missingId;
      }

      id = R.id.station_remove_from_favorite;
      ImageView stationRemoveFromFavorite = ViewBindings.findChildViewById(rootView, id);
      if (stationRemoveFromFavorite == null) {
        break missingId;
      }

      id = R.id.station_textview_opening_hours;
      TextView stationTextviewOpeningHours = ViewBindings.findChildViewById(rootView, id);
      if (stationTextviewOpeningHours == null) {
        break missingId;
      }

      id = R.id.station_textview_opening_hours_labels;
      TextView stationTextviewOpeningHoursLabels = ViewBindings.findChildViewById(rootView, id);
      if (stationTextviewOpeningHoursLabels == null) {
        break missingId;
      }

      id = R.id.station_textview_rating;
      TextView stationTextviewRating = ViewBindings.findChildViewById(rootView, id);
      if (stationTextviewRating == null) {
        break missingId;
      }

      id = R.id.station_textview_rating_separator;
      TextView stationTextviewRatingSeparator = ViewBindings.findChildViewById(rootView, id);
      if (stationTextviewRatingSeparator == null) {
        break missingId;
      }

      id = R.id.station_textview_rating_total_count;
      TextView stationTextviewRatingTotalCount = ViewBindings.findChildViewById(rootView, id);
      if (stationTextviewRatingTotalCount == null) {
        break missingId;
      }

      // Reached only after all twenty-six lookups succeed; the cast to LinearLayout is the last
      // check, so a root of another class surfaces here as ClassCastException, not as a missing
      // ID.
      return new CellCarwashStationHeaderBinding((LinearLayout) rootView, aboutStationTextView,
          stationAddToFavorite, stationAddressTextView1, stationAddressTextView2,
          stationBrandTextView, stationButtonOpeningHours, stationContainerLocalServices,
          stationContainerOpeningHours, stationDroughtContainer, stationDroughtMore,
          stationDroughtTitle, stationDrougthContainerItem, stationImageviewRatingIcon,
          stationNameTextView, stationPromotionalOfferContainer, stationPromotionalOfferContainerItem,
          stationPromotionalOfferDate, stationPromotionalOfferMore, stationPromotionalOfferTitle,
          stationRecyclerviewLocalServices, stationRemoveFromFavorite, stationTextviewOpeningHours,
          stationTextviewOpeningHoursLabels, stationTextviewRating, stationTextviewRatingSeparator,
          stationTextviewRatingTotalCount);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name, so the message
    // shows a readable name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked NullPointerException is used, so callers are not forced to catch it; a single
    // missing view makes the whole binding unavailable.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
