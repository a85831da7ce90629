/*
 * Wraps the inflated activity_register layout and holds its LinearLayout root and one required
 * FrameLayout content frame. Both inflate overloads end in bind, which checks that the frame
 * exists before constructing the wrapper, so a returned instance always holds both references.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class ActivityRegisterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout registerContentFrame;

  private ActivityRegisterBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout registerContentFrame) {
    this.rootView = rootView;
    this.registerContentFrame = registerContentFrame;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no parent layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater size the root, but attaching is left to addView below.
    // That call throws NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // With a single required child, any failure here reports register_content_frame.
    missingId: {
      id = R.id.register_content_frame;
      FrameLayout registerContentFrame = ViewBindings.findChildViewById(rootView, id);
      if (registerContentFrame == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout.
      return new ActivityRegisterBinding((LinearLayout) rootView, registerContentFrame);
    }
    // The ID's package:type/name form is put into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
