package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import app.theme3.Shapes
import app.theme3.Typography

object ThemeTokens {
    /**
     * Reads the nearest provided palette; outside RenbezaTheme this is always lightColors.
     */
    val colors: RenbezaColors
        @Composable
        @ReadOnlyComposable
        get() = localRenbezaColors.current
    /**
     * Created once with the object and not switched by the theme.
     */
    val typography = Typography()
    val shapes = Shapes
}

/**
 * The theme's values under the theme's own name, as with MaterialTheme: RenbezaTheme { } applies
 * the theme and RenbezaTheme.colors reads it.
 */
typealias RenbezaTheme = ThemeTokens

/** The theme's values under the app's name for them. */
typealias AppTheme = ThemeTokens
