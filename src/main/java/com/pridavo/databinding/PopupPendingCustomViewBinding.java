/*
 * Binds the waiting popup layout: a ConstraintLayout root with a progress bar, a title and a
 * description, and no buttons or inputs. The two inflate overloads differ only in whether a parent
 * supplies LayoutParams and whether the root is added to it, and both end in bind. bind finds the
 * progress bar first, then the description, then the title, and builds the binding only after all
 * three are found.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class PopupPendingCustomViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The progress indicator found at bind time; it is the only non-text child this binding exposes.
   */
  @NonNull
  public final ProgressBar popupProgressbar;

  @NonNull
  public final TextView popupTextviewDesc;

  @NonNull
  public final TextView popupTextviewTitle;

  private PopupPendingCustomViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar popupProgressbar, @NonNull TextView popupTextviewDesc,
      @NonNull TextView popupTextviewTitle) {
    this.rootView = rootView;
    this.popupProgressbar = popupProgressbar;
    this.popupTextviewDesc = popupTextviewDesc;
    this.popupTextviewTitle = popupTextviewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupPendingCustomViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: the root comes back detached, and its layout_ attributes are not
    // turned into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupPendingCustomViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the call returns the layout root; the addView below is
    // the only place the view is attached.
    View root = inflater.inflate(R.layout.popup_pending_custom_view, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws a NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupPendingCustomViewBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Checked first, so a layout lacking the progress bar reports popup_progressbar even if the
      // text views are missing too.
      id = R.id.popup_progressbar;
      ProgressBar popupProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (popupProgressbar == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.popup_textview_desc;
      TextView popupTextviewDesc = ViewBindings.findChildViewById(rootView, id);
      if (popupTextviewDesc == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.popup_textview_title;
      TextView popupTextviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (popupTextviewTitle == null) {
        break missingId;
      }

      // The cast demands a ConstraintLayout root; another root type throws ClassCastException
      // after all lookups pass.
      return new PopupPendingCustomViewBinding((ConstraintLayout) rootView, popupProgressbar,
          popupTextviewDesc, popupTextviewTitle);
    }
    // id holds the ID whose lookup returned null, e.g. popup_textview_title when only the title is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
