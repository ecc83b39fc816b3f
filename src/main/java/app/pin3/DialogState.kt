/*
 * Models which dialog the PIN flow shows: none, or an identity warning with its message.
 */
package app.pin3

internal sealed class DialogState {

    data object DialogNone : DialogState() {
        override fun toString(): String {
            return "None"
        }
    }

    /**
     * 신원인증 경고 다이얼로그
     */
    data class IdentityWarningDialog(
        val message: String
    ) : DialogState()

}
