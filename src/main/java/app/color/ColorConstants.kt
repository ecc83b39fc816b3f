package app.color

import androidx.compose.ui.graphics.Color

object ColorConstants {
    /**
     * ARGB with alpha 0x0D, which is 13/255, about 5% black.
     */
    val black_5: Color = Color(0x0D000000)
}

/** The same 5% black, for callers that import the colour itself. */
val black_5: Color = ColorConstants.black_5
