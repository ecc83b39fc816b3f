/*
 * Sealed toast event whose only case carries a DriveEvent message.
 */
package app.search.state

import app.blackbox.DriveEvent

sealed class ToastEvent {
    data class ShowToast(val toastMessage: DriveEvent): ToastEvent()
}
