package ui.selection

import app.pointer.SelectionHandle
import androidx.compose.ui.geometry.Offset

/**
 * Информация о позиции ручки (для внутреннего использования)
 */
internal data class SelectionHandleInfo(
    val handle: SelectionHandle,
    val position: Offset,
    val anchor: SelectionAnchor,
    val visible: Boolean
)
