package prilaza

import app.resources2.StringIds

/**
 * The scenes of the family passcode change: the old passcode is entered, then the new one is set
 * and confirmed. Every scene takes a passcode of 4 digits; pastScene links a scene back to the one
 * before it.
 */
sealed class PinScene(val pinSize: Int = 4) {
    open val pastScene: PinScene? = null

    data class EnterPinScene(
        val failCount: Int = 0,
        val failMessage: String? = null,
    ) : PinScene()

    /** [pin] holds the first entry of the new passcode once it has been typed. */
    data class SettingPinScene(
        val titleResource: Int = StringIds.home_family_passcode_setting_title,
        val originPin: String? = null,
        val pin: List<String> = listOf(),
        override val pastScene: PinScene? = null,
    ) : PinScene()

    data class SettingPinConfirmScene(
        val originPin: String? = null,
        val failCount: Int = 0,
        override val pastScene: PinScene? = null,
    ) : PinScene()
}
