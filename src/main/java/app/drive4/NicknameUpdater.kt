/*
 * Emits an Error challenge state carrying the user's nickname, or "?" when it is null or empty.
 */
package app.drive4

import app.drive.ui.UiState
import app.identity.UserInfo2

internal class NicknameUpdater(
    private val userInfo: UserInfo2?,
    private val viewModel: NorleLixViewModel
) {
    suspend operator fun invoke() {
        viewModel.driveChallengeMutableState.emit(
            UiState.Error(userInfo?.nickname.let { if (it.isNullOrEmpty()) "?" else it })
        )
    }
}
