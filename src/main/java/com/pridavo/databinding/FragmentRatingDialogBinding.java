/*
 * Binds the rating dialog layout to typed fields: inflate builds the view tree from
 * R.layout.fragment_rating_dialog and passes its root to bind. bind looks up a RatingBar, a
 * comment EditText, a LinearLayout and a RadioGroup by id, and stores them with the root in an
 * immutable holder. bind also works on its own for a tree inflated elsewhere, but it returns a
 * binding only when all four views are found and the root is a LinearLayout.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class FragmentRatingDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final EditText ratingCommentEditText;

  @NonNull
  public final LinearLayout ratingLayoutRadiogroup;

  @NonNull
  public final RadioGroup ratingRadiogroup;

  private FragmentRatingDialogBinding(@NonNull LinearLayout rootView, @NonNull RatingBar ratingBar,
      @NonNull EditText ratingCommentEditText, @NonNull LinearLayout ratingLayoutRadiogroup,
      @NonNull RadioGroup ratingRadiogroup) {
    this.rootView = rootView;
    this.ratingBar = ratingBar;
    this.ratingCommentEditText = ratingCommentEditText;
    this.ratingLayoutRadiogroup = ratingLayoutRadiogroup;
    this.ratingRadiogroup = ratingRadiogroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRatingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must place getRoot() in a
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRatingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build the root's layout params from it, while false keeps
    // the root detached so the call returns the layout's own root; when attachToParent is true the
    // root is added by hand, so parent must not be null then.
    View root = inflater.inflate(R.layout.fragment_rating_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRatingDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.rating_bar;
      RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.rating_comment_edit_text;
      EditText ratingCommentEditText = ViewBindings.findChildViewById(rootView, id);
      if (ratingCommentEditText == null) {
        break missingId;
      }

      id = R.id.rating_layout_radiogroup;
      LinearLayout ratingLayoutRadiogroup = ViewBindings.findChildViewById(rootView, id);
      if (ratingLayoutRadiogroup == null) {
        break missingId;
      }

      id = R.id.rating_radiogroup;
      RadioGroup ratingRadiogroup = ViewBindings.findChildViewById(rootView, id);
      if (ratingRadiogroup == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type fails here
      // with a ClassCastException.
      return new FragmentRatingDialogBinding((LinearLayout) rootView, ratingBar,
          ratingCommentEditText, ratingLayoutRadiogroup, ratingRadiogroup);
    }
    // id still holds the failed lookup; for example, if the first three views are found, it is
    // rating_radiogroup, and getResourceName turns it into a package:type/name string for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
