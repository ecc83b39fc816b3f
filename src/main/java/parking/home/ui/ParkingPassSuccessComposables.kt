/*
 * Renders the pass success bottom sheet content with an empty handler, both bare and on a primary2
 * surface.
 */
package parking.home.ui

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import app.design.typography.DesignColorPalette

internal object ParkingPassSuccessComposables {
    /**
     * The trailing lambda is empty, so invoking it has no effect.
     */
    val sheetContent: @Composable (() -> Unit) = {
        ParkingPassSuccessBottomSheetContent {}
    }

    /**
     * Same content as sheetContent, drawn on a primary2 surface.
     */
    val sheetOnSurface: @Composable (() -> Unit) = {
        Surface(color = DesignColorPalette.primary2) { sheetContent() }
    }

}
