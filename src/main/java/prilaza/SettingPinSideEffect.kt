/*
 * One-shot effects for the pin setting screen: either nothing, or opening identity verification in
 * the given mode.
 */
package prilaza

import app.identity2.VerificationMode

/**
 * 가족금고 핀 설정 화면의 부수효과
 *
 */
sealed class SettingPinSideEffect {
    data object NoEffect : SettingPinSideEffect()
    data class ShowIdentityVerification(val identityType: VerificationMode) : SettingPinSideEffect()
}
