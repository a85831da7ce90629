/*
 * Wraps one slide of the prepaid account picker layout in a typed holder: a LinearLayout root with
 * two TextViews named for a balance and a balance title. bind finds the balance view, then the
 * title view, and returns the holder only when both are present; otherwise it throws a
 * NullPointerException naming the first id it missed.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class FragmentPrepaidAccountPickerSlideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView balanceTextView;

  @NonNull
  public final TextView balanceTitleTextView;

  private FragmentPrepaidAccountPickerSlideBinding(@NonNull LinearLayout rootView,
      @NonNull TextView balanceTextView, @NonNull TextView balanceTitleTextView) {
    this.rootView = rootView;
    this.balanceTextView = balanceTextView;
    this.balanceTitleTextView = balanceTitleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPrepaidAccountPickerSlideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPrepaidAccountPickerSlideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflation rather than passed to the inflater, so
    // bind always receives the inflated layout root and never the parent.
    View root = inflater.inflate(R.layout.fragment_prepaid_account_picker_slide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPrepaidAccountPickerSlideBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    missingId: {
      id = com.pridavo.app.R.id.balance_text_view;
      TextView balanceTextView = ViewBindings.findChildViewById(rootView, id);
      if (balanceTextView == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.balance_title_text_view;
      TextView balanceTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (balanceTitleTextView == null) {
        break missingId;
      }

      // Reached only after both lookups succeed; the root cast requires a LinearLayout and throws
      // ClassCastException for any other type.
      return new FragmentPrepaidAccountPickerSlideBinding((LinearLayout) rootView, balanceTextView,
          balanceTitleTextView);
    }
    // Converts the failing int id to its full resource name, for example
    // package:id/balance_title_text_view when only the title view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
