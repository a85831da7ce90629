/*
 * Binds the FAQ articles layout, giving typed access to its list, two text views and progress bar.
 * inflate creates the view from the layout resource and hands it to bind. bind resolves the four
 * children in order and returns a binding only when none is missing; otherwise it throws with the
 * first missing id.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class FragmentFaqArticlesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView faqRecyclerviewArticles;

  @NonNull
  public final TextView faqTextviewArticlesAllSubject;

  @NonNull
  public final TextView faqTextviewCategories;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Only bind calls this, after confirming each child is non-null.
   */
  private FragmentFaqArticlesBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView faqRecyclerviewArticles,
      @NonNull TextView faqTextviewArticlesAllSubject, @NonNull TextView faqTextviewCategories,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.faqRecyclerviewArticles = faqRecyclerviewArticles;
    this.faqTextviewArticlesAllSubject = faqTextviewArticlesAllSubject;
    this.faqTextviewCategories = faqTextviewCategories;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFaqArticlesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFaqArticlesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, but attaching is done separately below, so attachToParent
    // true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_faq_articles, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFaqArticlesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in declaration order: recyclerview, subject text, categories text, progress bar;
    // the first one that returns null decides the reported id.
    missingId: {
      id = com.pridavo.app.R.id.faq_recyclerview_articles;
      RecyclerView faqRecyclerviewArticles = ViewBindings.findChildViewById(rootView, id);
      if (faqRecyclerviewArticles == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.faq_textview_articles_all_subject;
      TextView faqTextviewArticlesAllSubject = ViewBindings.findChildViewById(rootView, id);
      if (faqTextviewArticlesAllSubject == null) {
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

      // Casting the root assumes the layout's top element is a ConstraintLayout; any other view
      // type throws ClassCastException here.
      return new FragmentFaqArticlesBinding((ConstraintLayout) rootView, faqRecyclerviewArticles,
          faqTextviewArticlesAllSubject, faqTextviewCategories, progressBar);
    }
    // A missing child surfaces as a NullPointerException whose message carries the resource name,
    // for example one ending in id/progressBar when only the progress bar is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
