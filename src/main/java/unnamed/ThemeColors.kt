/*
 * Declares the composition local that carries the current palette and defines the two palettes
 * RenbezaTheme chooses between, each passing 34 colors positionally.
 */
package unnamed

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * The default lambda runs only when a palette is read with no provider above it, which is after
 * this file's top-level values are initialized, so it can refer to lightColors declared below.
 * Being static, a change in the provided palette recomposes everything under the provider rather
 * than only the places that read it.
 */
val localRenbezaColors = staticCompositionLocalOf { lightColors }
/**
 * Arguments are positional, so both palettes must list colors in the same order as the
 * RenbezaColors constructor. The leading hex byte is alpha, so 0x14 and 0x29 entries are faint
 * tints of the same base color.
 */
val lightColors = RenbezaColors(
        Color(0xFF3581FF),
        Color(0xFFDFEBFF),
        Color(0xFFD2E3FF),
        Color(0xFFFFFFFF),
        Color(0xFF014B98),
        Color(0xFFFAE100),
        Color(0xFFDD3B3B),
        Color(0xFFFEEEEE),
        Color(0xFFFFC9C9),
        Color(0xFFEFF5FF),
        Color(0x143581FF),
        Color(0xFF24CA09),
        Color(0xFFFF7A00),
        Color(0xFF262D39),
        Color(0xB8262D39),
        Color(0x85262D39),
        Color(0x52262D39),
        Color(0x29262D39),
        Color(0x14262D39),
        Color(0xFFDCDDDF),
        Color(0xFFEEEEEF),
        Color(0xFF000000),
        Color(0xFF262D39),
        Color(0xFFFFFFFF),
        Color(0xB8FFFFFF),
        Color(0x85FFFFFF),
        Color(0x52FFFFFF),
        Color(0x29FFFFFF),
        Color(0x14FFFFFF),
        Color(0xFFF5F6F7),
        Color(0xFFF8F8F8),
        Color(0xE0262D39),
        Color(0xF7636870),
        Color(0x80000000),
)
/**
 * Positions 1, 6 to 9, 11 to 13, 22 to 29, 33 and 34 hold the same values as in lightColors, so
 * those entries look the same in both themes.
 */
val darkColors = RenbezaColors(
        Color(0xFF3581FF),
        Color(0x3D3581FF),
        Color(0x4D3581FF),
        Color(0xFF1C1C1E),
        Color(0xFF6BA2E7),
        Color(0xFFFAE100),
        Color(0xFFDD3B3B),
        Color(0xFFFEEEEE),
        Color(0xFFFFC9C9),
        Color(0x293581FF),
        Color(0x143581FF),
        Color(0xFF24CA09),
        Color(0xFFFF7A00),
        Color(0xEBFFFFFF),
        Color(0xA8FFFFFF),
        Color(0x66FFFFFF),
        Color(0x47FFFFFF),
        Color(0x29FFFFFF),
        Color(0x0FFFFFFF),
        Color(0xFF404042),
        Color(0xFF2E2E30),
        Color(0xFF000000),
        Color(0xFF262D39),
        Color(0xFFFFFFFF),
        Color(0xB8FFFFFF),
        Color(0x85FFFFFF),
        Color(0x52FFFFFF),
        Color(0x29FFFFFF),
        Color(0x14FFFFFF),
        Color(0xFF0F0F0F),
        Color(0xFF2A2A2B),
        Color(0xFF262D39),
        Color(0xF7636870),
        Color(0x80000000),
)
