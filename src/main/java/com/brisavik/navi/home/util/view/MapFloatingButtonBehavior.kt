package com.brisavik.navi.home.util.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout

/**
 * Keeps the map's floating buttons just above a bottom sheet: the buttons follow the sheet's top
 * edge until the sheet is notMovingBottomSheetHeight tall, and stay there while it grows further.
 */
class MapFloatingButtonBehavior(context: Context, attrs: AttributeSet?) :
    CoordinatorLayout.Behavior<View>(context, attrs) {

    private var dependsOnId = View.NO_ID

    private var notMovingBottomSheetHeight = Int.MAX_VALUE

    /**
     * The id of the sheet view the buttons follow.
     */
    fun setLayoutDependsOn(id: Int) {
        dependsOnId = id
    }

    /**
     * The sheet height, in pixels, above which the buttons stop moving.
     */
    fun setNotMovingBottomSheetHeight(height: Int) {
        notMovingBottomSheetHeight = height
    }

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean =
        dependency.id == dependsOnId

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        val sheetHeight = (parent.height - dependency.top).coerceIn(0, notMovingBottomSheetHeight)
        child.y = (parent.height - sheetHeight - child.height).toFloat()
        return true
    }
}
