/*
 * Inflates or wraps the FAQ article details layout and exposes its eight child views as typed
 * final fields, so callers need no lookups of their own. Both inflate overloads end in bind. bind
 * looks up every child by id in a fixed order and builds an instance only once all of them are
 * present; otherwise it throws with the first absent id. An instance holds nothing beyond these
 * references and the root returned by getRoot.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class FragmentFaqArticleDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button faqArticleDetailsButtonContact;

  @NonNull
  public final ConstraintLayout faqArticleDetailsLayoutContact;

  @NonNull
  public final ConstraintLayout faqArticleDetailsLayoutFooter;

  @NonNull
  public final LinearLayoutCompat faqArticleDetailsLayoutHeader;

  @NonNull
  public final TextView faqArticleDetailsTextviewCategory;

  @NonNull
  public final TextView faqArticleDetailsTextviewTitle;

  @NonNull
  public final WebView faqArticleDetailsWebview;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private FragmentFaqArticleDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button faqArticleDetailsButtonContact,
      @NonNull ConstraintLayout faqArticleDetailsLayoutContact,
      @NonNull ConstraintLayout faqArticleDetailsLayoutFooter,
      @NonNull LinearLayoutCompat faqArticleDetailsLayoutHeader,
      @NonNull TextView faqArticleDetailsTextviewCategory,
      @NonNull TextView faqArticleDetailsTextviewTitle, @NonNull WebView faqArticleDetailsWebview,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.faqArticleDetailsButtonContact = faqArticleDetailsButtonContact;
    this.faqArticleDetailsLayoutContact = faqArticleDetailsLayoutContact;
    this.faqArticleDetailsLayoutFooter = faqArticleDetailsLayoutFooter;
    this.faqArticleDetailsLayoutHeader = faqArticleDetailsLayoutHeader;
    this.faqArticleDetailsTextviewCategory = faqArticleDetailsTextviewCategory;
    this.faqArticleDetailsTextviewTitle = faqArticleDetailsTextviewTitle;
    this.faqArticleDetailsWebview = faqArticleDetailsWebview;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFaqArticleDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the root gets no layout params from a container and
    // stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFaqArticleDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params, with attach false, and the view is added by hand
    // when asked; attachToParent true with a null parent fails at addView with a
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_faq_article_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFaqArticleDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each lookup stores its id before searching, so at a break id names the view that was not
    // found. If both the button and the webview are missing, the message names the button, because
    // it is checked first.
    missingId: {
      id = com.pridavo.app.R.id.faq_article_details_button_contact;
      Button faqArticleDetailsButtonContact = ViewBindings.findChildViewById(rootView, id);
      if (faqArticleDetailsButtonContact == null) {
        break missingId;
      }

      id = R.id.faq_article_details_layout_contact;
      ConstraintLayout faqArticleDetailsLayoutContact = ViewBindings.findChildViewById(rootView, id);
      if (faqArticleDetailsLayoutContact == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.faq_article_details_layout_footer;
      ConstraintLayout faqArticleDetailsLayoutFooter = ViewBindings.findChildViewById(rootView, id);
      if (faqArticleDetailsLayoutFooter == null) {
        break missingId;
      }

      id = R.id.faq_article_details_layout_header;
      LinearLayoutCompat faqArticleDetailsLayoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (faqArticleDetailsLayoutHeader == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.faq_article_details_textview_category;
      TextView faqArticleDetailsTextviewCategory = ViewBindings.findChildViewById(rootView, id);
      if (faqArticleDetailsTextviewCategory == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.faq_article_details_textview_title;
      TextView faqArticleDetailsTextviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (faqArticleDetailsTextviewTitle == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.faq_article_details_webview;
      WebView faqArticleDetailsWebview = ViewBindings.findChildViewById(rootView, id);
      if (faqArticleDetailsWebview == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the cast throws ClassCastException if the
      // given root is not a ConstraintLayout.
      return new FragmentFaqArticleDetailsBinding((ConstraintLayout) rootView,
          faqArticleDetailsButtonContact, faqArticleDetailsLayoutContact,
          faqArticleDetailsLayoutFooter, faqArticleDetailsLayoutHeader,
          faqArticleDetailsTextviewCategory, faqArticleDetailsTextviewTitle,
          faqArticleDetailsWebview, progressBar);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message,
    // and the failure is reported as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
