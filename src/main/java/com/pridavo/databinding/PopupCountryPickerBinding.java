/*
 * Binds the country picker popup layout to typed fields: a search EditText and a RecyclerView
 * under a LinearLayout root. Both inflate overloads end in bind, and a caller holding an already
 * inflated root can call bind directly. bind resolves each child once, so every field is final and
 * points at the view found at that moment.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class PopupCountryPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView countryPickerRecyclerView;

  @NonNull
  public final EditText countryPickerSearch;

  private PopupCountryPickerBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView countryPickerRecyclerView, @NonNull EditText countryPickerSearch) {
    this.rootView = rootView;
    this.countryPickerRecyclerView = countryPickerRecyclerView;
    this.countryPickerSearch = countryPickerSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupCountryPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has no container to build LayoutParams from, so the root's
    // layout_ attributes from the XML are not applied and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupCountryPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the inflater can still build LayoutParams
    // from it; the view is attached below only on request, and then parent must be non-null or
    // addView throws.
    View root = inflater.inflate(R.layout.popup_country_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupCountryPickerBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.country_picker_recycler_view;
      RecyclerView countryPickerRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (countryPickerRecyclerView == null) {
        break missingId;
      }

      id = R.id.country_picker_search;
      EditText countryPickerSearch = ViewBindings.findChildViewById(rootView, id);
      if (countryPickerSearch == null) {
        break missingId;
      }

      // The cast needs rootView to be a LinearLayout; any other root type fails here with a
      // ClassCastException even when both children were found.
      return new PopupCountryPickerBinding((LinearLayout) rootView, countryPickerRecyclerView,
          countryPickerSearch);
    }
    // Control reaches this line only through a break, so id still holds the lookup that failed.
    // For example, if the recycler view exists but the search field does not, id is
    // country_picker_search and its full resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
