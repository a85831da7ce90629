/*
 * Holds typed references to the views of the station filter layout: a button with its image, a
 * filter panel, an outer container, and a recycler list with a title text for choosing a washing
 * type. Callers get an instance from either inflate overload or from bind on an existing view.
 * Both inflate overloads end in bind, which looks up each required child below the root and passes
 * them all to the private constructor. The fields are final, so one instance stays tied to one
 * view tree.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class FragmentStationFilterBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the passed view to ConstraintLayout, so the layout's top
   * element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout fragmentStationFilterButton;

  @NonNull
  public final ImageView fragmentStationFilterButtonImageview;

  @NonNull
  public final ConstraintLayout fragmentStationFilterLayout;

  @NonNull
  public final ConstraintLayout fragmentStationFilterLayoutOutside;

  @NonNull
  public final RecyclerView fragmentStationFilterLayoutRecyclerviewChoiceWashingtype;

  @NonNull
  public final TextView fragmentStationFilterLayoutTextviewChoiceWashingtype;

  /**
   * Private so that instances come only from bind, which has already checked that every argument
   * is non-null.
   */
  private FragmentStationFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout fragmentStationFilterButton,
      @NonNull ImageView fragmentStationFilterButtonImageview,
      @NonNull ConstraintLayout fragmentStationFilterLayout,
      @NonNull ConstraintLayout fragmentStationFilterLayoutOutside,
      @NonNull RecyclerView fragmentStationFilterLayoutRecyclerviewChoiceWashingtype,
      @NonNull TextView fragmentStationFilterLayoutTextviewChoiceWashingtype) {
    this.rootView = rootView;
    this.fragmentStationFilterButton = fragmentStationFilterButton;
    this.fragmentStationFilterButtonImageview = fragmentStationFilterButtonImageview;
    this.fragmentStationFilterLayout = fragmentStationFilterLayout;
    this.fragmentStationFilterLayoutOutside = fragmentStationFilterLayoutOutside;
    this.fragmentStationFilterLayoutRecyclerviewChoiceWashingtype = fragmentStationFilterLayoutRecyclerviewChoiceWashingtype;
    this.fragmentStationFilterLayoutTextviewChoiceWashingtype = fragmentStationFilterLayoutTextviewChoiceWashingtype;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root takes no layout parameters from a container and stays
   * detached.
   */
  @NonNull
  public static FragmentStationFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStationFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching: parent, if given, only supplies layout
    // parameters. The root is added by hand below, so bind receives the layout root rather than
    // the parent that inflate would return on attaching.
    View root = inflater.inflate(R.layout.fragment_station_filter, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStationFilterBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress. Each step sets it before searching, so when a lookup
    // fails, the code after the labelled block reports exactly that ID.
    int id;
    // Each failed lookup breaks out of this block, and only a full set of six views reaches the
    // return. Lookups run in field order, so if both the button and its image are missing, the
    // error names the button ID.
    missingId: {
      id = R.id.fragment_station_filter_button;
      // findChildViewById searches the views below rootView, not rootView itself.
      ConstraintLayout fragmentStationFilterButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentStationFilterButton == null) {
        break missingId;
      }

      id = R.id.fragment_station_filter_button_imageview;
      ImageView fragmentStationFilterButtonImageview = ViewBindings.findChildViewById(rootView, id);
      if (fragmentStationFilterButtonImageview == null) {
        break missingId;
      }

      id = R.id.fragment_station_filter_layout;
      ConstraintLayout fragmentStationFilterLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentStationFilterLayout == null) {
        break missingId;
      }

      id = R.id.fragment_station_filter_layout_outside;
      ConstraintLayout fragmentStationFilterLayoutOutside = ViewBindings.findChildViewById(rootView, id);
      if (fragmentStationFilterLayoutOutside == null) {
        break missingId;
      }

      id = R.id.fragment_station_filter_layout_recyclerview_choice_washingtype;
      RecyclerView fragmentStationFilterLayoutRecyclerviewChoiceWashingtype = ViewBindings.findChildViewById(rootView, id);
      if (fragmentStationFilterLayoutRecyclerviewChoiceWashingtype == null) {
        break missingId;
      }

      id = R.id.fragment_station_filter_layout_textview_choice_washingtype;
      TextView fragmentStationFilterLayoutTextviewChoiceWashingtype = ViewBindings.findChildViewById(rootView, id);
      if (fragmentStationFilterLayoutTextviewChoiceWashingtype == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentStationFilterBinding((ConstraintLayout) rootView,
          fragmentStationFilterButton, fragmentStationFilterButtonImageview,
          fragmentStationFilterLayout, fragmentStationFilterLayoutOutside,
          fragmentStationFilterLayoutRecyclerviewChoiceWashingtype,
          fragmentStationFilterLayoutTextviewChoiceWashingtype);
    }
    // Turns the numeric ID into its resource name for the message; the exception marks a layout
    // that lacks a view this binding requires.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
