/*
 * Builds the two HapticFeedbackType instances once from the platform constants, and the getters
 * return those same objects on every read.
 */
package haptic

import android.view.HapticFeedbackConstants

object HapticFeedbackValues {
    val longPress: HapticFeedbackType get() = longPressValue
    val textHandleMove: HapticFeedbackType get() = textHandleMoveValue

    private val longPressValue = HapticFeedbackType(HapticFeedbackConstants.LONG_PRESS)
    private val textHandleMoveValue = HapticFeedbackType(HapticFeedbackConstants.TEXT_HANDLE_MOVE)
}
