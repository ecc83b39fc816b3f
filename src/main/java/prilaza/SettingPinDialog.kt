package prilaza

/**
 * 페이지 운영에 필요한 Dialog
 */
sealed class SettingPinDialog {
    /**
     * The message is the text shown in the warning dialog. NoDialog means no dialog.
     */
    data class IdentityWarningDialog(val message: String) : SettingPinDialog()
    data object NoDialog : SettingPinDialog()
}
