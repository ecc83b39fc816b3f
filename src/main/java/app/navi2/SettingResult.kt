/*
 * Outcome cases, each tagged with a fixed status string.
 */
package app.navi2

sealed class SettingResult(
    val value: String
) {
    object Success : SettingResult("success")
    /**
     * Same "success" value as Success; tell them apart by type.
     */
    data class SuccessSettingPrilaZa(val pin: String) : SettingResult("success")
    object Canceled : SettingResult("canceled")
    data class Failed(val throwable: Throwable) : SettingResult("failed")
}
