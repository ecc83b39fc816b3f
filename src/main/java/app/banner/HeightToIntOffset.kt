/*
 * Maps a size to an offset straight down by its full height.
 */
package app.banner

import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize

private val HeightToIntOffset: (IntSize) -> IntOffset = { IntOffset(0, it.height) }
