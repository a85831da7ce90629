/*
 * Binds the fragment_news layout's root frame layout, its recycler view and its swipe-refresh
 * layout to final fields. The inflate overloads build the layout and pass its root to bind. bind
 * looks up both children in order and throws a NullPointerException that names the first one it
 * cannot find.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class FragmentNewsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView nkRecyclerView;

  @NonNull
  public final SwipeRefreshLayout nkSwipeLayout;

  private FragmentNewsBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView nkRecyclerView, @NonNull SwipeRefreshLayout nkSwipeLayout) {
    this.rootView = rootView;
    this.nkRecyclerView = nkRecyclerView;
    this.nkSwipeLayout = nkSwipeLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root gets its layout params. Attaching happens below and only
    // when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.nk_recycler_view;
      RecyclerView nkRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (nkRecyclerView == null) {
        // Leaves the block with id still equal to nk_recycler_view, so the swipe layout is never
        // searched and the error names the recycler view.
        break missingId;
      }

      id = R.id.nk_swipe_layout;
      SwipeRefreshLayout nkSwipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (nkSwipeLayout == null) {
        break missingId;
      }

      // The inflated root must be a FrameLayout, or this cast throws.
      return new FragmentNewsBinding((FrameLayout) rootView, nkRecyclerView, nkSwipeLayout);
    }
    // getResourceName turns whichever numeric id failed into its package:type/entry form for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
