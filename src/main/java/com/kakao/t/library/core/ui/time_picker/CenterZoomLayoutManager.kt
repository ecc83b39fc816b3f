/*
 * Scales every laid-out child of a vertical LinearLayoutManager by its distance from the list's
 * vertical center, so the centered row is drawn at maxScale and rows shrink toward the edges. The
 * scale is recomputed after each layout pass and each vertical scroll.
 */
package com.kakao.t.library.core.ui.time_picker

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import kotlin.math.min

class CenterZoomLayoutManager(
	context: Context,
	private val shrinkWeight: Float = 0.15f,
	private val maxScale: Float = 1.0f,
	private val maxShrinkDistanceWeight: Float = 0.9f,
) : LinearLayoutManager(context) {

	private val centerY: Float
		get() = height / 2.0f

	private val maxShrinkDistance: Float
		get() = maxShrinkDistanceWeight * centerY

	private fun applyScale(child: View) {
		val center = (getDecoratedTop(child) + getDecoratedBottom(child)) / 2.0f
		val distance = abs(centerY - center)
		val shrinkDistance = min(maxShrinkDistance, distance)
		// With the defaults and a 200 px list, centerY is 100 and maxShrinkDistance is 90. A child
		// centered at 145 gets 1.0 - 0.15 * 45 / 90 = 0.925. Distances past 90 are capped, so the
		// scale stays at or above 0.85.
		val scale = maxScale - shrinkWeight * shrinkDistance / maxShrinkDistance
		child.scaleX = scale
		child.scaleY = scale
	}

	override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
		super.onLayoutChildren(recycler, state)
		(0 until childCount).mapNotNull { getChildAt(it) }.forEach { applyScale(it) }
	}

	override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
		// Scaling runs after super so the scale uses the children's new positions.
		val scrolled = super.scrollVerticallyBy(dy, recycler, state)
		(0 until childCount).mapNotNull { getChildAt(it) }.forEach { applyScale(it) }
		return scrolled
	}
}
