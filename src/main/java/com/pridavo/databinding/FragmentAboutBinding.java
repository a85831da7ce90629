/*
 * Gives typed access to the progress bar, list and text view of the fragment_about layout. Both
 * inflate overloads pass the inflated root to bind. bind fetches the three children by id in order
 * and returns the binding only when all are present; otherwise it throws a NullPointerException
 * naming the first missing id.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class FragmentAboutBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar aboutProgressBar;

  /**
   * Only the widget is held; nothing here sets an adapter or a layout manager on it.
   */
  @NonNull
  public final RecyclerView aboutRecyclerView;

  @NonNull
  public final TextView aboutTextView;

  private FragmentAboutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar aboutProgressBar, @NonNull RecyclerView aboutRecyclerView,
      @NonNull TextView aboutTextView) {
    this.rootView = rootView;
    this.aboutProgressBar = aboutProgressBar;
    this.aboutRecyclerView = aboutRecyclerView;
    this.aboutTextView = aboutTextView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no layout params come from a container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAboutBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The lookup order decides which id is reported: progress bar first, then the recycler view,
      // then the text view.
      id = R.id.about_progress_bar;
      ProgressBar aboutProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (aboutProgressBar == null) {
        break missingId;
      }

      id = R.id.about_recycler_view;
      RecyclerView aboutRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (aboutRecyclerView == null) {
        break missingId;
      }

      id = R.id.about_text_view;
      TextView aboutTextView = ViewBindings.findChildViewById(rootView, id);
      if (aboutTextView == null) {
        break missingId;
      }

      // The cast comes after all lookups, so a root of another type fails with ClassCastException,
      // not with the missing-view message.
      return new FragmentAboutBinding((ConstraintLayout) rootView, aboutProgressBar,
          aboutRecyclerView, aboutTextView);
    }
    // getResourceName turns the int id saved before the break into its package:type/entry name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
