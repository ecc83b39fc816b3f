package app.drive.toast

import app.blackbox.DriveEvent

/**
 * The three toast slots of the drive screen; an empty slot holds DriveEvent.EmptyEvent.
 */
data class ToastMessages(
    val firstItem: DriveEvent,
    val secondItem: DriveEvent,
    val thirdItem: DriveEvent
) {
    companion object {
        val empty = ToastMessages(DriveEvent.EmptyEvent, DriveEvent.EmptyEvent, DriveEvent.EmptyEvent)
    }
}
