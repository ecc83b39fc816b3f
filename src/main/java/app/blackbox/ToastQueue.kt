/*
 * Keeps up to three toast events in the fixed slots of a ToastMessages value, with
 * DriveEvent.EmptyEvent marking a free slot. add puts a new event into a free slot and, in some
 * layouts, first shifts existing items toward the front. remove clears every slot whose id
 * matches. Both replace buffer with a copy rather than changing it in place.
 */
package app.blackbox

import app.drive.toast.ToastMessages

class ToastQueue {
    internal var buffer: ToastMessages = ToastMessages.empty

    fun add(toastMessage: DriveEvent) {
        val isFirstEmpty = buffer.firstItem == DriveEvent.EmptyEvent
        val isSecondEmpty = buffer.secondItem == DriveEvent.EmptyEvent
        val isThirdEmpty = buffer.thirdItem == DriveEvent.EmptyEvent

        // When all three slots are filled, no branch matches and the new event is dropped.
        if (isFirstEmpty && isSecondEmpty && isThirdEmpty) {
            buffer = buffer.copy(firstItem = toastMessage)
        } else if (!isFirstEmpty && isSecondEmpty && isThirdEmpty) {
            buffer = buffer.copy(secondItem = toastMessage)
        } else if (isFirstEmpty && !isSecondEmpty && isThirdEmpty) {
            buffer = buffer.copy(thirdItem = toastMessage)
        } else if (isFirstEmpty && isSecondEmpty && !isThirdEmpty) {
            // For example, [_, _, A] plus B gives [_, A, B].
            buffer = buffer.copy(
                secondItem = buffer.thirdItem,
                thirdItem = toastMessage,
            )
        } else if (!isFirstEmpty && !isSecondEmpty && isThirdEmpty) {
            buffer = buffer.copy(thirdItem = toastMessage)
        } else if (!isFirstEmpty && isSecondEmpty && !isThirdEmpty) {
            buffer = buffer.copy(
                secondItem = buffer.thirdItem,
                thirdItem = toastMessage,
            )
        } else if (isFirstEmpty && !isSecondEmpty && !isThirdEmpty) {
            // For example, [_, A, B] plus C gives [A, B, C].
            buffer = buffer.copy(
                firstItem = buffer.secondItem,
                secondItem = buffer.thirdItem,
                thirdItem = toastMessage,
            )
        }
    }

    fun getBuffer(): ToastMessages {
        // Callers get a separate ToastMessages value, which later add or remove calls do not
        // change.
        return buffer.copy()
    }

    fun remove(toastMessage: DriveEvent) {
        // Matching is by id, so every slot with that id is cleared, and the remaining items are
        // not moved forward.
        val isFirstRemoved = buffer.firstItem.id == toastMessage.id
        val isSecondRemoved = buffer.secondItem.id == toastMessage.id
        val isThirdRemoved = buffer.thirdItem.id == toastMessage.id

        buffer = buffer.copy(
            firstItem = if (isFirstRemoved) DriveEvent.EmptyEvent else buffer.firstItem,
            secondItem = if (isSecondRemoved) DriveEvent.EmptyEvent else buffer.secondItem,
            thirdItem = if (isThirdRemoved) DriveEvent.EmptyEvent else buffer.thirdItem,
        )
    }
}
