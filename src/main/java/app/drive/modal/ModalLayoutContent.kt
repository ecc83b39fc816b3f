/*
 * Calls the content lambda with two sizes: the layout's full width and height first, then the
 * placeable's measured size.
 */
package app.drive.modal

import androidx.compose.runtime.Composable
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.IntSize

@Composable
fun ModalLayoutContent(
    content: @Composable (IntSize, IntSize) -> Unit,
    width: Int,
    height: Int,
    placeable: Placeable,
) {
    content(IntSize(width, height), IntSize(placeable.width, placeable.height))
}
