package com.brisavik.navi.vertical.electro.presentation.ui.report

import androidx.lifecycle.LiveData
import app.booking.api.EvbeLioApi
import app.livedata.Event2
import kotlinx.coroutines.CancellationException
import com.brisavik.navi.vertical.electro.presentation.base.BaseElectroViewModel

/**
 * The charger report list: the user's bookmarked stations that carry a fault report, each with its
 * latest report, from the station review summary.
 */
class ElectroReportListViewModel(
    private val evbeLioApi: EvbeLioApi
) : BaseElectroViewModel() {

    sealed class ReportListUIEvent {
        object Close : ReportListUIEvent()
        object GoToElectroHome : ReportListUIEvent()
        class ClickStation(val detail: ReportDetail) : ReportListUIEvent()
    }

    data class ReportDetail(
        val stationId: Int,
        val stationName: String,
        val report: String
    )

    val reportListUIEvent: LiveData<Event2<ReportListUIEvent>> = createEventLiveData()

    /** Null until the first fetch ends; an empty list means no station has a report. */
    val reports = createLiveData<List<ReportDetail>>()

    fun fetchData() = launchWithProgress {
        try {
            val details = evbeLioApi.getBookmarkElectroStations().mapNotNull { bookmark ->
                val station = bookmark.metaStation
                evbeLioApi.getEvbeLioReviewSummary(station.id).problem_report
                    ?.takeIf { it.isNotBlank() }
                    ?.let { ReportDetail(station.id, station.name, it) }
            }
            reports.update(details)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            showApiError(message = e.message)
        }
    }

    fun onClickClose() {
        reportListUIEvent.updateEvent(ReportListUIEvent.Close)
    }

    fun onClickGoToElectroHome() {
        reportListUIEvent.updateEvent(ReportListUIEvent.GoToElectroHome)
    }

    fun onClickStation(detail: ReportDetail) {
        reportListUIEvent.updateEvent(ReportListUIEvent.ClickStation(detail))
    }
}
