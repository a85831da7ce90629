/*
 * Binds a layout whose root is a single table row with no child views looked up by id, so the
 * binding holds only the root. Both inflate overloads end in bind, which only checks for null and
 * casts.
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

public final class InclusionRowDefaultSeparator2Binding implements ViewBinding {
  @NonNull
  private final TableRow rootView;

  private InclusionRowDefaultSeparator2Binding(@NonNull TableRow rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TableRow getRoot() {
    return rootView;
  }

  @NonNull
  public static InclusionRowDefaultSeparator2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InclusionRowDefaultSeparator2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.inclusion_row_default_separator_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InclusionRowDefaultSeparator2Binding bind(@NonNull View rootView) {
    // This explicit check is needed because @NonNull is not enforced at run time; a null root
    // fails here with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view passed in is not a TableRow.
    return new InclusionRowDefaultSeparator2Binding((TableRow) rootView);
  }
}
