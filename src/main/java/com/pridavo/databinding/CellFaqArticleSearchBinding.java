/*
 * Provides typed access to the title and text views of an FAQ article search result cell and to
 * its inner search layout. inflate builds the tree from the layout resource and passes it to bind.
 * bind finds the three required children in order and throws, naming the first missing ID, if any
 * is absent. The root must be a ConstraintLayout.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class CellFaqArticleSearchBinding {
    /**
     * Private root, exposed typed by getRoot_2 and as a View by getRoot.
     */
    private final ConstraintLayout rootView;
    public final AppCompatTextView faqArticleSearchTexteviewText;
    public final AppCompatTextView faqArticleSearchTexteviewTitle;
    public final ConstraintLayout faqLayoutSearch;

    public View getRoot() {
        return getRoot_2();
    }

    private CellFaqArticleSearchBinding(ConstraintLayout rootView, AppCompatTextView faqArticleSearchTexteviewText,
            AppCompatTextView faqArticleSearchTexteviewTitle, ConstraintLayout faqLayoutSearch) {
        this.rootView = rootView;
        this.faqArticleSearchTexteviewText = faqArticleSearchTexteviewText;
        this.faqArticleSearchTexteviewTitle = faqArticleSearchTexteviewTitle;
        this.faqLayoutSearch = faqLayoutSearch;
    }

    public ConstraintLayout getRoot_2() {
        return rootView;
    }

/**
 * No parent is given, so the root is detached and has no parent-derived layout parameters.
 */
public static CellFaqArticleSearchBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
}

/**
 * attachToRoot is false for the inflater; the root is added by addView only on request, and then
 * parent must be non-null.
 */
public static CellFaqArticleSearchBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_faq_article_search, parent, false);
    if (attachToParent) {
        parent.addView(root);
    }
    return bind(root);
}

public static CellFaqArticleSearchBinding bind(View rootView) {
    // Holds the ID of the lookup in progress, so after a break it names the missing view; e.g. if
    // only the title is missing, the message names faq_article_search_texteview_title.
    int id;
    missingId: {
        id = com.pridavo.app.R.id.faq_article_search_texteview_text;
        AppCompatTextView faqArticleSearchTexteviewText = ViewBindings.findChildViewById(rootView, id);
        if (faqArticleSearchTexteviewText == null) {
            break missingId;
        }

        id = com.pridavo.app.R.id.faq_article_search_texteview_title;
        AppCompatTextView faqArticleSearchTexteviewTitle = ViewBindings.findChildViewById(rootView, id);
        if (faqArticleSearchTexteviewTitle == null) {
            break missingId;
        }

        // Looked up as a child of the root, separate from the root view itself.
        id = com.pridavo.app.R.id.faq_layout_search;
        ConstraintLayout faqLayoutSearch = ViewBindings.findChildViewById(rootView, id);
        if (faqLayoutSearch == null) {
            break missingId;
        }

        // Throws ClassCastException if the root is not a ConstraintLayout.
        return new CellFaqArticleSearchBinding((ConstraintLayout) rootView,
                faqArticleSearchTexteviewText, faqArticleSearchTexteviewTitle, faqLayoutSearch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
