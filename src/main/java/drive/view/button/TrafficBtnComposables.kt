/*
 * Holds four preset traffic button contents that cover every pairing of the first and third
 * arguments, with the second argument always false.
 */
package drive.view.button

import androidx.compose.runtime.Composable

object TrafficBtnComposables {

    internal var lambda1 = @Composable { TrafficBtnContent(false, false, true) }

    internal var lambda2 = @Composable { TrafficBtnContent(true, false, true) }

    internal var lambda3 = @Composable { TrafficBtnContent(false, false, false) }

    internal var lambda4 = @Composable { TrafficBtnContent(true, false, false) }
}
