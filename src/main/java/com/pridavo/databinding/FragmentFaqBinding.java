/*
 * Wraps the main FAQ screen layout: a button, two LinearLayoutCompat sections, two RecyclerViews,
 * a categories text view and a progress bar. Callers either inflate a new view or bind an existing
 * one, and both paths end in bind. bind checks all seven children and builds the binding once,
 * failing with the first absent id. The public fields are final, so the references stay fixed for
 * the life of the binding.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class FragmentFaqBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button faqButtonAllCategory;

  @NonNull
  public final LinearLayoutCompat faqLayoutArticlesFeatured;

  @NonNull
  public final LinearLayoutCompat faqLayoutCategories;

  @NonNull
  public final RecyclerView faqRecyclerviewArticlesFeatured;

  @NonNull
  public final RecyclerView faqRecyclerviewCategories;

  @NonNull
  public final TextView faqTextviewCategories;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Private; bind is the only caller and passes children already checked for null.
   */
  private FragmentFaqBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button faqButtonAllCategory,
      @NonNull LinearLayoutCompat faqLayoutArticlesFeatured,
      @NonNull LinearLayoutCompat faqLayoutCategories,
      @NonNull RecyclerView faqRecyclerviewArticlesFeatured,
      @NonNull RecyclerView faqRecyclerviewCategories, @NonNull TextView faqTextviewCategories,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.faqButtonAllCategory = faqButtonAllCategory;
    this.faqLayoutArticlesFeatured = faqLayoutArticlesFeatured;
    this.faqLayoutCategories = faqLayoutCategories;
    this.faqRecyclerviewArticlesFeatured = faqRecyclerviewArticlesFeatured;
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
  public static FragmentFaqBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent, so the view is inflated without container layout params and
    // left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFaqBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching by hand after inflating keeps the value passed to bind the inflated root itself;
    // inflating with attach true would return the parent instead.
    View root = inflater.inflate(R.layout.fragment_faq, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFaqBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Seven lookups in field order; if the layout lacks both recyclerviews, the message names the
    // featured-articles one because it is searched first.
    missingId: {
      id = R.id.faq_button_all_category;
      Button faqButtonAllCategory = ViewBindings.findChildViewById(rootView, id);
      if (faqButtonAllCategory == null) {
        break missingId;
      }

      id = R.id.faq_layout_articles_featured;
      LinearLayoutCompat faqLayoutArticlesFeatured = ViewBindings.findChildViewById(rootView, id);
      if (faqLayoutArticlesFeatured == null) {
        break missingId;
      }

      id = R.id.faq_layout_categories;
      LinearLayoutCompat faqLayoutCategories = ViewBindings.findChildViewById(rootView, id);
      if (faqLayoutCategories == null) {
        break missingId;
      }

      id = R.id.faq_recyclerview_articles_featured;
      RecyclerView faqRecyclerviewArticlesFeatured = ViewBindings.findChildViewById(rootView, id);
      if (faqRecyclerviewArticlesFeatured == null) {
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

      // Reached only when every lookup returned a view; the root cast requires a ConstraintLayout
      // at the top of the layout.
      return new FragmentFaqBinding((ConstraintLayout) rootView, faqButtonAllCategory,
          faqLayoutArticlesFeatured, faqLayoutCategories, faqRecyclerviewArticlesFeatured,
          faqRecyclerviewCategories, faqTextviewCategories, progressBar);
    }
    // Turns the numeric id of the missing child into a readable resource name before throwing, so
    // the error names the view rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
