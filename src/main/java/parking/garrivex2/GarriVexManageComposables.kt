/*
 * Holds one composable lambda that shows a GarriVexTitle with a fixed long title, a divider and
 * the value 9.
 */
package parking.garrivex2

import androidx.compose.runtime.Composable

@Suppress("unused")
internal object GarriVexManageComposables {
    val lambda_1: @Composable() () -> Unit = {
        GarriVexTitle(
            value = "타이틀타이틀타이틀타이틀타이타이틀타이틀타이틀",
            showDivider = true,
            9
        )
    }
}
