/*
 * Holds typed references to the views of the fragment_deactivate layout: a delete button, six
 * radio buttons, their RadioGroup and a progress bar, all under a ConstraintLayout root. Either
 * inflate overload builds the hierarchy and hands its root to bind. bind finds each required view
 * by id in a fixed order and passes them all to the private constructor. If a view is absent, bind
 * throws a NullPointerException naming that id, so a binding that is returned has every field set.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class FragmentDeactivateBinding implements ViewBinding {
  /**
   * Root of the bound hierarchy, returned by getRoot. bind casts the view it is given to
   * ConstraintLayout, so a root of another type fails with a ClassCastException rather than the
   * missing-view error.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button deactivateButtonDelete;

  @NonNull
  public final AppCompatRadioButton deactivateRadiobutton1;

  @NonNull
  public final AppCompatRadioButton deactivateRadiobutton2;

  @NonNull
  public final AppCompatRadioButton deactivateRadiobutton3;

  @NonNull
  public final AppCompatRadioButton deactivateRadiobutton4;

  @NonNull
  public final AppCompatRadioButton deactivateRadiobutton5;

  @NonNull
  public final AppCompatRadioButton deactivateRadiobutton6;

  @NonNull
  public final RadioGroup deactivateRadiogroup;

  @NonNull
  public final ProgressBar progressBar;

  private FragmentDeactivateBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button deactivateButtonDelete, @NonNull AppCompatRadioButton deactivateRadiobutton1,
      @NonNull AppCompatRadioButton deactivateRadiobutton2,
      @NonNull AppCompatRadioButton deactivateRadiobutton3,
      @NonNull AppCompatRadioButton deactivateRadiobutton4,
      @NonNull AppCompatRadioButton deactivateRadiobutton5,
      @NonNull AppCompatRadioButton deactivateRadiobutton6,
      @NonNull RadioGroup deactivateRadiogroup, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.deactivateButtonDelete = deactivateButtonDelete;
    this.deactivateRadiobutton1 = deactivateRadiobutton1;
    this.deactivateRadiobutton2 = deactivateRadiobutton2;
    this.deactivateRadiobutton3 = deactivateRadiobutton3;
    this.deactivateRadiobutton4 = deactivateRadiobutton4;
    this.deactivateRadiobutton5 = deactivateRadiobutton5;
    this.deactivateRadiobutton6 = deactivateRadiobutton6;
    this.deactivateRadiogroup = deactivateRadiogroup;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeactivateBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater reads none of the root's layout_ attributes into layout params;
    // use the three-argument form to inflate against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeactivateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the layout root itself rather than
    // parent, and attaching is done by hand below; parent is still passed so the root gets layout
    // params suited to it.
    View root = inflater.inflate(R.layout.fragment_deactivate, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so a missing view is reported when the root has already been
    // added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentDeactivateBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // A break skips the return and lands on the error code after this block, with id still holding
    // the failed lookup. For example, if radiobutton 3 is absent, the button and radiobuttons 1
    // and 2 are found, and id is left as R.id.deactivate_radiobutton_3, which the message then
    // names.
    missingId: {
      id = R.id.deactivate_button_delete;
      Button deactivateButtonDelete = ViewBindings.findChildViewById(rootView, id);
      if (deactivateButtonDelete == null) {
        break missingId;
      }

      id = R.id.deactivate_radiobutton_1;
      AppCompatRadioButton deactivateRadiobutton1 = ViewBindings.findChildViewById(rootView, id);
      if (deactivateRadiobutton1 == null) {
        break missingId;
      }

      id = R.id.deactivate_radiobutton_2;
      AppCompatRadioButton deactivateRadiobutton2 = ViewBindings.findChildViewById(rootView, id);
      if (deactivateRadiobutton2 == null) {
        break missingId;
      }

      id = R.id.deactivate_radiobutton_3;
      AppCompatRadioButton deactivateRadiobutton3 = ViewBindings.findChildViewById(rootView, id);
      if (deactivateRadiobutton3 == null) {
        break missingId;
      }

      id = R.id.deactivate_radiobutton_4;
      AppCompatRadioButton deactivateRadiobutton4 = ViewBindings.findChildViewById(rootView, id);
      if (deactivateRadiobutton4 == null) {
        break missingId;
      }

      id = R.id.deactivate_radiobutton_5;
      AppCompatRadioButton deactivateRadiobutton5 = ViewBindings.findChildViewById(rootView, id);
      if (deactivateRadiobutton5 == null) {
        break missingId;
      }

      id = R.id.deactivate_radiobutton_6;
      AppCompatRadioButton deactivateRadiobutton6 = ViewBindings.findChildViewById(rootView, id);
      if (deactivateRadiobutton6 == null) {
        break missingId;
      }

      id = R.id.deactivate_radiogroup;
      RadioGroup deactivateRadiogroup = ViewBindings.findChildViewById(rootView, id);
      if (deactivateRadiogroup == null) {
        break missingId;
      }

      // This id is read from com.pridavo.app.R, while the layout and the other ids here come from
      // com.pridavo.R. A renamed id must be changed in the class it is read from.
      id = com.pridavo.app.R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed.
      return new FragmentDeactivateBinding((ConstraintLayout) rootView, deactivateButtonDelete,
          deactivateRadiobutton1, deactivateRadiobutton2, deactivateRadiobutton3,
          deactivateRadiobutton4, deactivateRadiobutton5, deactivateRadiobutton6,
          deactivateRadiogroup, progressBar);
    }
    // getResourceName turns the int id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
