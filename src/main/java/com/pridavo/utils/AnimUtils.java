/*
 * Animates a view open or shut by changing its layout height on each frame, over the system short
 * animation duration, and switches its visibility at the ends.
 */
package com.pridavo.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class AnimUtils {
    public static void expand(final View view) {
        if (view.getVisibility() == View.VISIBLE) return;
        // Measures at the parent's current width and with unlimited height to learn the natural
        // height the content needs before it is shown.
        view.measure(View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = view.getMeasuredHeight();

        view.getLayoutParams().height = 1;
        view.setVisibility(View.VISIBLE);

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Height grows in step with time: a 200 px target is 100 px halfway. On the last
                // frame it becomes WRAP_CONTENT, so later content changes still resize the view.
                view.getLayoutParams().height = interpolatedTime == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (targetHeight * interpolatedTime);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        a.setDuration(view.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime));
        view.startAnimation(a);
    }

    // Collapse layout by shrinking its height to 0, then hide it
    public static void collapse(final View view) {
        if (view.getVisibility() == View.GONE) return;

        // Starts from the current measured height. The layout height is not reset when the view is
        // hidden; the next expand sets it again.
        final int initialHeight = view.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    view.setVisibility(View.GONE);
                } else {
                    view.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        a.setDuration(view.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime));
        view.startAnimation(a);
    }

    public static void toggle(final View view) {
        // Any state other than VISIBLE, INVISIBLE included, expands.
        if (view.getVisibility() == View.VISIBLE) collapse(view);
        else expand(view);
    }
}
