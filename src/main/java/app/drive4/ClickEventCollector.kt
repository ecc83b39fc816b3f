/*
 * Turns a challenge link click into analytics tracking plus a navigation event on the view model's
 * UI event flow. In both branches tracking happens before the event is emitted.
 */
package app.drive4

import app.analytics3.TiaraTracker
import app.drive.ui.UiState

internal class ClickEventCollector(
    private val linkState: UiState.LinkState,
    private val viewModel: NorleLixViewModel
) {
    /**
     * Only Item and Complete react; any other link state emits nothing and tracks nothing.
     */
    suspend operator fun invoke() {
        if(linkState is UiState.LinkState.Item) {
            // The join property is "가입" or "미가입", taken from the current registration flag, and
            // the challenge kind is the item's name as text.
            viewModel.tiara.trackClickEvent(
                page = "나의운전기록_홈",
                actionName = "나의운전기록_홈_챌린지클릭",
                props = mapOf("나의운전기록_가입여부" to if (viewModel.registeredUbiMutableState.value) "가입" else "미가입",
                    "챌린지_종류" to linkState.name.toString())
            )
            viewModel.uiEventMutableFlow.emit(
                NorleLixViewModel.UiEvent.MoveChallengeScreen(
                    linkState.linkUrl
                )
            )
        }else if(linkState == UiState.LinkState.Complete){
            viewModel.trackClick("나의운전기록_홈_챌린지_완료된챌린지클릭")
            // A null URL asks for the challenge screen without pointing at a specific challenge.
            viewModel.uiEventMutableFlow.emit(
                NorleLixViewModel.UiEvent.MoveChallengeScreen(
                    null
                )
            )
        }
    }
}
