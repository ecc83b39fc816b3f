/*
 * Wraps content in MaterialTheme, using either the light or dark Colors set from the palette, plus
 * tDesignTypography and tDesignShape. Outside previews it also makes the status bar transparent
 * and matches the icon contrast to the theme. TDesignThemeProvider forwards to these same values
 * and this function.
 */
package app.design.typography

import android.app.Activity
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat

val lightColors = androidx.compose.material.lightColors(
    primary = primary1,
    primaryVariant = primary_variant,
    secondary = neutral5,
    secondaryVariant = primary4,
    background = primary2,
    surface = primary2,
    error = primary5,
    onPrimary = neutral2,
    onSecondary = neutral4,
    onBackground = neutral1,
    onSurface = neutral1,
    onError = Color.White,
)

/**
 * The dark set keeps primary1, primary4, primary5 and the white onError; every other role uses its
 * _dark token.
 */
val darkColors = androidx.compose.material.darkColors(
    primary = primary1,
    primaryVariant = primary_variant_dark,
    secondary = neutral5_dark,
    secondaryVariant = primary4,
    background = primary2_dark,
    surface = primary2_dark,
    error = primary5,
    onPrimary = neutral2_dark,
    onSecondary = neutral4_dark,
    onBackground = neutral1_dark,
    onSurface = neutral1_dark,
    onError = Color.White,
)

/**
 * 应用 TDesignTheme
 * 
 * @param darkTheme 是否使用暗色主题，默认根据系统设置
 * @param content 内容 Composable
 */
@Composable
fun TDesignTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    val view = LocalView.current
    
    // 设置状态栏颜色
    if (!view.isInEditMode) {
        // SideEffect runs after each successful composition, so the window follows a change in
        // darkTheme. Preview edit mode has no Activity window, so the block is skipped there.
        SideEffect {
            val window = (view.context as Activity).window
            window.statusBarColor = Color.Transparent.toArgb()
            // In the light theme, light-status-bar appearance gives dark icons; the dark theme
            // turns it off.
            WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars = !darkTheme
        }
    }
    
    val colors = if (darkTheme) darkColors else lightColors
    
    MaterialTheme(
        colors = colors,
        typography = tDesignTypography,
        shapes = tDesignShape,
        content = content
    )
}

/**
 * The theme and its two colour sets, for callers that reach them through TDesignThemeProvider.
 */
object TDesignThemeProvider {
    val lightColors get() = app.design.typography.lightColors

    val darkColors get() = app.design.typography.darkColors

    /**
     * The default is evaluated here and passed on, so both entry points behave the same.
     */
    @Composable
    fun TDesignTheme(
        darkTheme: Boolean = isSystemInDarkTheme(),
        content: @Composable () -> Unit
    ) = app.design.typography.TDesignTheme(darkTheme, content)
}
