/*
 * Closed set of laboratory events: show a warning dialog, show a preview dialog, highlight the
 * item at an index, or scroll to an index.
 */
package laboratory

import app.lab.DialogType
import app.lab.TitleContent

sealed class LaboratoryEvent {
    data class ShowWarningDialog(
        val warning: DialogType,
    ) : LaboratoryEvent()

    data class ShowPreviewDialog(
        val preview: TitleContent,
    ) : LaboratoryEvent()

    data class ShowHighLighting(
        val index: Int,
    ) : LaboratoryEvent()

    data class ScrollTo(
        val index: Int,
    ) : LaboratoryEvent()
}
