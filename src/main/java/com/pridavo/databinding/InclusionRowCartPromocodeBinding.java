/*
 * Binds the inclusion_row_cart_promocode layout, a LinearLayout root with four required children:
 * a Button, an ImageButton, a TextView and a ProgressBar. The inflate overloads produce the
 * hierarchy and pass it to bind. bind resolves the four ids one after another and builds the
 * binding once all are found. A missing view stops the chain and surfaces as a
 * NullPointerException with that id's resource name.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class InclusionRowCartPromocodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button fragmentCartPromocodeEditButton;

  @NonNull
  public final ImageButton promocodeClearButton;

  /**
   * Declared as TextView, so an EditText placed under this id still fits, since EditText extends
   * TextView.
   */
  @NonNull
  public final TextView promocodeEditText;

  @NonNull
  public final ProgressBar promocodePriceProgressBar;

  private InclusionRowCartPromocodeBinding(@NonNull LinearLayout rootView,
      @NonNull Button fragmentCartPromocodeEditButton, @NonNull ImageButton promocodeClearButton,
      @NonNull TextView promocodeEditText, @NonNull ProgressBar promocodePriceProgressBar) {
    this.rootView = rootView;
    this.fragmentCartPromocodeEditButton = fragmentCartPromocodeEditButton;
    this.promocodeClearButton = promocodeClearButton;
    this.promocodeEditText = promocodeEditText;
    this.promocodePriceProgressBar = promocodePriceProgressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InclusionRowCartPromocodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InclusionRowCartPromocodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is consulted only for layout params. Attaching is left to the addView call below,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.inclusion_row_cart_promocode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InclusionRowCartPromocodeBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported.
    int id;
    missingId: {
      // Every id in this binding is read from com.pridavo.app.R rather than the imported
      // com.pridavo.R.
      id = com.pridavo.app.R.id.fragment_cart_promocode_edit_button;
      Button fragmentCartPromocodeEditButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCartPromocodeEditButton == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.promocode_clear_button;
      ImageButton promocodeClearButton = ViewBindings.findChildViewById(rootView, id);
      if (promocodeClearButton == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.promocode_edit_text;
      // The declared type sets the cast applied to the lookup result. A view under this id that is
      // not a TextView throws ClassCastException rather than being reported as missing.
      TextView promocodeEditText = ViewBindings.findChildViewById(rootView, id);
      if (promocodeEditText == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.promocode_price_progress_bar;
      ProgressBar promocodePriceProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (promocodePriceProgressBar == null) {
        break missingId;
      }

      // Only reached when all four views are present. The root must be a LinearLayout for this
      // cast.
      return new InclusionRowCartPromocodeBinding((LinearLayout) rootView,
          fragmentCartPromocodeEditButton, promocodeClearButton, promocodeEditText,
          promocodePriceProgressBar);
    }
    // id still holds the value of the lookup that failed, so the message names that one view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
