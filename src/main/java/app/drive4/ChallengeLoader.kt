/*
 * Fills the drive challenge state. When the start-up config enables challenges, it fetches the
 * user's challenges and emits a Content summary; otherwise it emits Empty. Any failure other than
 * cancellation is logged and handed to NicknameUpdater, which emits an Error state.
 */
package app.drive4

import androidx.lifecycle.viewModelScope
import app.drive.ui.UiState
import app.identity.UserInfo2
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch
import timber.log.Timber

class ChallengeLoader(
    private val userInfo: UserInfo2?,
    private val viewModel: NorleLixViewModel
) {
    suspend operator fun invoke() {
        try {
            val startUp = viewModel.startUpRepository.startUp()
            // UBI 챌린지 설정이 꺼져 있으면 챌린지를 로드시키지 않음
            if (startUp?.ubiConfig?.challenge != true) {
                // A null startUp, a null ubiConfig or a false flag all end here, and no challenge
                // request is made.
                viewModel.driveChallengeMutableState.emit(UiState.Empty)
                return
            }
            val challenge = viewModel.ubiRepository.getMyChallenge()

            // Only entries whose join is exactly true count, so null counts as not joined; e.g.
            // join values true, null, false give continueCount 1 of continueTotalCount 3.
            val joiningChallenges = challenge.challenges
                .filter { it.join == true }
            // A null or empty nickname is shown as "?".
            viewModel.driveChallengeMutableState.emit(
                UiState.Content(
                    isRegistered = viewModel.registeredUbiMutableState.value,
                    name = userInfo?.nickname.let { if (it.isNullOrEmpty()) "?" else it },
                    continueCount = joiningChallenges.size,
                    continueTotalCount = challenge.challenges.size,
                    finishCount = challenge.completeCount,
                    challenges = challenge.challenges
                )
            )
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation propagates instead of being turned into an Error
            // state by the catch-all below.
            throw e
        } catch (e:Throwable){
            Timber.e(e)
            // Runs in a new coroutine, so invoke returns before the Error state is emitted.
            viewModel.viewModelScope.launch {
                NicknameUpdater(
                    userInfo,
                    viewModel
                )()
            }
        }
    }
}
