/*
 * Binds the third separator row layout, a table row with no child views read by id, so the binding
 * holds only its root. Each inflate overload ends in bind, which null-checks and casts the view.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pridavo.R;

public final class InclusionRowDefaultSeparator3Binding implements ViewBinding {
  @NonNull
  private final TableRow rootView;

  private InclusionRowDefaultSeparator3Binding(@NonNull TableRow rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TableRow getRoot() {
    return rootView;
  }

  @NonNull
  public static InclusionRowDefaultSeparator3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InclusionRowDefaultSeparator3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.inclusion_row_default_separator_3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InclusionRowDefaultSeparator3Binding bind(@NonNull View rootView) {
    // @NonNull is only an annotation, so a null argument is caught here and reported with the
    // message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The view must be a TableRow; anything else throws ClassCastException.
    return new InclusionRowDefaultSeparator3Binding((TableRow) rootView);
  }
}
