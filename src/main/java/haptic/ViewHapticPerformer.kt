/*
 * Plays haptic feedback through the given View by mapping each known HapticFeedbackType back to
 * its platform constant.
 */
package haptic

import android.view.HapticFeedbackConstants
import android.view.View

class ViewHapticPerformer(private val view: View) : HapticPerformer {
    override fun performHapticFeedback(hapticFeedbackType: HapticFeedbackType) {
        // Any other value matches no branch, so nothing is played.
        when (hapticFeedbackType) {
            HapticFeedbackType.longPress -> view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
            HapticFeedbackType.textHandleMove -> view.performHapticFeedback(HapticFeedbackConstants.TEXT_HANDLE_MOVE)
        }
    }
}
