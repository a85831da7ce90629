/*
 * Wraps a single time button in a constraint layout, so that inflate or bind returns an object
 * exposing that button and the root. bind does one lookup, so it either returns a binding or
 * throws naming the button's id.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class ItemTimeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button itemTimeTimeButton;

  private ItemTimeBinding(@NonNull ConstraintLayout rootView, @NonNull Button itemTimeTimeButton) {
    this.rootView = rootView;
    this.itemTimeTimeButton = itemTimeTimeButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, so when attachToParent is true the parent must be
    // non-null.
    View root = inflater.inflate(R.layout.item_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTimeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This id is read from com.pridavo.app.R. If it differs from the id in the layout, bind
      // throws.
      id = com.pridavo.app.R.id.item_time_time_button;
      Button itemTimeTimeButton = ViewBindings.findChildViewById(rootView, id);
      if (itemTimeTimeButton == null) {
        break missingId;
      }

      // The root cast comes after the lookup, so a root that contains the button but is not a
      // ConstraintLayout throws ClassCastException here.
      return new ItemTimeBinding((ConstraintLayout) rootView, itemTimeTimeButton);
    }
    // This is reachable only through the break above, so id here is always the button's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
