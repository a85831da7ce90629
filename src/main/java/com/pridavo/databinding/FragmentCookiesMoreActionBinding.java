/*
 * Binds R.layout.fragment_cookies_more_action to its close image, save button and list, each held
 * as a direct view reference. inflate creates the tree and hands its root to bind. bind returns an
 * instance only when all three ids are found under the root, and otherwise throws with the name of
 * the first absent one.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class FragmentCookiesMoreActionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView cookiesMoreActionButtonClose;

  @NonNull
  public final Button cookiesMoreActionButtonSave;

  /**
   * bind sets neither an adapter nor a layout manager on this list; it only stores the reference.
   */
  @NonNull
  public final RecyclerView cookiesMoreActionRecyclerview;

  private FragmentCookiesMoreActionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView cookiesMoreActionButtonClose,
      @NonNull Button cookiesMoreActionButtonSave,
      @NonNull RecyclerView cookiesMoreActionRecyclerview) {
    this.rootView = rootView;
    this.cookiesMoreActionButtonClose = cookiesMoreActionButtonClose;
    this.cookiesMoreActionButtonSave = cookiesMoreActionButtonSave;
    this.cookiesMoreActionRecyclerview = cookiesMoreActionRecyclerview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCookiesMoreActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCookiesMoreActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; adding the view to it is left to the attachToParent
    // branch.
    View root = inflater.inflate(R.layout.fragment_cookies_more_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCookiesMoreActionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Three lookups run in the order close, save, list; the first null breaks out with id still
    // set to that view's id.
    missingId: {
      id = R.id.cookies_more_action_button_close;
      ImageView cookiesMoreActionButtonClose = ViewBindings.findChildViewById(rootView, id);
      if (cookiesMoreActionButtonClose == null) {
        break missingId;
      }

      id = R.id.cookies_more_action_button_save;
      Button cookiesMoreActionButtonSave = ViewBindings.findChildViewById(rootView, id);
      if (cookiesMoreActionButtonSave == null) {
        break missingId;
      }

      id = R.id.cookies_more_action_recyclerview;
      RecyclerView cookiesMoreActionRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (cookiesMoreActionRecyclerview == null) {
        break missingId;
      }

      // The cast needs a ConstraintLayout root; any other root type throws ClassCastException.
      return new FragmentCookiesMoreActionBinding((ConstraintLayout) rootView,
          cookiesMoreActionButtonClose, cookiesMoreActionButtonSave,
          cookiesMoreActionRecyclerview);
    }
    // Turns the missing id into its resource name, so the exception text names the view rather
    // than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
