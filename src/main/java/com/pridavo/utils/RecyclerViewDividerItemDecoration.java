package com.pridavo.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selvara.rms.stickyrecycler.AbstractSectionedRecyclerAdapter;

/**
 * ItemDecoration to draw a line divider for a RecyclerView.
 */
public class RecyclerViewDividerItemDecoration extends RecyclerView.ItemDecoration {
    private static final int[] ATTRS = new int[]{ android.R.attr.listDivider };

    private Drawable mDivider;
    private int resMarginLeftId = 0;
    private int resMarginRightId = 0;

    public RecyclerViewDividerItemDecoration(Context context) {
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        a.recycle();
    }

    public RecyclerViewDividerItemDecoration(Context context, int resId) {
        mDivider = ContextCompat.getDrawable(context, resId);
    }

    public RecyclerViewDividerItemDecoration(Context context, int resId, int resMarginLeftId, int resMarginRightId) {
        mDivider = ContextCompat.getDrawable(context, resId);
        this.resMarginLeftId = resMarginLeftId;
        this.resMarginRightId = resMarginRightId;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int marginLeft = 0;
        int marginRight = 0;

        // A margin id of -1 skips that margin. The right edge does not subtract the parent's right
        // padding.
        if (resMarginLeftId != -1) {
            marginLeft = (int) parent.getContext().getResources().getDimension(resMarginLeftId);
        }
        if (resMarginRightId != -1) {
            marginRight = (int) parent.getContext().getResources().getDimension(resMarginRightId);
        }

        final int left = parent.getPaddingLeft() + marginLeft;
        final int right = parent.getWidth() - marginRight;

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            int adapterPosition = parent.getChildAdapterPosition(child) ;

            // Children without an adapter position, such as views being removed, get no divider.
            if (adapterPosition == RecyclerView.NO_POSITION) {
                continue;
            }

            final RecyclerView.Adapter<?> adapter = parent.getAdapter();

            if (adapter instanceof AbstractSectionedRecyclerAdapter) {
                final int viewType = adapter.getItemViewType(adapterPosition);
                // Section header and footer view types
                if (viewType == Integer.MIN_VALUE
                        || viewType == Integer.MIN_VALUE + 1) {
                    continue;
                }
                final AbstractSectionedRecyclerAdapter sectionedAdapter = (AbstractSectionedRecyclerAdapter) adapter;
                int positionInSection = sectionedAdapter.getPositionInSection(adapterPosition);
                int numOfItemsInSection = sectionedAdapter.getItemCount(sectionedAdapter.getSectionForPosition(adapterPosition));
                // No divider after the last item of a section, so the section header or footer
                // that follows stays unlined.
                if (positionInSection == numOfItemsInSection - 1) {
                    continue;
                }
            }

            // The divider sits just below the child's bottom margin. Offsets are not overridden,
            // so it draws over whatever lies beneath.
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDivider.getIntrinsicHeight();

            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }
}
