package common

import android.content.Context
import androidx.annotation.StyleRes
import androidx.appcompat.view.ContextThemeWrapper

/**
 * Wraps a context in a theme, so views inflated through it resolve that theme's attributes.
 */
object MaterialThemeWrapper {
    @JvmStatic
    fun wrapMaterialTheme(context: Context, @StyleRes themeRes: Int): Context =
        ContextThemeWrapper(context, themeRes)
}

fun wrapMaterialTheme(context: Context, @StyleRes themeRes: Int): Context =
    MaterialThemeWrapper.wrapMaterialTheme(context, themeRes)
