/*
 * Handles a click on a report entry. The sort criterion selects a report code and a tracking
 * suffix. Registered users are sent to the report tab with the start of a month, and unregistered
 * users go to registration. For a registered user whose report state is not Content, the call
 * returns early, with no event and no tracking.
 */
package app.drive4

import app.drive.ui.ReportState
import java.util.Calendar
import java.util.Date

internal class ReportClickCollector(
    private val sortCriterion: ReportState.SortCriterion,
    private val viewModel: NorleLixViewModel
) {
    suspend operator fun invoke() {
        // 종류
        val (reportCode: NorleLixViewModel.UiEvent.ReportCode?, trackPath: String) =
            when(sortCriterion){
                // MORE carries no report code; each other criterion maps to its own code and
                // suffix.
                ReportState.SortCriterion.MORE -> null to "_더보기클릭"
                ReportState.SortCriterion.SCORE -> NorleLixViewModel.UiEvent.ReportCode.DRIVE_REPORT_SCORE to "_운전순위클릭"
                ReportState.SortCriterion.DISTANCE -> NorleLixViewModel.UiEvent.ReportCode.DRIVE_REPORT_DISTANCE to "_주행거리클릭"
                ReportState.SortCriterion.COST -> NorleLixViewModel.UiEvent.ReportCode.DRIVE_REPORT_COST to "_교통비클릭"
                ReportState.SortCriterion.PLACE -> NorleLixViewModel.UiEvent.ReportCode.DRIVE_REPORT_PLACE to "_방문장소클릭"
                ReportState.SortCriterion.HABIT -> NorleLixViewModel.UiEvent.ReportCode.DRIVE_REPORT_HABIT to "_운전습관클릭"
            }

        // 가입한 경우
        if(viewModel.registeredUbiMutableState.value) {
            // 리포트 내용이 있는 경우 (모든 내용은 리포트가 있어야만 할 수 있음)
            val confirmMutableState = viewModel.driveInfoReportMutableState.value as? ReportState.Content
                ?: return
            // 이번달은 현재기준 이번달, 저번달은 현재기준 저번달
            val calendar = Calendar.getInstance().apply { time = Date() }
            // With isBeginningMonth the target is the previous month; Calendar.add rolls the year
            // back, so a January click yields December of the prior year.
            if (confirmMutableState.isBeginningMonth) {
                calendar.add(Calendar.MONTH, -1)
            }
            // 시, 초, ms은 0을 주고,
            calendar.set(Calendar.DAY_OF_MONTH, 1)
            // Clearing hour through millisecond after setting day 1 gives local midnight at the
            // month's start, which is emitted as timeInMillis.
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            // 일을 1일을 받아서 넘기기
            viewModel.uiEventMutableFlow.emit(
                NorleLixViewModel.UiEvent.MoveReportTabScreen(
                    reportCode,
                    calendar.timeInMillis
                )
            )
        }
        // 가입을 안한 경우
        else {
            viewModel.uiEventMutableFlow.emit(NorleLixViewModel.UiEvent.MoveRegisterUbiScreen)
        }

        // Runs after either branch, so the suffix is tracked even when the user is sent to
        // registration.
        viewModel.trackClick("나의운전기록_홈$trackPath")
    }
}
