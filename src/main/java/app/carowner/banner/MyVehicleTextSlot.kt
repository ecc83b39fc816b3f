/*
 * Provides the vehicle heading slot. Unlike the sibling label slots, it leaves the color
 * unspecified, so Text takes its color from the style or the ambient content color.
 */
package app.carowner.banner

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import app.design.typography.body2Regular
import app.toast.updateSizeToDp
import androidx.compose.material.Text

internal val MyVehicleTextSlot: @Composable RowScope.() -> Unit = {
    Text(
        "내 차량",
        style = body2Regular.updateSizeToDp(),
    )

}
