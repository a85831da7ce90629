/*
 * Wraps the inflated activity_update_billing_information layout and holds its LinearLayout root,
 * an app bar wrapped in AppBarHomeBinding, and a FrameLayout content frame. Both inflate overloads
 * end in bind, which resolves the app bar and then the frame before building the wrapper. A
 * returned instance has every field set, and a missing child raises an exception that names the
 * first absent ID.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class ActivityUpdateBillingInformationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarHomeBinding accountAppBarHome;

  @NonNull
  public final FrameLayout updateBillingInformationContentFrame;

  private ActivityUpdateBillingInformationBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarHomeBinding accountAppBarHome,
      @NonNull FrameLayout updateBillingInformationContentFrame) {
    this.rootView = rootView;
    this.accountAppBarHome = accountAppBarHome;
    this.updateBillingInformationContentFrame = updateBillingInformationContentFrame;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUpdateBillingInformationBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root unattached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpdateBillingInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params during inflation. Attaching is done by addView below,
    // so a true attachToParent with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_update_billing_information, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpdateBillingInformationBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // The app bar is checked before the content frame. A miss breaks out with id still holding the
    // absent child's ID, so a layout lacking both reports account_app_bar_home.
    missingId: {
      id = R.id.account_app_bar_home;
      View accountAppBarHome = ViewBindings.findChildViewById(rootView, id);
      if (accountAppBarHome == null) {
        break missingId;
      }
      // The included app bar gets its own binding, giving access to the views inside it.
      AppBarHomeBinding binding_accountAppBarHome = AppBarHomeBinding.bind(accountAppBarHome);

      id = R.id.update_billing_information_content_frame;
      FrameLayout updateBillingInformationContentFrame = ViewBindings.findChildViewById(rootView, id);
      if (updateBillingInformationContentFrame == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout.
      return new ActivityUpdateBillingInformationBinding((LinearLayout) rootView,
          binding_accountAppBarHome, updateBillingInformationContentFrame);
    }
    // The missing ID's package:type/name form is placed in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
