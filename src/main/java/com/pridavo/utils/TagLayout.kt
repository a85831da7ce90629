/*
 * A ViewGroup that flows its children left to right in rows. onMeasure estimates the height by
 * spreading the children's summed widths across the screen width. onLayout measures each child
 * again against the padded area and places it, starting a new row when the child would not fit.
 */
package com.pridavo.utils

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

class TagLayout : ViewGroup {
    /**
     * Screen width in pixels, refreshed on each onMeasure and used as the row width for the height
     * estimate rather than this view's own width.
     */
    var deviceWidth = 0

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

    // Places children left to right, wrapping to a new row when the current one is full
    override fun onLayout(changed: Boolean, leftPos: Int, topPos: Int, rightPos: Int, bottomPos: Int) {
        val count = childCount
        val paddingLeft = paddingLeft
        var top = paddingTop
        val right = measuredWidth - paddingRight
        val bottom = measuredHeight - paddingBottom
        val width = right - paddingLeft
        val height = bottom - top

        var left = paddingLeft
        var maxHeight = 0
        var childTop = top
        var childBottom = top

        for (index in 0 until count) {
            val child = getChildAt(index)

            if (child.visibility == View.GONE) continue
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST))
            val childWidth = child.measuredWidth
            val childHeight = child.measuredHeight

            // The test uses >=, so with right at 300, left at 200 and a child 100 wide, the child
            // wraps even though it would end exactly at the edge. The new row starts below the
            // tallest child of the previous row.
            if (left + childWidth >= right) {
                left = paddingLeft
                top += maxHeight
                childTop = top
                maxHeight = 0
            }

            val childRight = left + childWidth
            childBottom = childTop + childHeight

            child.layout(left, childTop, childRight, childBottom)
            if (maxHeight < childHeight)
                maxHeight = childHeight

            left = childRight
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        val display = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        val size = Point()
        display.getSize(size)

        deviceWidth = size.x

        val count = childCount
        var maxWidth = 0
        var height = 0
        var rows = 0
        var combineWidth = 0
        var combineState = 0

        for (index in 0 until count) {
            val child = getChildAt(index)

            if (child.visibility != View.GONE) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec)
                maxWidth = Math.max(maxWidth, child.measuredWidth)
                combineWidth += child.measuredWidth
                // Integer division counts how many screen widths the summed widths span. With
                // deviceWidth 1080 and two 600-wide children, the first gives 0 and only raises
                // height to its own, while the second gives 1 and adds its height as a new row.
                if (combineWidth / deviceWidth > rows) {
                    rows += 1
                    height += child.measuredHeight
                } else {
                    height = Math.max(height, child.measuredHeight)
                }
                combineState = View.combineMeasuredStates(combineState, child.measuredState)
            }
        }

        val finalHeight = Math.max(height, suggestedMinimumHeight)

        // Width resolves to the widest child, not a row's total, and the children's height state
        // is shifted into the height bits.
        setMeasuredDimension(View.resolveSizeAndState(Math.max(maxWidth, suggestedMinimumWidth), widthMeasureSpec, combineState), View.resolveSizeAndState(finalHeight, heightMeasureSpec, combineState shl View.MEASURED_HEIGHT_STATE_SHIFT))
    }
}
