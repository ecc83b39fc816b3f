/*
 * Forces a bottom sheet dialog to open fully expanded rather than at a partial peek height.
 */
package app.dialog

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import util.getScreenSize

fun BottomSheetDialog.forceExpanded() {
    val context = context
    val screenSize = getScreenSize(context)
    behavior.apply {
        // A screen-height peek makes even a collapsed sheet fill the screen.
        peekHeight = screenSize.height
        skipCollapsed = true
        isFitToContents = true
        state = BottomSheetBehavior.STATE_EXPANDED
    }
}
