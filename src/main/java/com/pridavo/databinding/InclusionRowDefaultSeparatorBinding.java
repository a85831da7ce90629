/*
 * Binds the plain separator row layout, a table row with no child views looked up, so only the
 * root is kept. inflate always ends in bind, which rejects null and casts to TableRow.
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

public final class InclusionRowDefaultSeparatorBinding implements ViewBinding {
  @NonNull
  private final TableRow rootView;

  private InclusionRowDefaultSeparatorBinding(@NonNull TableRow rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TableRow getRoot() {
    return rootView;
  }

  @NonNull
  public static InclusionRowDefaultSeparatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InclusionRowDefaultSeparatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.inclusion_row_default_separator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InclusionRowDefaultSeparatorBinding bind(@NonNull View rootView) {
    // A null root is rejected explicitly because the @NonNull annotation does not stop a null from
    // arriving at run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any type other than TableRow throws ClassCastException here.
    return new InclusionRowDefaultSeparatorBinding((TableRow) rootView);
  }
}
