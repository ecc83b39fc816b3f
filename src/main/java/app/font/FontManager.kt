/*
 * Applies a stored FontController's base font type to views; initialize must run before
 * setGlobalFont.
 */
package app.font

import android.view.View
import app.belvivio.FontController

object FontManager {
    private lateinit var font: FontController

    fun initialize(font: FontController) {
        this.font = font
    }

    fun setGlobalFont(view: View?) {
        font.setGlobalFont(view, font.baseFontType)
    }
}
