/*
 * Gives typed access to a maintenance notice made of a text view and a close image inside a
 * constraint layout. inflate builds the layout and hands it to bind, which resolves the two
 * children by id before it constructs the binding. A missing child ends in a NullPointerException
 * whose message carries that child's resource name.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class InclusionTransientMaintenanceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView maintenanceModeButtonClose;

  @NonNull
  public final TextView maintenanceModeTextview;

  private InclusionTransientMaintenanceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView maintenanceModeButtonClose, @NonNull TextView maintenanceModeTextview) {
    this.rootView = rootView;
    this.maintenanceModeButtonClose = maintenanceModeButtonClose;
    this.maintenanceModeTextview = maintenanceModeTextview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InclusionTransientMaintenanceBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the inflater does not apply the root's own layout attributes from the XML,
    // and the caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InclusionTransientMaintenanceBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.inclusion_transient_maintenance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InclusionTransientMaintenanceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The close image is looked up before the text, so if both are missing the message names the
      // close image's id.
      id = R.id.maintenance_mode_button_close;
      ImageView maintenanceModeButtonClose = ViewBindings.findChildViewById(rootView, id);
      if (maintenanceModeButtonClose == null) {
        break missingId;
      }

      id = R.id.maintenance_mode_textview;
      TextView maintenanceModeTextview = ViewBindings.findChildViewById(rootView, id);
      if (maintenanceModeTextview == null) {
        break missingId;
      }

      return new InclusionTransientMaintenanceBinding((ConstraintLayout) rootView,
          maintenanceModeButtonClose, maintenanceModeTextview);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
