/*
 * Binds the FAQ search layout: an autocomplete field with its container, a clear icon, a search
 * icon, a search ConstraintLayout, a LinearLayoutCompat, a results list and a progress bar. Either
 * inflate overload creates the view and passes it to bind. bind looks up all eight children in a
 * fixed order and returns the binding only if each is present; otherwise it throws with the first
 * missing id. getRoot returns the ConstraintLayout that bind received.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class FragmentFaqSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout faqAutocompletetextViewLayout;

  /**
   * Declared as AppCompatAutoCompleteTextView, so callers get the AutoCompleteTextView API on it;
   * a plain text view with this id fails the assignment in bind.
   */
  @NonNull
  public final AppCompatAutoCompleteTextView faqAutocompletetextViewSearch;

  @NonNull
  public final AppCompatImageView faqButtonSearchClear;

  @NonNull
  public final AppCompatImageView faqImageviewSearch;

  @NonNull
  public final ConstraintLayout faqLayoutSearch;

  @NonNull
  public final LinearLayoutCompat faqLayoutSearchEmpty;

  @NonNull
  public final RecyclerView faqRecyclerviewSearch;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Private so instances come only from bind, with every argument already checked for null.
   */
  private FragmentFaqSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout faqAutocompletetextViewLayout,
      @NonNull AppCompatAutoCompleteTextView faqAutocompletetextViewSearch,
      @NonNull AppCompatImageView faqButtonSearchClear,
      @NonNull AppCompatImageView faqImageviewSearch, @NonNull ConstraintLayout faqLayoutSearch,
      @NonNull LinearLayoutCompat faqLayoutSearchEmpty,
      @NonNull RecyclerView faqRecyclerviewSearch, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.faqAutocompletetextViewLayout = faqAutocompletetextViewLayout;
    this.faqAutocompletetextViewSearch = faqAutocompletetextViewSearch;
    this.faqButtonSearchClear = faqButtonSearchClear;
    this.faqImageviewSearch = faqImageviewSearch;
    this.faqLayoutSearch = faqLayoutSearch;
    this.faqLayoutSearchEmpty = faqLayoutSearchEmpty;
    this.faqRecyclerviewSearch = faqRecyclerviewSearch;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFaqSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach; the caller places the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFaqSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeps attach false in inflate so the returned view is the layout root, not the parent. The
    // separate addView then attaches it, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_faq_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFaqSearchBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Eight lookups in field order. id always holds the id last searched, so when the clear icon
    // and the list are both missing, the exception names the clear icon.
    missingId: {
      id = R.id.faq_autocompletetextView_layout;
      ConstraintLayout faqAutocompletetextViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (faqAutocompletetextViewLayout == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.faq_autocompletetextView_search;
      AppCompatAutoCompleteTextView faqAutocompletetextViewSearch = ViewBindings.findChildViewById(rootView, id);
      if (faqAutocompletetextViewSearch == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.faq_button_search_clear;
      AppCompatImageView faqButtonSearchClear = ViewBindings.findChildViewById(rootView, id);
      if (faqButtonSearchClear == null) {
        break missingId;
      }

      id = R.id.faq_imageview_search;
      AppCompatImageView faqImageviewSearch = ViewBindings.findChildViewById(rootView, id);
      if (faqImageviewSearch == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.faq_layout_search;
      ConstraintLayout faqLayoutSearch = ViewBindings.findChildViewById(rootView, id);
      if (faqLayoutSearch == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.faq_layout_search_empty;
      LinearLayoutCompat faqLayoutSearchEmpty = ViewBindings.findChildViewById(rootView, id);
      if (faqLayoutSearchEmpty == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.faq_recyclerview_search;
      RecyclerView faqRecyclerviewSearch = ViewBindings.findChildViewById(rootView, id);
      if (faqRecyclerviewSearch == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Reached only once all eight children were found; the cast expects the layout root to be a
      // ConstraintLayout.
      return new FragmentFaqSearchBinding((ConstraintLayout) rootView, faqAutocompletetextViewLayout,
          faqAutocompletetextViewSearch, faqButtonSearchClear, faqImageviewSearch, faqLayoutSearch,
          faqLayoutSearchEmpty, faqRecyclerviewSearch, progressBar);
    }
    // The message joins a fixed prefix with the resource name, for example the name of the
    // search-empty layout if that is the first child not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
