/*
 * Holds four composable lambdas in two pairs. Lambda1 shows the parking discount sheet with a
 * fixed two-string list, fixed flags and an empty callback, and Lambda3 shows the parking lot
 * prediction sheet with ParkingState.mockData. Lambda2 and Lambda4 place these inside a primary2
 * Surface.
 */
package poi.sheet.compose

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import app.design.typography.DesignColorPalette
import app.parking10.ParkingState

object PoiDiscountComposables {

    val Lambda1: @Composable (() -> Unit) = {
        ParkingDiscountBottomSheetContent(listOf("aaaaaa   \nsakcm", "bbbbbb"), false, true) { }
    }

    val Lambda2: @Composable (() -> Unit) = {
        Surface(color = DesignColorPalette.primary2, content = Lambda1)
    }

    val Lambda3: @Composable (() -> Unit) = {
        ParkingLotPredictBottomSheetContent(ParkingState.mockData)
    }

    val Lambda4: @Composable (() -> Unit) = {
        Surface(color = DesignColorPalette.primary2, content = Lambda3)
    }

}
