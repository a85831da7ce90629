/*
 * Gives typed access to the views of the cart item editor layout, so code can reach each one
 * without its own ID lookups. Both inflate overloads end in bind, and bind can also be called on a
 * root inflated elsewhere. bind finds twelve child views by ID in a fixed order. It stops at the
 * first one that is absent and throws an exception naming it, and it builds the object only when
 * every lookup succeeds. The root view is kept twice, as the private rootView and as the public
 * cartItemFooter.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

/**
 * Instances are created only by bind, so every field is non-null and all views belong to the one
 * tree under getRoot().
 */
public final class LayoutCartItemEditorBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout cartItemEditorActionLayout;

  @NonNull
  public final ImageView cartItemEditorCloseButton;

  @NonNull
  public final ImageButton cartItemEditorDecreaseQuantityButton;

  @NonNull
  public final ImageButton cartItemEditorIncreaseQuantityButton;

  @NonNull
  public final LinearLayout cartItemEditorInfoLayout;

  @NonNull
  public final TextView cartItemEditorProgramDescTextView;

  @NonNull
  public final ImageView cartItemEditorProgramImageView;

  @NonNull
  public final TextView cartItemEditorProgramPriceAfterTextView;

  @NonNull
  public final TextView cartItemEditorProgramPriceBeforeTextView;

  @NonNull
  public final TextView cartItemEditorProgramTitleTextView;

  @NonNull
  public final TextView cartItemEditorQuantityTextView;

  @NonNull
  public final Button cartItemEditorValidateButton;

  /**
   * This field is not found by ID: bind fills it with the root view itself, so it is always the
   * same object that getRoot() returns.
   */
  @NonNull
  public final ConstraintLayout cartItemFooter;

  /**
   * Private so that every instance passes through bind and its checks; the arguments are stored as
   * given.
   */
  private LayoutCartItemEditorBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout cartItemEditorActionLayout,
      @NonNull ImageView cartItemEditorCloseButton,
      @NonNull ImageButton cartItemEditorDecreaseQuantityButton,
      @NonNull ImageButton cartItemEditorIncreaseQuantityButton,
      @NonNull LinearLayout cartItemEditorInfoLayout,
      @NonNull TextView cartItemEditorProgramDescTextView,
      @NonNull ImageView cartItemEditorProgramImageView,
      @NonNull TextView cartItemEditorProgramPriceAfterTextView,
      @NonNull TextView cartItemEditorProgramPriceBeforeTextView,
      @NonNull TextView cartItemEditorProgramTitleTextView,
      @NonNull TextView cartItemEditorQuantityTextView, @NonNull Button cartItemEditorValidateButton,
      @NonNull ConstraintLayout cartItemFooter) {
    this.rootView = rootView;
    this.cartItemEditorActionLayout = cartItemEditorActionLayout;
    this.cartItemEditorCloseButton = cartItemEditorCloseButton;
    this.cartItemEditorDecreaseQuantityButton = cartItemEditorDecreaseQuantityButton;
    this.cartItemEditorIncreaseQuantityButton = cartItemEditorIncreaseQuantityButton;
    this.cartItemEditorInfoLayout = cartItemEditorInfoLayout;
    this.cartItemEditorProgramDescTextView = cartItemEditorProgramDescTextView;
    this.cartItemEditorProgramImageView = cartItemEditorProgramImageView;
    this.cartItemEditorProgramPriceAfterTextView = cartItemEditorProgramPriceAfterTextView;
    this.cartItemEditorProgramPriceBeforeTextView = cartItemEditorProgramPriceBeforeTextView;
    this.cartItemEditorProgramTitleTextView = cartItemEditorProgramTitleTextView;
    this.cartItemEditorQuantityTextView = cartItemEditorQuantityTextView;
    this.cartItemEditorValidateButton = cartItemEditorValidateButton;
    this.cartItemFooter = cartItemFooter;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes have no parent to build layout
   * params from, and the caller must add getRoot() to a container itself.
   */
  @NonNull
  public static LayoutCartItemEditorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCartItemEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; the parent is passed only so the inflater can build
    // layout params for the root, and the next step does the attaching.
    View root = inflater.inflate(R.layout.layout_cart_item_editor, parent, false);
    // With attachToParent true the parent must be non-null, or addView is called on null and
    // throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Precondition: rootView must be a ConstraintLayout, since it is cast to one after the lookups.
   * Each view found must also match the declared type of its local, or the assignment from the
   * generic lookup throws ClassCastException.
   */
  @NonNull
  public static LayoutCartItemEditorBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    // A break jumps past the return to the code after this block, with id still holding the ID
    // that failed; the block cannot end normally because its last statement returns.
    missingId: {
      id = R.id.cart_item_editor_action_layout;
      LinearLayout cartItemEditorActionLayout = ViewBindings.findChildViewById(rootView, id);
      if (cartItemEditorActionLayout == null) {
        break missingId;
      }

      // Example: if only the close button is absent, the action layout lookup succeeds and this
      // one returns null. The break then leaves id at cart_item_editor_close_button, which the
      // message names.
      id = R.id.cart_item_editor_close_button;
      ImageView cartItemEditorCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (cartItemEditorCloseButton == null) {
        break missingId;
      }

      id = R.id.cart_item_editor_decrease_quantity_button;
      ImageButton cartItemEditorDecreaseQuantityButton = ViewBindings.findChildViewById(rootView, id);
      if (cartItemEditorDecreaseQuantityButton == null) {
        break missingId;
      }

      id = R.id.cart_item_editor_increase_quantity_button;
      ImageButton cartItemEditorIncreaseQuantityButton = ViewBindings.findChildViewById(rootView, id);
      if (cartItemEditorIncreaseQuantityButton == null) {
        break missingId;
      }

      id = R.id.cart_item_editor_info_layout;
      LinearLayout cartItemEditorInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (cartItemEditorInfoLayout == null) {
        break missingId;
      }

      id = R.id.cart_item_editor_program_desc_text_view;
      TextView cartItemEditorProgramDescTextView = ViewBindings.findChildViewById(rootView, id);
      if (cartItemEditorProgramDescTextView == null) {
        break missingId;
      }

      id = R.id.cart_item_editor_program_image_view;
      ImageView cartItemEditorProgramImageView = ViewBindings.findChildViewById(rootView, id);
      if (cartItemEditorProgramImageView == null) {
        break missingId;
      }

      id = R.id.cart_item_editor_program_price_after_text_view;
      TextView cartItemEditorProgramPriceAfterTextView = ViewBindings.findChildViewById(rootView, id);
      if (cartItemEditorProgramPriceAfterTextView == null) {
        break missingId;
      }

      id = R.id.cart_item_editor_program_price_before_text_view;
      TextView cartItemEditorProgramPriceBeforeTextView = ViewBindings.findChildViewById(rootView, id);
      if (cartItemEditorProgramPriceBeforeTextView == null) {
        break missingId;
      }

      id = R.id.cart_item_editor_program_title_text_view;
      TextView cartItemEditorProgramTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (cartItemEditorProgramTitleTextView == null) {
        break missingId;
      }

      id = R.id.cart_item_editor_quantity_text_view;
      TextView cartItemEditorQuantityTextView = ViewBindings.findChildViewById(rootView, id);
      if (cartItemEditorQuantityTextView == null) {
        break missingId;
      }

      id = R.id.cart_item_editor_validate_button;
      Button cartItemEditorValidateButton = ViewBindings.findChildViewById(rootView, id);
      if (cartItemEditorValidateButton == null) {
        break missingId;
      }

      // The footer is the root itself rather than a child found by ID, so this cast and the one
      // below act on the same object.
      ConstraintLayout cartItemFooter = (ConstraintLayout) rootView;

      return new LayoutCartItemEditorBinding((ConstraintLayout) rootView, cartItemEditorActionLayout,
          cartItemEditorCloseButton, cartItemEditorDecreaseQuantityButton,
          cartItemEditorIncreaseQuantityButton, cartItemEditorInfoLayout,
          cartItemEditorProgramDescTextView, cartItemEditorProgramImageView,
          cartItemEditorProgramPriceAfterTextView, cartItemEditorProgramPriceBeforeTextView,
          cartItemEditorProgramTitleTextView, cartItemEditorQuantityTextView,
          cartItemEditorValidateButton, cartItemFooter);
    }
    // Reached only after a break. getResourceName turns the numeric ID into its full resource
    // name, so the message names the view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException even though nothing was dereferenced, so code
    // that catches errors from bind must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
