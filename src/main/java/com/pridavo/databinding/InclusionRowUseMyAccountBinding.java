/*
 * Binds a table row holding a single text view and exposes that view as a public final field.
 * Every inflate path inflates the row detached, adds it to the parent only when asked, and then
 * hands it to bind, which throws if the text view is not found under the row.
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

public final class InclusionRowUseMyAccountBinding implements ViewBinding {
  @NonNull
  private final TableRow rootView;

  @NonNull
  public final TextView deliveryDetailsTextViewUseMyAccount;

  private InclusionRowUseMyAccountBinding(@NonNull TableRow rootView,
      @NonNull TextView deliveryDetailsTextViewUseMyAccount) {
    this.rootView = rootView;
    this.deliveryDetailsTextViewUseMyAccount = deliveryDetailsTextViewUseMyAccount;
  }

  @Override
  @NonNull
  public TableRow getRoot() {
    return rootView;
  }

  @NonNull
  public static InclusionRowUseMyAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InclusionRowUseMyAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only contributes layout params because attach is false here; addView runs next
    // when requested, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.inclusion_row_use_my_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InclusionRowUseMyAccountBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The one required view is looked up by id; if it is absent, the break leaves id pointing at
    // it for the message.
    missingId: {
      id = R.id.delivery_details_text_view_use_my_account;
      TextView deliveryDetailsTextViewUseMyAccount = ViewBindings.findChildViewById(rootView, id);
      if (deliveryDetailsTextViewUseMyAccount == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a TableRow, or ClassCastException is thrown.
      return new InclusionRowUseMyAccountBinding((TableRow) rootView,
          deliveryDetailsTextViewUseMyAccount);
    }
    // Only reached on a break; the full resource name of the missing id becomes part of the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
