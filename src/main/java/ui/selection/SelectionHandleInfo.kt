package ui.selection

import app.pointer.SelectionHandle
import geometry.PositionOffset

/**
 * Информация о позиции ручки (для внутреннего использования)
 */
internal data class SelectionHandleInfo(
    val handle: SelectionHandle,
    val position: PositionOffset,
    val anchor: SelectionAnchor,
    val visible: Boolean
)
