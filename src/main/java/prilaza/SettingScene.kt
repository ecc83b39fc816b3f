/*
 * Models the steps of the PIN setting flow, where each scene can link back to the one before it
 * through pastScene. Both scenes keep the default pinSize of 4.
 */
package prilaza

sealed class SettingScene(
    val pinSize: Int = 4,
    open val pastScene: SettingScene? = null,
) {
    data class PinScene(
        val pin: List<String> = listOf(),
        override val pastScene: SettingScene? = null,
    ) : SettingScene(pastScene = pastScene)

    data class PinConfirmScene(
        val failCount: Int = 0,
        override val pastScene: SettingScene? = null,
    ) : SettingScene(pastScene = pastScene)
}
