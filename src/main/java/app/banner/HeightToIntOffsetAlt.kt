/*
 * Maps a size to an offset with zero x and its full height as y.
 */
package app.banner

import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize

private val HeightToIntOffsetAlt: (IntSize) -> IntOffset = { IntOffset(0, it.height) }
