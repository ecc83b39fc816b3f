/*
 * Once layout has run and the root height is known, attaches a MapFloatingButtonBehavior to the
 * ComposeView. The behavior follows the home bottom sheet and uses a height threshold taken from
 * the root view.
 */
package app.electro.search

import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.resources6.R
import com.brisavik.navi.home.util.view.MapFloatingButtonBehavior

class MapFloatingButtonLayoutListener(
    private val composeView: ComposeView,
    private val fragment: ElectroMainFragment
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // Removing itself first makes this listener run once, so later layout passes keep the
        // behavior set here.
        view.removeOnLayoutChangeListener(this)
        composeView.context?.let {
            // Bottom sheet height below which the button stays in place, as a share of the root view height
            val height = fragment.binding.cdlMainHome.rootView.height * 0.559f

            (composeView.layoutParams as CoordinatorLayout.LayoutParams).run {
                behavior = MapFloatingButtonBehavior(it, null).apply {
                    setLayoutDependsOn(R.id.container_home_bottom_sheet)
                    // toInt truncates: a 2000 px root gives 1118, and a 1917 px root gives
                    // 1071.603, so 1071.
                    setNotMovingBottomSheetHeight(height.toInt())
                }
            }
        }
    }
}
