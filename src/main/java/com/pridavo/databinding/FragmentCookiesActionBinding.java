/*
 * Binds the cookie consent layout, R.layout.fragment_cookies_action, to nine typed view fields.
 * inflate builds the tree and passes its root to bind. bind finds each child by id in a fixed
 * order and either returns a complete instance or throws naming the first missing id. Every field
 * here holds the view itself, so no nested binding classes are built.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class FragmentCookiesActionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * No listener is attached here; callers wire the accept, more and refuse buttons through these
   * fields.
   */
  @NonNull
  public final Button cookiesActionAccepted;

  @NonNull
  public final TextView cookiesActionDesc;

  @NonNull
  public final LinearLayoutCompat cookiesActionLayoutBody;

  @NonNull
  public final LinearLayoutCompat cookiesActionLayoutBottom;

  @NonNull
  public final LinearLayoutCompat cookiesActionLayoutTop;

  @NonNull
  public final Button cookiesActionMore;

  @NonNull
  public final Button cookiesActionRefused;

  @NonNull
  public final ScrollView cookiesActionScrollview;

  @NonNull
  public final TextView policyTextView;

  /**
   * Private, so instances come only from bind after every lookup has succeeded.
   */
  private FragmentCookiesActionBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button cookiesActionAccepted, @NonNull TextView cookiesActionDesc,
      @NonNull LinearLayoutCompat cookiesActionLayoutBody,
      @NonNull LinearLayoutCompat cookiesActionLayoutBottom,
      @NonNull LinearLayoutCompat cookiesActionLayoutTop, @NonNull Button cookiesActionMore,
      @NonNull Button cookiesActionRefused, @NonNull ScrollView cookiesActionScrollview,
      @NonNull TextView policyTextView) {
    this.rootView = rootView;
    this.cookiesActionAccepted = cookiesActionAccepted;
    this.cookiesActionDesc = cookiesActionDesc;
    this.cookiesActionLayoutBody = cookiesActionLayoutBody;
    this.cookiesActionLayoutBottom = cookiesActionLayoutBottom;
    this.cookiesActionLayoutTop = cookiesActionLayoutTop;
    this.cookiesActionMore = cookiesActionMore;
    this.cookiesActionRefused = cookiesActionRefused;
    this.cookiesActionScrollview = cookiesActionScrollview;
    this.policyTextView = policyTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCookiesActionBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCookiesActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attachToParent is true, because the view is added by addView
    // below and an attaching inflate would return the parent rather than the layout root that bind
    // needs.
    View root = inflater.inflate(R.layout.fragment_cookies_action, parent, false);
    // A true attachToParent with a null parent fails at addView, so callers must pass a container
    // in that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCookiesActionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each lookup sets id before searching, so a break leaves id pointing at the view that was not
    // found. The order here decides which id is reported when several views are missing.
    missingId: {
      id = R.id.cookies_action_accepted;
      Button cookiesActionAccepted = ViewBindings.findChildViewById(rootView, id);
      if (cookiesActionAccepted == null) {
        break missingId;
      }

      // Example: if cookies_action_accepted exists but cookies_action_desc does not, control
      // breaks here with id set to cookies_action_desc and the remaining seven lookups are
      // skipped.
      id = R.id.cookies_action_desc;
      TextView cookiesActionDesc = ViewBindings.findChildViewById(rootView, id);
      if (cookiesActionDesc == null) {
        break missingId;
      }

      id = R.id.cookies_action_layout_body;
      LinearLayoutCompat cookiesActionLayoutBody = ViewBindings.findChildViewById(rootView, id);
      if (cookiesActionLayoutBody == null) {
        break missingId;
      }

      id = R.id.cookies_action_layout_bottom;
      LinearLayoutCompat cookiesActionLayoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (cookiesActionLayoutBottom == null) {
        break missingId;
      }

      id = R.id.cookies_action_layout_top;
      LinearLayoutCompat cookiesActionLayoutTop = ViewBindings.findChildViewById(rootView, id);
      if (cookiesActionLayoutTop == null) {
        break missingId;
      }

      id = R.id.cookies_action_more;
      Button cookiesActionMore = ViewBindings.findChildViewById(rootView, id);
      if (cookiesActionMore == null) {
        break missingId;
      }

      id = R.id.cookies_action_refused;
      Button cookiesActionRefused = ViewBindings.findChildViewById(rootView, id);
      if (cookiesActionRefused == null) {
        break missingId;
      }

      id = R.id.cookies_action_scrollview;
      ScrollView cookiesActionScrollview = ViewBindings.findChildViewById(rootView, id);
      if (cookiesActionScrollview == null) {
        break missingId;
      }

      id = R.id.policy_text_view;
      TextView policyTextView = ViewBindings.findChildViewById(rootView, id);
      if (policyTextView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; a different root type throws
      // ClassCastException.
      return new FragmentCookiesActionBinding((ConstraintLayout) rootView, cookiesActionAccepted,
          cookiesActionDesc, cookiesActionLayoutBody, cookiesActionLayoutBottom,
          cookiesActionLayoutTop, cookiesActionMore, cookiesActionRefused, cookiesActionScrollview,
          policyTextView);
    }
    // getResourceName gives the package:type/entry form of the id for the message, and throws
    // Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
