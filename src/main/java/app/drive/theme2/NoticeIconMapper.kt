/*
 * Picks the drawable for a road event code in three styles: floating image, pin and progress pin.
 * All three mappers share one scheme: CONTROL, WORK and WEATHER take variants 02, 03 and 04, and
 * every other code takes variant 01.
 */
package app.drive.theme2

import drive.viewmodel.DrawableIds
import app.guidance.model.RoadEvent

object NoticeIconMapper {
    /**
     * Declared as a member extension, so callers must import it from this object or call it inside
     * with(NoticeIconMapper).
     */
    fun RoadEvent.RoadEventCode.toFloatingImg()= when(this) {
        RoadEvent.RoadEventCode.CONTROL -> DrawableIds.ic_drive_notice02
        RoadEvent.RoadEventCode.WORK -> DrawableIds.ic_drive_notice03
        RoadEvent.RoadEventCode.WEATHER -> DrawableIds.ic_drive_notice04
        else -> DrawableIds.ic_drive_notice01
    }

    fun RoadEvent.RoadEventCode.toPinImg()= when(this) {
        RoadEvent.RoadEventCode.CONTROL -> DrawableIds.ic_pin_notice02
        RoadEvent.RoadEventCode.WORK -> DrawableIds.ic_pin_notice03
        RoadEvent.RoadEventCode.WEATHER -> DrawableIds.ic_pin_notice04
        else -> DrawableIds.ic_pin_notice01
    }

    fun RoadEvent.RoadEventCode.toProgressPinImg()= when(this) {
        RoadEvent.RoadEventCode.CONTROL -> DrawableIds.pin_notice02
        RoadEvent.RoadEventCode.WORK -> DrawableIds.pin_notice03
        RoadEvent.RoadEventCode.WEATHER -> DrawableIds.pin_notice04
        else -> DrawableIds.pin_notice01
    }

}
