/*
 * Binds a table-row layout that holds an error text and a contact text to typed fields, either by
 * inflating the layout or by wrapping a row that already exists. Both inflate overloads end in
 * bind, which looks up each child by id and either builds the binding or throws with the first id
 * it could not find. The root row is exposed twice, through getRoot and as codeErrorRow.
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

public final class InclusionRowWashingProgramCodeErrorBinding implements ViewBinding {
  @NonNull
  private final TableRow rootView;

  @NonNull
  public final TableRow codeErrorRow;

  @NonNull
  public final TextView couponCodeErrorContact;

  @NonNull
  public final TextView couponCodeErrorText;

  private InclusionRowWashingProgramCodeErrorBinding(@NonNull TableRow rootView,
      @NonNull TableRow codeErrorRow, @NonNull TextView couponCodeErrorContact,
      @NonNull TextView couponCodeErrorText) {
    this.rootView = rootView;
    this.codeErrorRow = codeErrorRow;
    this.couponCodeErrorContact = couponCodeErrorContact;
    this.couponCodeErrorText = couponCodeErrorText;
  }

  @Override
  @NonNull
  public TableRow getRoot() {
    return rootView;
  }

  @NonNull
  public static InclusionRowWashingProgramCodeErrorBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent means the inflated row gets no layout params from a parent and is not attached
    // anywhere; the caller must add getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InclusionRowWashingProgramCodeErrorBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and attaching happens just below through addView.
    // So parent must be non-null whenever attachToParent is true, or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.inclusion_row_washing_program_code_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InclusionRowWashingProgramCodeErrorBinding bind(@NonNull View rootView) {
    // The root itself is the error row, so this cast runs before any lookup. A root that is not a
    // TableRow fails here with ClassCastException, not with the missing-id error.
    TableRow codeErrorRow = (TableRow) rootView;

    int id;
    missingId: {
      id = R.id.coupon_code_error_contact;
      TextView couponCodeErrorContact = ViewBindings.findChildViewById(rootView, id);
      if (couponCodeErrorContact == null) {
        break missingId;
      }

      id = R.id.coupon_code_error_text;
      TextView couponCodeErrorText = ViewBindings.findChildViewById(rootView, id);
      if (couponCodeErrorText == null) {
        break missingId;
      }

      return new InclusionRowWashingProgramCodeErrorBinding((TableRow) rootView, codeErrorRow,
          couponCodeErrorContact, couponCodeErrorText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
