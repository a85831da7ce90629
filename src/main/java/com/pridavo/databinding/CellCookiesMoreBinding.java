/*
 * Binds the cookie-preference cell, whose root is a LinearLayoutCompat, and exposes seven children
 * as final fields: four text views, a switch, an image view and a ConstraintLayout. The inflate
 * overloads inflate cell_cookies_more and pass its root to bind. bind looks up the children in a
 * fixed order and either builds the object or throws a NullPointerException naming the first ID it
 * could not find. The lookups read IDs from two R classes, so which views are matched depends on
 * the class each ID comes from.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class CellCookiesMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ImageView cellCookiesButtonMore;

  @NonNull
  public final TextView cellCookiesDesc;

  @NonNull
  public final TextView cellCookiesIdConsent;

  @NonNull
  public final ConstraintLayout cellCookiesLayoutAction;

  @NonNull
  public final SwitchCompat cellCookiesSwitch;

  @NonNull
  public final TextView cellCookiesSwitchAlways;

  @NonNull
  public final TextView cellCookiesTiltle;

  /**
   * Stores the views exactly as bind passes them and performs no checks of its own.
   */
  private CellCookiesMoreBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ImageView cellCookiesButtonMore, @NonNull TextView cellCookiesDesc,
      @NonNull TextView cellCookiesIdConsent,
      @NonNull ConstraintLayout cellCookiesLayoutAction, @NonNull SwitchCompat cellCookiesSwitch,
      @NonNull TextView cellCookiesSwitchAlways, @NonNull TextView cellCookiesTiltle) {
    this.rootView = rootView;
    this.cellCookiesButtonMore = cellCookiesButtonMore;
    this.cellCookiesDesc = cellCookiesDesc;
    this.cellCookiesIdConsent = cellCookiesIdConsent;
    this.cellCookiesLayoutAction = cellCookiesLayoutAction;
    this.cellCookiesSwitch = cellCookiesSwitch;
    this.cellCookiesSwitchAlways = cellCookiesSwitchAlways;
    this.cellCookiesTiltle = cellCookiesTiltle;
  }

  /**
   * Typed as LinearLayoutCompat, the class that bind casts the given root to.
   */
  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static CellCookiesMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellCookiesMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the call returns the layout root rather than parent; parent, when
    // present, only supplies LayoutParams.
    View root = inflater.inflate(R.layout.cell_cookies_more, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellCookiesMoreBinding bind(@NonNull View rootView) {
    // Look up each required child in order; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Lookup order matters only for reporting: if both the switch and the title are missing, the
      // switch's ID is reported because it is checked first.
      id = com.pridavo.app.R.id.cell_cookies_button_more;
      ImageView cellCookiesButtonMore = ViewBindings.findChildViewById(rootView, id);
      if (cellCookiesButtonMore == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.cell_cookies_desc;
      TextView cellCookiesDesc = ViewBindings.findChildViewById(rootView, id);
      if (cellCookiesDesc == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.cell_cookies_id_consent;
      TextView cellCookiesIdConsent = ViewBindings.findChildViewById(rootView, id);
      if (cellCookiesIdConsent == null) {
        break missingId;
      }

      // This ID comes from com.pridavo.R while the other lookups use com.pridavo.app.R. The layout
      // must contain a view matching whichever value each class holds.
      id = R.id.cell_cookies_layout_action;
      ConstraintLayout cellCookiesLayoutAction = ViewBindings.findChildViewById(rootView, id);
      if (cellCookiesLayoutAction == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.cell_cookies_switch;
      // A matched view of a class other than SwitchCompat fails with ClassCastException at this
      // assignment, not through the missing-ID path.
      SwitchCompat cellCookiesSwitch = ViewBindings.findChildViewById(rootView, id);
      if (cellCookiesSwitch == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.cell_cookies_switch_always;
      TextView cellCookiesSwitchAlways = ViewBindings.findChildViewById(rootView, id);
      if (cellCookiesSwitchAlways == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.cell_cookies_tiltle;
      TextView cellCookiesTiltle = ViewBindings.findChildViewById(rootView, id);
      if (cellCookiesTiltle == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; the cast then requires the root to be a
      // LinearLayoutCompat.
      return new CellCookiesMoreBinding((LinearLayoutCompat) rootView, cellCookiesButtonMore,
          cellCookiesDesc, cellCookiesIdConsent, cellCookiesLayoutAction, cellCookiesSwitch,
          cellCookiesSwitchAlways, cellCookiesTiltle);
    }
    // Because id is set before each lookup, it holds the failing ID; getResourceName maps it to
    // its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
