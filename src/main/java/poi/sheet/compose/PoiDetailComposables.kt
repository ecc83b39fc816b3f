/*
 * Holds two composable lambdas, each calling one bottom sheet content composable with no
 * arguments.
 */
package poi.sheet.compose

import androidx.compose.runtime.Composable

object PoiDetailComposables {

    val Lambda1: @Composable () -> Unit = { FreeParkingInfoBottomSheetContent() }

    val Lambda2: @Composable () -> Unit = { ElectroTPriceInfoBottomSheetContent() }

}
