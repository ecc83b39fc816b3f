package app.drive.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Typography
import androidx.compose.runtime.Composable

/**
 * Material theme of the drive screens: their text is set in the Pretendard family.
 */
@Composable
fun NaviDesignTheme(content: @Composable () -> Unit) {
    MaterialTheme(typography = Typography(defaultFontFamily = pretendardFamily), content = content)
}
