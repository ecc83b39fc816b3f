package core.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.platform.LocalContext
import app.util5.ColorParser

/**
 * 按字典格式化字符串资源。
 */
@Composable
@ReadOnlyComposable
fun stringResourceFormat(
    stringRes: Int,
    vararg dictionary: Pair<String, Any?>
) = ColorParser.format(stringRes, LocalContext.current, *dictionary).toString()
