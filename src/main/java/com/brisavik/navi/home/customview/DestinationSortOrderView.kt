/*
 * Shows three sort buttons (recent visit, name, distance) in a horizontal row and keeps exactly
 * one of them selected. One helper pushes the selection into the views. It is called from the
 * sortOrder setter, from init with the default, and from each button's click handler before the
 * listener is told which order was tapped.
 */
package com.brisavik.navi.home.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.isVisible
import app.confirmdialog.DebounceClickListener
import app.resources4.LayoutRes
import app.resources4.ViewIds2
import com.brisavik.navi.base.view.NaviTextView

class DestinationSortOrderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {
    var onClickSortOrderListener: OnClickSortOrderListener? = null
    /**
     * Setting this runs applySelection before storing the value. The initial RECENTLY_VISIT value
     * never passes through the setter, so init applies it explicitly.
     */
    var sortOrder: SortOrder = SortOrder.RECENTLY_VISIT
        set(value) {
            applySelection(value)
            field = value
        }

    /**
     * Resolved on first use, which happens in init after the layout has been inflated into this
     * view.
     */
    private val recentBtn by lazy(LazyThreadSafetyMode.NONE) { findViewById<View>(ViewIds2.recent_btn) }
    private val nameBtn by lazy(LazyThreadSafetyMode.NONE) { findViewById<View>(ViewIds2.name_btn) }
    private val distanceBtn by lazy(LazyThreadSafetyMode.NONE) { findViewById<View>(ViewIds2.distance_btn) }
    private val divider by lazy(LazyThreadSafetyMode.NONE) { findViewById<View>(ViewIds2.divider) }

    enum class SortOrder { RECENTLY_VISIT, NAME, DISTANCE }

    init {
        LayoutInflater.from(context).inflate(LayoutRes.view_destination_sort_order, this, true)
        orientation = HORIZONTAL


        applySelection(sortOrder)

        // Clicks only update the buttons and notify the listener; sortOrder itself is not changed here.
        recentBtn.setOnClickListener(DebounceClickListener({
            applySelection(SortOrder.RECENTLY_VISIT)
            onClickSortOrderListener?.onClick(SortOrder.RECENTLY_VISIT)
        }, 500))
        nameBtn.setOnClickListener(DebounceClickListener({
            applySelection(SortOrder.NAME)
            onClickSortOrderListener?.onClick(SortOrder.NAME)
        }, 500))
        distanceBtn.setOnClickListener(DebounceClickListener({
            applySelection(SortOrder.DISTANCE)
            onClickSortOrderListener?.onClick(SortOrder.DISTANCE)
        }, 500))
    }

    interface OnClickSortOrderListener {
        fun onClick(sortOrder: SortOrder)
    }

    /**
     * Exactly one button ends up selected for any order. For example, NAME selects nameBtn and
     * clears recentBtn and distanceBtn.
     */
    private fun applySelection(order: SortOrder) {
        recentBtn.isSelected = order == SortOrder.RECENTLY_VISIT
        nameBtn.isSelected = order == SortOrder.NAME
        distanceBtn.isSelected = order == SortOrder.DISTANCE

        // Unselected buttons get a "선택" suffix in their accessibility description.
        recentBtn.contentDescription = "${(recentBtn as NaviTextView).text}${if (recentBtn.isSelected) "" else "선택"}"
        nameBtn.contentDescription = "${(nameBtn as NaviTextView).text}${if (nameBtn.isSelected) "" else "선택"}"
        distanceBtn.contentDescription = "${(distanceBtn as NaviTextView).text}${if (distanceBtn.isSelected) "" else "선택"}"
    }

    /**
     * Only hides views. The selection state and sortOrder are left unchanged, so RECENTLY_VISIT
     * can stay selected while hidden.
     */
    fun disableRecentlyVisitView() {
        recentBtn.isVisible = false
        divider.isVisible = false
    }
}
