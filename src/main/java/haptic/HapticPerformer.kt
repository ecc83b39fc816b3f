/*
 * A single-method contract for playing a HapticFeedbackType, implemented on a View by
 * ViewHapticPerformer.
 */
package haptic

interface HapticPerformer {
    fun performHapticFeedback(hapticFeedbackType: HapticFeedbackType)
}
