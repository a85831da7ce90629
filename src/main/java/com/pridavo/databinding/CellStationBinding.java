/*
 * Holds typed references to the views of the cell_station layout, so callers read them as fields
 * instead of repeating lookups. Both inflate overloads end in bind, and a caller holding an
 * already inflated root can call bind directly. bind searches under the root for each child id in
 * a fixed order and, when all are found, passes them with the root to the private constructor. The
 * first id that is not found stops the search and raises a NullPointerException that names it. A
 * built binding only hands out the same final references.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

/**
 * Final, with a private constructor, so instances come only from bind, either directly or through
 * inflate, and each field is set once from a lookup that succeeded.
 */
public final class CellStationBinding {
  /**
   * The view the layout was inflated into; getRoot returns it, and it is the same object as
   * cellMain.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not looked up by id: bind takes it by casting the root itself, so this field and rootView
   * always refer to one LinearLayout.
   */
  @NonNull
  public final LinearLayout cellMain;

  @NonNull
  public final CardView cellPromotional;

  @NonNull
  public final ConstraintLayout cellServicesContainer;

  @NonNull
  public final CardView cellStation;

  @NonNull
  public final TextView cellStationAddress;

  @NonNull
  public final ImageView cellStationBackgroundState;

  @NonNull
  public final ImageView cellStationBlowerIcon;

  @NonNull
  public final ImageView cellStationBrushesIcon;

  @NonNull
  public final TextView cellStationDistance;

  @NonNull
  public final ImageView cellStationDistanceIcon;

  @NonNull
  public final ImageView cellStationDropOffIcon;

  @NonNull
  public final ImageView cellStationHighPressureIcon;

  @NonNull
  public final ImageView cellStationHpMotoIcon;

  @NonNull
  public final ImageView cellStationImageviewStadeColor;

  @NonNull
  public final ImageView cellStationImageviewStadeIcon;

  /**
   * This container is searched for under the root just like the views inside it, not through it;
   * an id repeated below the root binds only one of its views.
   */
  @NonNull
  public final ConstraintLayout cellStationLayoutState;

  @NonNull
  public final ImageView cellStationMatCleanerIcon;

  @NonNull
  public final TextView cellStationName;

  @NonNull
  public final TextView cellStationOpeningHours;

  @NonNull
  public final ImageView cellStationPerfumerIcon;

  @NonNull
  public final TextView cellStationRating;

  @NonNull
  public final LinearLayout cellStationRatingAndHours;

  @NonNull
  public final ImageView cellStationRatingIcon;

  @NonNull
  public final TextView cellStationRatingSeparator;

  @NonNull
  public final TextView cellStationRatingTotalCount;

  /**
   * Declared as AppCompatTextView, so the view with this id must be that class or a subclass; the
   * generic result of findChildViewById is cast at the assignment in bind, and any other type
   * fails there with ClassCastException.
   */
  @NonNull
  public final AppCompatTextView cellStationTextviewPromotional;

  @NonNull
  public final TextView cellStationTextviewState;

  @NonNull
  public final ImageView cellStationTireInflatorIcon;

  @NonNull
  public final TextView cellStationTitle;

  @NonNull
  public final ImageView cellStationTunnelIcon;

  @NonNull
  public final ImageView cellStationVacuumIcon;

  @NonNull
  public final ImageView cellStationWindshieldWasherIcon;

