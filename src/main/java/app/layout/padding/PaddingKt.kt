package app.layout.padding

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit

object PaddingKt {
    /**
     * Converts through the current density and font scale.
     */
    @Composable
    fun dpToSp(dp: Dp): TextUnit = with(LocalDensity.current) { dp.toSp() }
}
