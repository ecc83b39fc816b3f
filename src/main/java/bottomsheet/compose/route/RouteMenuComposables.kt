/*
 * Holds a composable lambda that renders the route menu with empty callbacks.
 */
package bottomsheet.compose.route

import androidx.compose.runtime.Composable

object RouteMenuComposables {
    internal var lambda1: @Composable () -> Unit = {
        RouteResultMapBottomSheetMenuContent(null, true, {}, {}, {}, {}, {})
    }
}
