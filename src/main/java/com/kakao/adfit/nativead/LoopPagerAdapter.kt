/*
 * Base PagerAdapter that makes a list of pages appear endless by reporting a huge count and
 * folding each position back onto the list. Subclasses build views in createView and fill them in
 * bindView. One removed page view is kept and reused for the next page created.
 */
package com.kakao.adfit.nativead

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

internal abstract class LoopPagerAdapter<T : Any>(
    items: List<T>
) : PagerAdapter() {

    var items: List<T> = items

    /**
     * Holds at most one view. A second destroyItem before the next instantiateItem replaces the
     * stored view.
     */
    private var recycledView: View? = null

    val realCount: Int
        get() = items.size

    val isLoopable: Boolean
        get() = realCount > 1

    fun getItem(position: Int): T? {
        return items.getOrNull(toRealPosition(position))
    }

    /**
     * For example, with 3 items position 7 maps to 1. With 0 or 1 items, positions pass through
     * unchanged.
     */
    fun toRealPosition(position: Int): Int {
        return if (isLoopable) position % realCount else position
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        val view = obj as View
        container.removeView(view)
        recycledView = view
    }

    override fun getCount(): Int {
        // Looping lists report Int.MAX_VALUE pages so swiping seldom reaches an end.
        return if (isLoopable) Int.MAX_VALUE else realCount
    }

    override fun getItemPosition(obj: Any): Int {
        // POSITION_NONE makes notifyDataSetChanged rebuild every page, so replaced items show up.
        return PagerAdapter.POSITION_NONE
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = recycledView?.also { recycledView = null } ?: createView(container)
        bindView(view, position)
        container.addView(view)
        return view
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    protected abstract fun createView(container: ViewGroup): View

    protected abstract fun bindView(view: View, position: Int)
}
