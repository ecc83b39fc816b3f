/*
 * Renders the GarriVex waiting dialog content from fixed mock data with no-op callbacks, both bare
 * and on a primary2 surface.
 */
package parking.home.ui

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import app.design.typography.DesignColorPalette
import parking3.NearGarriVexItem
import parking3.GarriVexWaiting

internal object ParkingGarriVexWaitingComposables {

    /**
     * isWaiting is true and one mock near item is listed twice, so the list always has two
     * entries.
     */
    val lambda1: @Composable (() -> Unit) = {
        ParkingGarriVexWaitingDialogContent(
            onClickSettings = {},
            onClickClose = {},
            isWaiting = true,
            waitingData = GarriVexWaiting.mock,
            nearItems = listOf(NearGarriVexItem.mock, NearGarriVexItem.mock),
            {}
        )
    }

    val lambda2: @Composable (() -> Unit) = {
        Surface(color = DesignColorPalette.primary2) { lambda1() }
    }

}
