/*
 * A linear layout manager whose smooth scrolls stop with the target item centred in the list, not
 * just brought into view.
 */
package com.pridavo.utils

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class CenterLayoutManager : LinearLayoutManager {
  constructor(context: Context) : super(context)

  constructor(context: Context, @RecyclerView.Orientation orientation: Int, reverseLayout: Boolean) : super(
    context,
    orientation,
    reverseLayout
  )

  constructor(
    context: Context,
    attrs: AttributeSet,
    defStyleAttr: Int,
    defStyleRes: Int
  ) : super(context, attrs, defStyleAttr, defStyleRes)

  /**
   * The state argument is not used, and the scroll is driven only by the target position.
   */
  override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
    val smoothScroller = CenterSmoothScroller(recyclerView.context)
    smoothScroller.targetPosition = position
    startSmoothScroll(smoothScroller)
  }

  private class CenterSmoothScroller(context: Context) : LinearSmoothScroller(context) {
    override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int):
      Int {
      // Returns the shift that moves the view's centre onto the box's centre and ignores
      // snapPreference. For a box of 0..1000 and a view of 100..300, the shift is 500 - 200 = 300.
      return boxStart + (boxEnd - boxStart) / 2 - (viewStart + (viewEnd - viewStart) / 2)
    }
  }
}
