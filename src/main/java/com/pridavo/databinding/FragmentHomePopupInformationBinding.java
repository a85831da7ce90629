/*
 * Binds the home popup information layout, whose ConstraintLayout root holds one RecyclerView.
 * Either inflate overload inflates the layout and passes it to bind. bind looks the list up by id
 * and throws with its resource name if it is absent, so every returned binding holds a non-null
 * list.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class FragmentHomePopupInformationBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final RecyclerView homePopupInformationRecyclerView;

  private FragmentHomePopupInformationBinding(ConstraintLayout rootView,
      RecyclerView homePopupInformationRecyclerView) {
    this.rootView = rootView;
    this.homePopupInformationRecyclerView = homePopupInformationRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomePopupInformationBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is built without container layout params and left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomePopupInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_home_popup_information, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomePopupInformationBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup the block has one exit: the break goes straight to the error below with
    // id set to the list's id.
    missingId: {
      id = R.id.home_popup_information_recycler_view;
      RecyclerView homePopupInformationRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (homePopupInformationRecyclerView == null) {
        break missingId;
      }

      // This fails with ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentHomePopupInformationBinding((ConstraintLayout) rootView,
          homePopupInformationRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
