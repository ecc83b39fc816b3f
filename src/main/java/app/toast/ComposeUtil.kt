/*
 * Shared Compose helpers: device preview specs, a layout that reports its content's measured
 * width, and dp-to-sp conversion that uses the current density.
 */
package app.toast

import androidx.annotation.DimenRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

object ComposeUtil {

    /**
     * Preview device spec strings giving shape, size in dp and density.
     */
    const val PREVIEW_FOLDABLE = "spec:shape=Normal,width=673,height=841,unit=dp,dpi=480"
    const val PREVIEW_LANDSCAPE = "spec:shape=Normal,width=640,height=360,unit=dp,dpi=480"
    const val PREVIEW_PHONE = "spec:shape=Normal,width=360,height=640,unit=dp,dpi=480"
    const val PREVIEW_TABLET = "spec:shape=Normal,width=1280,height=800,unit=dp,dpi=480"

    @Composable
    fun MeasureWidthOf(
        setWidth: (width: Int) -> Unit,
        content: @Composable () -> Unit
    ) {
        // Remembering keyed on setWidth keeps one policy instance across recompositions until a
        // different callback is passed.
        Layout(
            content = content,
            measurePolicy = remember(setWidth) { WidthMeasurePolicy(setWidth) }
        )
    }

    /**
     * Reads the resource as dp and converts it to sp via dpToSp; for example, 16dp at font scale 1
     * gives 16sp.
     */
    @Composable
    fun getSpDimension(@DimenRes id: Int): TextUnit =
        dimensionResource(id).value.dpToSp()

    @Composable
    fun Float.dpToSp() = with(LocalDensity.current) { dp.toSp() }

}
