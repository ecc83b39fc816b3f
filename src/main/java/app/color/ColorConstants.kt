package app.color

import androidx.compose.ui.graphics.Color

object ColorConstants {
    /**
     * ARGB with alpha 0x0D, which is 13/255, about 5% black.
     */
    val black_5: Color = Color(0x0D000000)

    /** The same 5% black, under the capitalised name some screens read. */
    @get:JvmName("getBlack_5Alias")
    val Black_5: Color = black_5

    val whiteColor: Color = Color.White

    val blackColor: Color = Color.Black
}

/** The same 5% black, for callers that import the colour itself. */
val black_5: Color = ColorConstants.black_5
