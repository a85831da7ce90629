/*
 * Binds the inclusion_row_code_prepaid_details layout, holding its root ConstraintLayout, one
 * ImageView and two TextViews. The inflate overloads create the hierarchy and delegate to bind,
 * which also works on a view inflated elsewhere. bind looks up the image, code and name views in
 * that order. The first one missing ends binding with a NullPointerException carrying its resource
 * name.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class InclusionRowCodePrepaidDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView codePrepaidImageView;

  @NonNull
  public final TextView codePrepaidTextViewCode;

  @NonNull
  public final TextView codePrepaidTextViewName;

  private InclusionRowCodePrepaidDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView codePrepaidImageView, @NonNull TextView codePrepaidTextViewCode,
      @NonNull TextView codePrepaidTextViewName) {
    this.rootView = rootView;
    this.codePrepaidImageView = codePrepaidImageView;
    this.codePrepaidTextViewCode = codePrepaidTextViewCode;
    this.codePrepaidTextViewName = codePrepaidTextViewName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InclusionRowCodePrepaidDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InclusionRowCodePrepaidDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false. When attachToParent is true, the view is attached by the
    // addView call below, so parent must then be non-null.
    View root = inflater.inflate(R.layout.inclusion_row_code_prepaid_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InclusionRowCodePrepaidDetailsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported.
    int id;
    missingId: {
      // The image id comes from the imported com.pridavo.R; the two text view ids below come from
      // com.pridavo.app.R.
      id = R.id.code_prepaid_image_view;
      // Searches the root's descendants for this id. A null result reports the image id.
      ImageView codePrepaidImageView = ViewBindings.findChildViewById(rootView, id);
      if (codePrepaidImageView == null) {
        break missingId;
      }

      // A missing code view leaves id at this value, so the name lookup below reports it and the
      // name view is never searched.
      id = com.pridavo.app.R.id.code_prepaid__text_view_code;
      TextView codePrepaidTextViewCode = ViewBindings.findChildViewById(rootView, id);
      if (codePrepaidTextViewCode == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.code_prepaid__text_view_name;
      TextView codePrepaidTextViewName = ViewBindings.findChildViewById(rootView, id);
      if (codePrepaidTextViewName == null) {
        break missingId;
      }

      // Built only after all three views are found. The root must be a ConstraintLayout for the
      // cast.
      return new InclusionRowCodePrepaidDetailsBinding((ConstraintLayout) rootView,
          codePrepaidImageView, codePrepaidTextViewCode, codePrepaidTextViewName);
    }
    // The failing id is turned into its resource name through the root's Resources, whichever R
    // class supplied it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
