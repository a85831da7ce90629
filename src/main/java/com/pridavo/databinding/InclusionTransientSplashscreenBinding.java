/*
 * Binds a splash screen layout made of a progress bar and an image on a constraint layout. Both
 * inflate variants end in bind, which finds the progress bar first and the image second. It builds
 * the binding only when both are present; otherwise it throws with the resource name of the first
 * one missing.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class InclusionTransientSplashscreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView splashImageviewTotalenergies;

  private InclusionTransientSplashscreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull ImageView splashImageviewTotalenergies) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.splashImageviewTotalenergies = splashImageviewTotalenergies;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InclusionTransientSplashscreenBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InclusionTransientSplashscreenBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by addView, not by the inflater, so a true attachToParent with a null
    // parent fails with a NullPointerException at addView.
    View root = inflater.inflate(R.layout.inclusion_transient_splashscreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InclusionTransientSplashscreenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This id is read from com.pridavo.app.R, while the layout and the other id come from
      // com.pridavo.R. If its value differs from the id in the layout, the lookup returns null and
      // bind throws.
      id = com.pridavo.app.R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // This runs only when the progress bar was found. If this lookup fails, id has been reset to
      // the image's id, so the error names the image and not the progress bar.
      id = R.id.splash_imageview_totalenergies;
      ImageView splashImageviewTotalenergies = ViewBindings.findChildViewById(rootView, id);
      if (splashImageviewTotalenergies == null) {
        break missingId;
      }

      return new InclusionTransientSplashscreenBinding((ConstraintLayout) rootView, progressBar,
          splashImageviewTotalenergies);
    }
    // If id is not a resource known to these Resources, getResourceName throws
    // Resources.NotFoundException instead of the NullPointerException below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
