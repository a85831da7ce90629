/*
 * Binds the credit packs screen, R.layout.fragment_credits_packs, whose root is a RelativeLayout,
 * to seven typed child views. These include a swipe-to-refresh container, a list, a validate
 * button and a progress bar. inflate builds the tree and passes its root to bind. bind looks each
 * child up by id in order and returns an instance only if all of them are present, otherwise
 * throwing with the first missing id's name. Fields are final and fixed at construction.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class FragmentCreditsPacksBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout, which is the type getRoot returns and bind casts to.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The two ConstraintLayout fields are told apart by their ids, not their type, so swapping those
   * ids in the layout would swap what these fields point to.
   */
  @NonNull
  public final ConstraintLayout fragmentCreditsPacksLayout;

  @NonNull
  public final RecyclerView fragmentCreditsPacksRecyclerView;

  @NonNull
  public final SwipeRefreshLayout fragmentCreditsPacksRefreshLayout;

  @NonNull
  public final TextView fragmentCreditsPacksTextview;

  @NonNull
  public final Button fragmentCreditsPacksValidateButton;

  @NonNull
  public final ConstraintLayout fragmentCreditsPacksValidateLayout;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Private, so the only way to obtain an instance is through bind or inflate.
   */
  private FragmentCreditsPacksBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout fragmentCreditsPacksLayout,
      @NonNull RecyclerView fragmentCreditsPacksRecyclerView,
      @NonNull SwipeRefreshLayout fragmentCreditsPacksRefreshLayout,
      @NonNull TextView fragmentCreditsPacksTextview,
      @NonNull Button fragmentCreditsPacksValidateButton,
      @NonNull ConstraintLayout fragmentCreditsPacksValidateLayout,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.fragmentCreditsPacksLayout = fragmentCreditsPacksLayout;
    this.fragmentCreditsPacksRecyclerView = fragmentCreditsPacksRecyclerView;
    this.fragmentCreditsPacksRefreshLayout = fragmentCreditsPacksRefreshLayout;
    this.fragmentCreditsPacksTextview = fragmentCreditsPacksTextview;
    this.fragmentCreditsPacksValidateButton = fragmentCreditsPacksValidateButton;
    this.fragmentCreditsPacksValidateLayout = fragmentCreditsPacksValidateLayout;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreditsPacksBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreditsPacksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so root is the layout's own root view,
    // which is what bind expects.
    View root = inflater.inflate(R.layout.fragment_credits_packs, parent, false);
    // parent must be non-null here, because addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreditsPacksBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Every lookup writes id first, so whichever check breaks leaves its own id for the message
    // below.
    missingId: {
      id = R.id.fragment_credits_packs_layout;
      ConstraintLayout fragmentCreditsPacksLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCreditsPacksLayout == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.fragment_credits_packs_recycler_view;
      RecyclerView fragmentCreditsPacksRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCreditsPacksRecyclerView == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.fragment_credits_packs_refresh_layout;
      // The refresh layout is found by id like any other child; bind sets no refresh listener on
      // it.
      SwipeRefreshLayout fragmentCreditsPacksRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCreditsPacksRefreshLayout == null) {
        break missingId;
      }

      id = R.id.fragment_credits_packs_textview;
      TextView fragmentCreditsPacksTextview = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCreditsPacksTextview == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.fragment_credits_packs_validate_button;
      Button fragmentCreditsPacksValidateButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCreditsPacksValidateButton == null) {
        break missingId;
      }

      id = R.id.fragment_credits_packs_validate_layout;
      ConstraintLayout fragmentCreditsPacksValidateLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCreditsPacksValidateLayout == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; the cast throws ClassCastException if the
      // root is not a RelativeLayout, for example when bind is called on a view from another
      // layout.
      return new FragmentCreditsPacksBinding((RelativeLayout) rootView, fragmentCreditsPacksLayout,
          fragmentCreditsPacksRecyclerView, fragmentCreditsPacksRefreshLayout,
          fragmentCreditsPacksTextview, fragmentCreditsPacksValidateButton,
          fragmentCreditsPacksValidateLayout, progressBar);
    }
    // Example: a layout lacking progress_bar breaks at the last check, so the message ends with
    // that view's id/progress_bar entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
