/*
 * Binds the FAQ categories layout and holds references to its search area (two ConstraintLayouts,
 * a text view and an icon), a categories list, its title and a progress bar. inflate produces the
 * view tree and passes it to bind. bind searches for each of the seven children by id, in order,
 * and returns a binding only if all are found; otherwise it throws with the name of the first
 * missing one. Nothing is reassigned after construction.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class FragmentFaqCategoriesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout faqAutocompletetextViewLayout;

  /**
   * Typed as AppCompatTextView, so the matching view in this layout must be that class or a
   * subclass; any other class fails with ClassCastException when bind assigns it.
   */
  @NonNull
  public final AppCompatTextView faqAutocompletetextViewSearch;

  @NonNull
  public final AppCompatImageView faqImageviewSearch;

  @NonNull
  public final ConstraintLayout faqLayoutSearch;

  @NonNull
  public final RecyclerView faqRecyclerviewCategories;

  @NonNull
  public final TextView faqTextviewCategories;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Only bind calls this, after each argument was checked for null.
   */
  private FragmentFaqCategoriesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout faqAutocompletetextViewLayout,
      @NonNull AppCompatTextView faqAutocompletetextViewSearch,
      @NonNull AppCompatImageView faqImageviewSearch, @NonNull ConstraintLayout faqLayoutSearch,
      @NonNull RecyclerView faqRecyclerviewCategories, @NonNull TextView faqTextviewCategories,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.faqAutocompletetextViewLayout = faqAutocompletetextViewLayout;
    this.faqAutocompletetextViewSearch = faqAutocompletetextViewSearch;
    this.faqImageviewSearch = faqImageviewSearch;
    this.faqLayoutSearch = faqLayoutSearch;
    this.faqRecyclerviewCategories = faqRecyclerviewCategories;
    this.faqTextviewCategories = faqTextviewCategories;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFaqCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate with a null parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFaqCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false and adds the root to the parent afterwards when requested;
    // attachToParent true needs a non-null parent, since addView is called on it directly.
    View root = inflater.inflate(R.layout.fragment_faq_categories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFaqCategoriesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is reassigned before each search, so when a lookup returns null it still holds that
    // view's id. For example, with the search icon missing the block exits at the third lookup and
    // the last four are never searched.
    missingId: {
      id = R.id.faq_autocompletetextView_layout;
      ConstraintLayout faqAutocompletetextViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (faqAutocompletetextViewLayout == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.faq_autocompletetextView_search;
      AppCompatTextView faqAutocompletetextViewSearch = ViewBindings.findChildViewById(rootView, id);
      if (faqAutocompletetextViewSearch == null) {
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

      id = com.pridavo.app.R.id.faq_recyclerview_categories;
      RecyclerView faqRecyclerviewCategories = ViewBindings.findChildViewById(rootView, id);
      if (faqRecyclerviewCategories == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.faq_textview_categories;
      TextView faqTextviewCategories = ViewBindings.findChildViewById(rootView, id);
      if (faqTextviewCategories == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Every reference is non-null here; the root is cast to ConstraintLayout, which throws if
      // the layout's top element is another type.
      return new FragmentFaqCategoriesBinding((ConstraintLayout) rootView,
          faqAutocompletetextViewLayout, faqAutocompletetextViewSearch, faqImageviewSearch,
          faqLayoutSearch, faqRecyclerviewCategories, faqTextviewCategories, progressBar);
    }
    // Reports the failure as a NullPointerException whose message ends with the package:type/entry
    // resource name of the first missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
