/*
 * Wraps the pending transaction dialog layout in a typed holder exposing its ConstraintLayout root
 * and one ProgressBar. Inflation goes through bind, which either finds the bar by id and returns
 * the holder or throws a NullPointerException carrying the missing id's resource name.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class FragmentPendingTransactionDialogFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar contentProgressBar;

  private FragmentPendingTransactionDialogFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar contentProgressBar) {
    this.rootView = rootView;
    this.contentProgressBar = contentProgressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPendingTransactionDialogFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passing a null parent and false means the root gets no parent-derived layout params and is
    // left detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPendingTransactionDialogFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_pending_transaction_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPendingTransactionDialogFragmentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.content_progress_bar;
      // findChildViewById searches the subtrees of rootView's children, so the bar may sit at any
      // depth but is never matched against the root itself.
      ProgressBar contentProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (contentProgressBar == null) {
        break missingId;
      }

      return new FragmentPendingTransactionDialogFragmentBinding((ConstraintLayout) rootView,
          contentProgressBar);
    }
    // Only reached through the break above, so id still holds the progress bar's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
