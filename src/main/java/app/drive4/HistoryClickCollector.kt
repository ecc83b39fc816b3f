/*
 * Handles a click on the drive-history area. It picks a target history id and a tracking suffix
 * from the list mode, emits one navigation event, then records the click.
 */
package app.drive4

import app.drive.ui.DriveLogState

internal class HistoryClickCollector(
    private val listMode: DriveLogState.ListMode,
    private val viewModel: NorleLixViewModel
) {
    suspend operator fun invoke() {
        var historyId : String? = null
        var trackPath = "_더보기클릭"
        when(listMode){
            DriveLogState.ListMode.MORE -> {
            }
            DriveLogState.ListMode.CONTENT ->{
                // A history state that is not a DriveLog ends the call with no event and no
                // tracking.
                val confirmMutableState = viewModel.driveHistoryState.value as? DriveLogState.DriveLog
                ?: return
                historyId = confirmMutableState.id
                trackPath = "_이력클릭"
            }
        }

        // Only an unregistered user clicking MORE is sent to registration; CONTENT always opens
        // history, and MORE for a registered user opens it with a null id.
        if(!viewModel.registeredUbiMutableState.value
            && listMode == DriveLogState.ListMode.MORE) {
            viewModel.uiEventMutableFlow.emit(NorleLixViewModel.UiEvent.MoveRegisterUbiScreen)
        }
        else {
            viewModel.uiEventMutableFlow.emit(
                NorleLixViewModel.UiEvent.MoveHistoryScreen(
                    historyId
                )
            )
        }


        viewModel.trackClick("나의운전기록_홈$trackPath")

    }
}
