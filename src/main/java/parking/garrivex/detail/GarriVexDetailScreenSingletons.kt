/*
 * Holds one composable lambda that draws the app bar with a fixed title, a no-op click handler and
 * an empty right slot.
 */
package parking.garrivex.detail

import androidx.compose.runtime.Composable
import com.brisavik.navi.vertical.parking.presentation.ui.garrivex.detail.AppBar

internal object GarriVexDetailScreenSingletons {
    internal val lambda1: @Composable () -> Unit = {
        AppBar(
            title = "월주차 관리",
            onClick = {},
            right = {}
        )
    }
}
