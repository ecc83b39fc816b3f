package app.zenvilin

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.dp

object RenbezaAppBarFlatDefaults {
    val appBarHeight = 56.dp

    /**
     * Same height as RenbezaAppBarDefaults, but with an even 8 dp inset per side.
     */
    val contentPadding: PaddingValues = PaddingValues(start = 8.dp, end = 8.dp)
}
