/*
 * Sealed set of PIN setting scenes: none, entry and confirmation, where entry and confirmation can
 * link back to a previous scene.
 */
package pin.setting

import pinmodel.PinStatus
import app.keypad.KeypadInfo

/**
 * No subclass changes passcodeSize from 6; the two data classes override pastScene through their
 * constructors.
 */
sealed class SettingScene(val passcodeSize: Int = 6, open val pastScene: SettingScene? = null) {

    data object None : SettingScene()


    data class PinEntryScene(
        val failMessage: String? = null,
        val keypadInfo: KeypadInfo? = null,
        val pin: List<String> = emptyList(),
        val pinStatus: PinStatus? = null,
        override val pastScene: SettingScene? = null
    ) : SettingScene()


    data class PinConfirmScene(
        val failCount: Int = 0,
        val failMessage: String? = null,
        val keypadInfo: KeypadInfo? = null,
        override val pastScene: SettingScene? = null
    ) : SettingScene()

}
