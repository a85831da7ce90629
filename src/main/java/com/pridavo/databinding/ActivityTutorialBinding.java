/*
 * Wraps the inflated activity_tutorial layout and holds its ConstraintLayout root plus four
 * required views: a close control, a next button, a container for slider dots, and a ViewPager.
 * Both inflate overloads end in bind, which resolves the four views in a fixed order and stores
 * typed references to them. A returned instance has every field set, and any absent view stops
 * binding with an exception naming it.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.pridavo.R;

public final class ActivityTutorialBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tutorialButtonClose;

  @NonNull
  public final Button tutorialButtonNext;

  @NonNull
  public final LinearLayout tutorialLayoutSliderDots;

  @NonNull
  public final ViewPager tutorialViewPager;

  private ActivityTutorialBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tutorialButtonClose, @NonNull Button tutorialButtonNext,
      @NonNull LinearLayout tutorialLayoutSliderDots, @NonNull ViewPager tutorialViewPager) {
    this.rootView = rootView;
    this.tutorialButtonClose = tutorialButtonClose;
    this.tutorialButtonNext = tutorialButtonNext;
    this.tutorialLayoutSliderDots = tutorialLayoutSliderDots;
    this.tutorialViewPager = tutorialViewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root without parent layout params and unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is not done by the inflater but by addView below, which throws
    // NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.activity_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTutorialBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Views are checked in order: close, next, slider dots, view pager. The first absent one
    // breaks out with id set, so a layout missing both next and the pager reports
    // tutorial_button_next.
    missingId: {
      id = R.id.tutorial_button_close;
      // findChildViewById is generic, so the returned view is cast to the declared type at this
      // assignment. A view with the right ID but an incompatible type throws ClassCastException
      // here rather than taking the missing-view path.
      TextView tutorialButtonClose = ViewBindings.findChildViewById(rootView, id);
      if (tutorialButtonClose == null) {
        break missingId;
      }

      id = R.id.tutorial_button_next;
      Button tutorialButtonNext = ViewBindings.findChildViewById(rootView, id);
      if (tutorialButtonNext == null) {
        break missingId;
      }

      id = R.id.tutorial_layout_slider_dots;
      LinearLayout tutorialLayoutSliderDots = ViewBindings.findChildViewById(rootView, id);
      if (tutorialLayoutSliderDots == null) {
        break missingId;
      }

      id = R.id.tutorial_view_pager;
      ViewPager tutorialViewPager = ViewBindings.findChildViewById(rootView, id);
      if (tutorialViewPager == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a ConstraintLayout.
      return new ActivityTutorialBinding((ConstraintLayout) rootView, tutorialButtonClose,
          tutorialButtonNext, tutorialLayoutSliderDots, tutorialViewPager);
    }
    // The missing ID's package:type/name form goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
