/*
 * Binds the fragment_news_message layout, whose root is a RelativeLayout, to typed fields. The
 * fields cover its close controls, its scrolling container, the header image and its shadow, three
 * header texts and a web view. inflate builds the view tree and passes the root to bind. bind
 * checks ten ids one after another and either returns a fully populated binding or throws a
 * NullPointerException that names the first id it could not find. Every field is final and
 * non-null once construction succeeds, so callers can use them without null checks.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class FragmentNewsMessageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final LinearLayout closeLayout;

  @NonNull
  public final NestedScrollView newsMessageLayout;

  @NonNull
  public final LinearLayout newsMessageLayoutHeader;

  @NonNull
  public final ImageView newsMessageLayoutHeaderImageview;

  @NonNull
  public final ConstraintLayout newsMessageLayoutHeaderImageviewShadow;

  @NonNull
  public final TextView newsMessageLayoutHeaderTextviewTitle;

  @NonNull
  public final TextView newsMessageLayoutHeaderTextviewType;

  @NonNull
  public final TextView newsMessageLayoutHeaderTextviewUsed;

  @NonNull
  public final WebView newsMessageWebView;

  /**
   * Private, so instances come only from bind, which has already resolved and checked every
   * argument.
   */
  private FragmentNewsMessageBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton closeButton, @NonNull LinearLayout closeLayout,
      @NonNull NestedScrollView newsMessageLayout, @NonNull LinearLayout newsMessageLayoutHeader,
      @NonNull ImageView newsMessageLayoutHeaderImageview,
      @NonNull ConstraintLayout newsMessageLayoutHeaderImageviewShadow,
      @NonNull TextView newsMessageLayoutHeaderTextviewTitle,
      @NonNull TextView newsMessageLayoutHeaderTextviewType,
      @NonNull TextView newsMessageLayoutHeaderTextviewUsed, @NonNull WebView newsMessageWebView) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.closeLayout = closeLayout;
    this.newsMessageLayout = newsMessageLayout;
    this.newsMessageLayoutHeader = newsMessageLayoutHeader;
    this.newsMessageLayoutHeaderImageview = newsMessageLayoutHeaderImageview;
    this.newsMessageLayoutHeaderImageviewShadow = newsMessageLayoutHeaderImageviewShadow;
    this.newsMessageLayoutHeaderTextviewTitle = newsMessageLayoutHeaderTextviewTitle;
    this.newsMessageLayoutHeaderTextviewType = newsMessageLayoutHeaderTextviewType;
    this.newsMessageLayoutHeaderTextviewUsed = newsMessageLayoutHeaderTextviewUsed;
    this.newsMessageWebView = newsMessageWebView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewsMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the returned root is detached and its layout params are not derived from
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewsMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root's layout params can be built from it. The root is attached
    // by the explicit addView below, never by the inflater.
    View root = inflater.inflate(R.layout.fragment_news_message, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, because addView is called on it
      // without a check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewsMessageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // All ids in this method are taken from com.pridavo.app.R, while the layout is inflated from
      // com.pridavo.R. Each id must equal the one set on the inflated view for its lookup to
      // succeed.
      id = com.pridavo.app.R.id.closeButton;
      // The lookup searches below rootView by id, so views nested at any depth, such as the
      // header's children, are reached directly from the root.
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        // Lookups run in field order and stop at the first miss, so only one missing id is
        // reported even when several views are absent.
        break missingId;
      }

      id = com.pridavo.app.R.id.closeLayout;
      LinearLayout closeLayout = ViewBindings.findChildViewById(rootView, id);
      if (closeLayout == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.newsMessageLayout;
      NestedScrollView newsMessageLayout = ViewBindings.findChildViewById(rootView, id);
      if (newsMessageLayout == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.newsMessageLayoutHeader;
      LinearLayout newsMessageLayoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (newsMessageLayoutHeader == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.newsMessageLayoutHeaderImageview;
      ImageView newsMessageLayoutHeaderImageview = ViewBindings.findChildViewById(rootView, id);
      if (newsMessageLayoutHeaderImageview == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.newsMessageLayoutHeaderImageviewShadow;
      // findChildViewById is generic, so a view with this id that is not a ConstraintLayout throws
      // ClassCastException on this assignment instead of taking the break.
      ConstraintLayout newsMessageLayoutHeaderImageviewShadow = ViewBindings.findChildViewById(rootView, id);
      if (newsMessageLayoutHeaderImageviewShadow == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.newsMessageLayoutHeaderTextviewTitle;
      TextView newsMessageLayoutHeaderTextviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (newsMessageLayoutHeaderTextviewTitle == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.newsMessageLayoutHeaderTextviewType;
      TextView newsMessageLayoutHeaderTextviewType = ViewBindings.findChildViewById(rootView, id);
      if (newsMessageLayoutHeaderTextviewType == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.newsMessageLayoutHeaderTextviewUsed;
      TextView newsMessageLayoutHeaderTextviewUsed = ViewBindings.findChildViewById(rootView, id);
      if (newsMessageLayoutHeaderTextviewUsed == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.newsMessageWebView;
      // The web view is checked last, so its absence is reported only when all nine earlier views
      // were found.
      WebView newsMessageWebView = ViewBindings.findChildViewById(rootView, id);
      if (newsMessageWebView == null) {
        break missingId;
      }

      // The layout's root must be a RelativeLayout; any other root class makes this cast throw.
      return new FragmentNewsMessageBinding((RelativeLayout) rootView, closeButton, closeLayout,
          newsMessageLayout, newsMessageLayoutHeader, newsMessageLayoutHeaderImageview,
          newsMessageLayoutHeaderImageviewShadow, newsMessageLayoutHeaderTextviewTitle,
          newsMessageLayoutHeaderTextviewType, newsMessageLayoutHeaderTextviewUsed,
          newsMessageWebView);
    }
    // Example: if newsMessageLayoutHeaderTextviewType is absent, the break leaves id set to that
    // constant, and its resource name is what the exception reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
