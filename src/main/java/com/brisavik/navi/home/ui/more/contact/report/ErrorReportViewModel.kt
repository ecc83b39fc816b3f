/*
 * Backs an error-report form by holding the typed text, the chosen type and detail type, and
 * whether the detail-type picker is shown. It recomputes whether sending is allowed whenever any
 * of these changes. Touch callbacks toggle a flag the screen can use to keep its parent from
 * intercepting touches. sendReport maps the stored items, sends them with the type and text, and
 * deletes them only on success. It then emits a success or fail event, with a loading flag raised
 * around the call.
 */
package com.brisavik.navi.home.ui.more.contact.report

import app.livedata.update
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.ReportApi
import kotlinx.coroutines.launch
import app.livedata.LiveDataHelper
import app.speech.store.RecentRouteMapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.report2.ErrorReportItem
import app.errorreport3.ErrorReportRepository
import app.errorreport.usecase.ErrorReportSender

class ErrorReportViewModel : ViewModel(), KoinComponent, LiveDataHelper {

    /**
     * Written only by onReportTextChanged; when sending, a null value becomes an empty string.
     */
    private val reportText: LiveData<String> = MutableLiveData()
    val eventContentDisallowInterceptTouchEvent: LiveData<Boolean> = MutableLiveData()
    val eventLoadingPopup: LiveData<Boolean> = MutableLiveData()

    /**
     * Starts with an all-null ErrorReport, so sending stays disabled until setErrorReport supplies
     * a type.
     */
    private val errorReportState = MutableLiveData(ErrorReport())
    val errorReport: LiveData<ErrorReport> = errorReportState

    private val showErrorDetailTypeState = MutableLiveData(false)
    val showErrorDetailType: LiveData<Boolean> = showErrorDetailTypeState

    val reportEnabled: LiveData<Boolean> = MutableLiveData<Boolean>().apply { value = false }
    val eventSendReportSuccess: LiveData<Unit> = MutableLiveData()
    val eventSendReportFail: LiveData<Unit> = MutableLiveData()

    private val errorReportSender: ErrorReportSender by inject()
    private val recentRouteMapper: RecentRouteMapper by inject()
    private val reportApi: ReportApi by inject()
    private val errorReportRepository: ErrorReportRepository by inject()

    /**
     * Each touch handler returns a lambda instead of acting at once; down and move set the flag
     * true, and up sets it false.
     */
    fun onTouchDown() : () -> Unit = {
        update(eventContentDisallowInterceptTouchEvent, true)
    }

    fun onTouchMove() : () -> Unit = {
        update(eventContentDisallowInterceptTouchEvent, true)
    }

    fun onTouchUp() : () -> Unit = {
        update(eventContentDisallowInterceptTouchEvent, false)
    }

    fun onReportTextChanged(s: CharSequence) {
        update(reportText, s.toString())
        updateReportEnabled()
    }

    // Sending needs some text plus a type (detail type hidden) or a detail type (detail type shown).
    private fun updateReportEnabled() {
        // Null or whitespace-only text counts as empty, so "  " trims to "" and disables sending.
        val isEmpty = reportText.value?.trim()?.isEmpty() ?: true
        val needType = errorReport.value?.typeText != null
        val needDetail = showErrorDetailType.value ?: false

        // isTypeSelected tests detailTypeText, not typeText.
        val isTypeSelected = errorReport.value?.detailTypeText != null
        val isDetailTypeSelected = needDetail && isTypeSelected

        // Example: with text "abc", typeText "A" and the detail picker hidden, the result is true;
        // with the picker shown and detailTypeText null, it is false even though typeText is set.
        val isSubmitEnabled = if (!isEmpty) {
            (needType && !needDetail) || isDetailTypeSelected
        } else false

        update(reportEnabled, isSubmitEnabled)
    }

    fun setErrorReport(typeText: String?, detailTypeText: String?, hintText: String?) {
        // Replaces the whole state, so passing null for one field clears that field.
        update(errorReportState, ErrorReport(typeText, detailTypeText, hintText))
        updateReportEnabled()
    }

    fun updateErrorDetailTypeVisibility(visible: Boolean) {
        // reportEnabled is recomputed so it follows the new visibility.
        update(showErrorDetailTypeState, visible)
        updateReportEnabled()
    }

    fun sendReport(errorList: ArrayList<ErrorReportItem>, type: String, detailType: String?) {
        viewModelScope.launch {
            update(eventLoadingPopup, true)
            // The sender is called as a function, and its Boolean result picks the branch below.
            errorReportSender(
                errorList.map { errorReportItem ->
                    recentRouteMapper.reverseMap(errorReportItem)
                },
                type,
                detailType,
                reportText.value ?: ""
            ).run {
                if (!this) {
                    update(eventSendReportFail, Unit)
                } else {
                    // Deletion finishes before the success event fires, so observers react after
                    // the items are gone.
                    deleteErrorReportItems(errorList)
                    update(eventSendReportSuccess, Unit)
                }
            }
            // Runs after either branch, hiding the loading popup once the send has completed.
            update(eventLoadingPopup, false)
        }
    }

    private suspend fun deleteErrorReportItems(errorReportItemList: List<ErrorReportItem>) {
        // Deletes the items one at a time in list order; an empty list deletes nothing.
        errorReportItemList.forEach {
            errorReportRepository.deleteErrorReportItem(item = it)
        }
    }

    data class ErrorReport(
        val typeText: String? = null,
        val detailTypeText: String? = null,
        val hintText: String? = null
    )
}
