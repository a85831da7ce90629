/*
 * Binds a table row with two text views and exposes the row twice, once through getRoot and once
 * through the codeRow field, which refer to the same object. bind first casts the root to fill
 * codeRow, then looks up the two text views in order and throws an exception naming the first one
 * that is absent.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class InclusionRowWashingProgramCodeBinding implements ViewBinding {
  @NonNull
  private final TableRow rootView;

  /**
   * Holds the same instance as rootView; bind sets it from the root itself rather than finding it
   * among the row's children.
   */
  @NonNull
  public final TableRow codeRow;

  @NonNull
  public final TextView couponCodeTextView;

  @NonNull
  public final TextView couponCodeTitleTextView;

  private InclusionRowWashingProgramCodeBinding(@NonNull TableRow rootView,
      @NonNull TableRow codeRow, @NonNull TextView couponCodeTextView,
      @NonNull TextView couponCodeTitleTextView) {
    this.rootView = rootView;
    this.codeRow = codeRow;
    this.couponCodeTextView = couponCodeTextView;
    this.couponCodeTitleTextView = couponCodeTitleTextView;
  }

  @Override
  @NonNull
  public TableRow getRoot() {
    return rootView;
  }

  @NonNull
  public static InclusionRowWashingProgramCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InclusionRowWashingProgramCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.inclusion_row_washing_program_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InclusionRowWashingProgramCodeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // codeRow is taken from the root by a cast, not by a lookup, so it can never trigger the
      // missing-view exception; a root that is not a TableRow throws ClassCastException here,
      // before any lookup runs.
      TableRow codeRow = (TableRow) rootView;

      // The first real lookup; if it fails, the break leaves id as coupon_code_text_view and the
      // title lookup is skipped.
      id = R.id.coupon_code_text_view;
      TextView couponCodeTextView = ViewBindings.findChildViewById(rootView, id);
      if (couponCodeTextView == null) {
        break missingId;
      }

      id = R.id.coupon_code_title_text_view;
      TextView couponCodeTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (couponCodeTitleTextView == null) {
        break missingId;
      }

      // rootView reaches the constructor twice, once as the root and once as codeRow.
      return new InclusionRowWashingProgramCodeBinding((TableRow) rootView, codeRow,
          couponCodeTextView, couponCodeTitleTextView);
    }
    // Only reached after a break; the full resource name of the failing id is put into the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