  /**
   * Only bind calls this, and only after every argument has passed its null check, so the
   * constructor does no checking and just stores each reference.
   */
  private CellStationBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout cellMain,
      @NonNull CardView cellPromotional, @NonNull ConstraintLayout cellServicesContainer,
      @NonNull CardView cellStation, @NonNull TextView cellStationAddress,
      @NonNull ImageView cellStationBackgroundState, @NonNull ImageView cellStationBlowerIcon,
      @NonNull ImageView cellStationBrushesIcon, @NonNull TextView cellStationDistance,
      @NonNull ImageView cellStationDistanceIcon, @NonNull ImageView cellStationDropOffIcon,
      @NonNull ImageView cellStationHighPressureIcon, @NonNull ImageView cellStationHpMotoIcon,
      @NonNull ImageView cellStationImageviewStadeColor,
      @NonNull ImageView cellStationImageviewStadeIcon,
      @NonNull ConstraintLayout cellStationLayoutState,
      @NonNull ImageView cellStationMatCleanerIcon, @NonNull TextView cellStationName,
      @NonNull TextView cellStationOpeningHours, @NonNull ImageView cellStationPerfumerIcon,
      @NonNull TextView cellStationRating, @NonNull LinearLayout cellStationRatingAndHours,
      @NonNull ImageView cellStationRatingIcon, @NonNull TextView cellStationRatingSeparator,
      @NonNull TextView cellStationRatingTotalCount,
      @NonNull AppCompatTextView cellStationTextviewPromotional,
      @NonNull TextView cellStationTextviewState, @NonNull ImageView cellStationTireInflatorIcon,
      @NonNull TextView cellStationTitle, @NonNull ImageView cellStationTunnelIcon,
      @NonNull ImageView cellStationVacuumIcon,
      @NonNull ImageView cellStationWindshieldWasherIcon) {
    this.rootView = rootView;
    this.cellMain = cellMain;
    this.cellPromotional = cellPromotional;
    this.cellServicesContainer = cellServicesContainer;
    this.cellStation = cellStation;
    this.cellStationAddress = cellStationAddress;
    this.cellStationBackgroundState = cellStationBackgroundState;
    this.cellStationBlowerIcon = cellStationBlowerIcon;
    this.cellStationBrushesIcon = cellStationBrushesIcon;
    this.cellStationDistance = cellStationDistance;
    this.cellStationDistanceIcon = cellStationDistanceIcon;
    this.cellStationDropOffIcon = cellStationDropOffIcon;
    this.cellStationHighPressureIcon = cellStationHighPressureIcon;
    this.cellStationHpMotoIcon = cellStationHpMotoIcon;
    this.cellStationImageviewStadeColor = cellStationImageviewStadeColor;
    this.cellStationImageviewStadeIcon = cellStationImageviewStadeIcon;
    this.cellStationLayoutState = cellStationLayoutState;
    this.cellStationMatCleanerIcon = cellStationMatCleanerIcon;
    this.cellStationName = cellStationName;
    this.cellStationOpeningHours = cellStationOpeningHours;
    this.cellStationPerfumerIcon = cellStationPerfumerIcon;
    this.cellStationRating = cellStationRating;
    this.cellStationRatingAndHours = cellStationRatingAndHours;
    this.cellStationRatingIcon = cellStationRatingIcon;
    this.cellStationRatingSeparator = cellStationRatingSeparator;
    this.cellStationRatingTotalCount = cellStationRatingTotalCount;
    this.cellStationTextviewPromotional = cellStationTextviewPromotional;
    this.cellStationTextviewState = cellStationTextviewState;
    this.cellStationTireInflatorIcon = cellStationTireInflatorIcon;
    this.cellStationTitle = cellStationTitle;
    this.cellStationTunnelIcon = cellStationTunnelIcon;
    this.cellStationVacuumIcon = cellStationVacuumIcon;
    this.cellStationWindshieldWasherIcon = cellStationWindshieldWasherIcon;
  }

  /**
   * Hands back the top-level LinearLayout, the same object bind received and cast.
   */
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root gets no layout params from a container and is not attached; the
   * caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static CellStationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because addView is then called on it.
   */
  @NonNull
  public static CellStationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: the inflater still uses parent to build layout params,
    // but it returns the inflated root rather than parent, which is the view bind needs; attaching
    // is done by hand below.
    View root = inflater.inflate(R.layout.cell_station, parent, false);
    if (attachToParent) {
      // The view is added before bind runs, so it is already inside parent if bind then throws for
      // a missing id.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Builds the binding from an already inflated cell_station root. rootView must be a LinearLayout
   * or the first cast fails; each child is fetched with ViewBindings.findChildViewById, which
   * looks among rootView's descendants, and a null result means the id is absent.
   */
  @NonNull
  public static CellStationBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // A labeled block stands in for nested ifs: any null lookup breaks out to the error path after
    // the block, and only full success reaches the return inside it, so the code after the block
    // runs only on failure.
    missingId: {
      // The root doubles as cellMain. This cast runs before any lookup, so a root of another class
      // fails here with ClassCastException rather than with the missing-view message.
      LinearLayout cellMain = (LinearLayout) rootView;

      // id is reassigned before each search so that on a break it still holds the id just tried;
      // for example, if cell_station_address is absent, the checks stop there and the message
      // names it, not cell_station.
      id = com.pridavo.app.R.id.cell_promotional;
      CardView cellPromotional = ViewBindings.findChildViewById(rootView, id);
      if (cellPromotional == null) {
        break missingId;
      }

      id = R.id.cell_services_container;
      ConstraintLayout cellServicesContainer = ViewBindings.findChildViewById(rootView, id);
      if (cellServicesContainer == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.cell_station;
      CardView cellStation = ViewBindings.findChildViewById(rootView, id);
      if (cellStation == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.cell_station_address;
      TextView cellStationAddress = ViewBindings.findChildViewById(rootView, id);
      if (cellStationAddress == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.cell_station_background_state;
      ImageView cellStationBackgroundState = ViewBindings.findChildViewById(rootView, id);
      if (cellStationBackgroundState == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.cell_station_blower_icon;
      ImageView cellStationBlowerIcon = ViewBindings.findChildViewById(rootView, id);
      if (cellStationBlowerIcon == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.cell_station_brushes_icon;
      ImageView cellStationBrushesIcon = ViewBindings.findChildViewById(rootView, id);
      if (cellStationBrushesIcon == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.cell_station_distance;
      TextView cellStationDistance = ViewBindings.findChildViewById(rootView, id);
      if (cellStationDistance == null) {
        break missingId;
      }

      id = R.id.cell_station_distance_icon;
      ImageView cellStationDistanceIcon = ViewBindings.findChildViewById(rootView, id);
      if (cellStationDistanceIcon == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.cell_station_drop_off_icon;
      ImageView cellStationDropOffIcon = ViewBindings.findChildViewById(rootView, id);
      if (cellStationDropOffIcon == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.cell_station_high_pressure_icon;
      ImageView cellStationHighPressureIcon = ViewBindings.findChildViewById(rootView, id);
      if (cellStationHighPressureIcon == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.cell_station_hp_moto_icon;
      ImageView cellStationHpMotoIcon = ViewBindings.findChildViewById(rootView, id);
      if (cellStationHpMotoIcon == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.cell_station_imageview_stade_color;
      ImageView cellStationImageviewStadeColor = ViewBindings.findChildViewById(rootView, id);
      if (cellStationImageviewStadeColor == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.cell_station_imageview_stade_icon;
      ImageView cellStationImageviewStadeIcon = ViewBindings.findChildViewById(rootView, id);
      if (cellStationImageviewStadeIcon == null) {
        break missingId;
      }

      id = R.id.cell_station_layout_state;
      ConstraintLayout cellStationLayoutState = ViewBindings.findChildViewById(rootView, id);
      if (cellStationLayoutState == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.cell_station_mat_cleaner_icon;
      ImageView cellStationMatCleanerIcon = ViewBindings.findChildViewById(rootView, id);
      if (cellStationMatCleanerIcon == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.cell_station_name;
      TextView cellStationName = ViewBindings.findChildViewById(rootView, id);
      if (cellStationName == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.cell_station_opening_hours;
      TextView cellStationOpeningHours = ViewBindings.findChildViewById(rootView, id);
      if (cellStationOpeningHours == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.cell_station_perfumer_icon;
      ImageView cellStationPerfumerIcon = ViewBindings.findChildViewById(rootView, id);
      if (cellStationPerfumerIcon == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.cell_station_rating;
      TextView cellStationRating = ViewBindings.findChildViewById(rootView, id);
      if (cellStationRating == null) {
        break missingId;
      }

      id = R.id.cell_station_rating_and_hours;
      LinearLayout cellStationRatingAndHours = ViewBindings.findChildViewById(rootView, id);
      if (cellStationRatingAndHours == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.cell_station_rating_icon;
      ImageView cellStationRatingIcon = ViewBindings.findChildViewById(rootView, id);
      if (cellStationRatingIcon == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.cell_station_rating_separator;
      TextView cellStationRatingSeparator = ViewBindings.findChildViewById(rootView, id);
      if (cellStationRatingSeparator == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.cell_station_rating_total_count;
      TextView cellStationRatingTotalCount = ViewBindings.findChildViewById(rootView, id);
      if (cellStationRatingTotalCount == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.cell_station_textview_promotional;
      AppCompatTextView cellStationTextviewPromotional = ViewBindings.findChildViewById(rootView, id);
      if (cellStationTextviewPromotional == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.cell_station_textview_state;
      TextView cellStationTextviewState = ViewBindings.findChildViewById(rootView, id);
      if (cellStationTextviewState == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.cell_station_tire_inflator_icon;
      ImageView cellStationTireInflatorIcon = ViewBindings.findChildViewById(rootView, id);
      if (cellStationTireInflatorIcon == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.cell_station_title;
      TextView cellStationTitle = ViewBindings.findChildViewById(rootView, id);
      if (cellStationTitle == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.cell_station_tunnel_icon;
      ImageView cellStationTunnelIcon = ViewBindings.findChildViewById(rootView, id);
      if (cellStationTunnelIcon == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.cell_station_vacuum_icon;
      ImageView cellStationVacuumIcon = ViewBindings.findChildViewById(rootView, id);
      if (cellStationVacuumIcon == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.cell_station_windshield_washer_icon;
      ImageView cellStationWindshieldWasherIcon = ViewBindings.findChildViewById(rootView, id);
      if (cellStationWindshieldWasherIcon == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order exactly; many neighbours share a
      // type, such as the run of ImageViews, so a swap would still compile but wire the wrong view
      // to a field.
      return new CellStationBinding((LinearLayout) rootView, cellMain, cellPromotional,
          cellServicesContainer, cellStation, cellStationAddress, cellStationBackgroundState,
          cellStationBlowerIcon, cellStationBrushesIcon, cellStationDistance, cellStationDistanceIcon,
          cellStationDropOffIcon, cellStationHighPressureIcon, cellStationHpMotoIcon,
          cellStationImageviewStadeColor, cellStationImageviewStadeIcon, cellStationLayoutState,
          cellStationMatCleanerIcon, cellStationName, cellStationOpeningHours, cellStationPerfumerIcon,
          cellStationRating, cellStationRatingAndHours, cellStationRatingIcon, cellStationRatingSeparator,
          cellStationRatingTotalCount, cellStationTextviewPromotional, cellStationTextviewState,
          cellStationTireInflatorIcon, cellStationTitle, cellStationTunnelIcon, cellStationVacuumIcon,
          cellStationWindshieldWasherIcon);
    }
    // Reached only through a break: getResourceName turns the int id kept in id into its full
    // package:type/entry name, so the message points at the layout entry that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is ever returned: a caller either gets every view or this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
