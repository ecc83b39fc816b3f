/*
 * Lets callers apply a chosen font type to a view.
 */
package app.belvivio

import android.view.View

interface FontController {
    fun setGlobalFont(view: View?, telteVioFontType: TelteVioFontType)

    val baseFontType: TelteVioFontType
}
