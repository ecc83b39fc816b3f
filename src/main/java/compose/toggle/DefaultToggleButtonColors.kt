/*
 * Holds four colors and picks the toggled or untoggled pair by a boolean, returning each as
 * remembered Compose state.
 */
package compose.toggle

import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.graphics.Color

/**
 * `ToggleButton` 状态颜色
 * @param backgroundColor false状态下背景颜色
 * @param contentColor false状态下文字或图标颜色
 * @param toggledBackgroundColor true状态下背景颜色
 * @param toggledContentColor true状态下文字或图标颜色
 */
internal data class DefaultToggleButtonColors(
    val backgroundColor: Color,
    val contentColor: Color,
    val toggledBackgroundColor: Color,
    val toggledContentColor: Color
) : ToggleButtonColors {

    /**
     * True gives toggledBackgroundColor, false backgroundColor; rememberUpdatedState updates one
     * State across recompositions.
     */
    @Composable
    override fun backgroundColor(enabled: Boolean) =
        rememberUpdatedState(if (enabled) toggledBackgroundColor else backgroundColor)

    /**
     * Same rule: true gives toggledContentColor.
     */
    @Composable
    override fun contentColor(enabled: Boolean) =
        rememberUpdatedState(if (enabled) toggledContentColor else contentColor)
}
