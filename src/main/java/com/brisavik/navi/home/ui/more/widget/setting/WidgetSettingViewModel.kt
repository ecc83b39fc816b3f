/*
 * Backs the widget settings screen by loading the widget's saved destinations and refresh period
 * from app settings into LiveData, then writing the user's edits back. Call
 * initWidgetDestinationData first; until it runs, the list is null, so swap and delete do nothing.
 * Clicks are sent to the screen as one-shot Event values. Deletion runs in a coroutine that waits
 * for the screen to answer a confirmation request. Saved destination ids are turned into display
 * items through the destination database and the converter.
 */
package com.brisavik.navi.home.ui.more.widget.setting

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope

import app.db2.DestinationDao
import app.livedata.Event2 as Event
import app.livedata.LiveDataHelper
import app.settings3.AppSettings
import app.ui.destination.DestinationConverter

import analytics2.AnalyticsLogger

import widget.setting.WidgetSettingDestinationItem
import widget.setting.WidgetSettingPeriodItem

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class WidgetSettingViewModel : ViewModel(), LiveDataHelper, KoinComponent {
    companion object {}

    sealed class UiEvent {
        /**
         * The screen must complete result with the user's answer; deleteWidgetDestination stays
         * suspended until it does.
         */
        class ConfirmResult(val result: CompletableDeferred<Boolean>) : UiEvent()
    }
    val widgetDestinations: LiveData<List<WidgetSettingDestinationItem>> = MutableLiveData()
    val isWidgetDestinationEmpty: LiveData<Boolean> =
        widgetDestinations.map { it.isEmpty() }
    /**
     * The add button stays enabled while fewer than three destinations exist: with 2 items it is
     * true, with 3 it is false.
     */
    val isWidgetAddBtnEnabled: LiveData<Boolean> = widgetDestinations.map { it.size < 3 }
    val currWidgetPeriod: LiveData<WidgetSettingPeriodItem> = MutableLiveData()
    val onClickWidgetPeriod: LiveData<Event<Unit>> = MutableLiveData()
    val navigateToWidgetAdd: LiveData<Event<Unit>> = MutableLiveData()
    val navigateToWidgetAddWithPopup: LiveData<Event<Unit>> = MutableLiveData()
    private val appWidgetRepository = AppSettings.getInstance()
    private val destinationRepository = DestinationDao.getInstance()
    private val destinationMapper = DestinationConverter

    private val analytics: AnalyticsLogger by inject()
    val uiEvent: LiveData<Event<UiEvent>> = MutableLiveData()

    /**
     * If the LiveData is not set yet, this reads the period from settings but does not store it in
     * currWidgetPeriod.
     */
    val currWidgetPeriodValue get() = currWidgetPeriod.value ?: loadWidgetPeriod()

    fun initWidgetDestinationData() {
        widgetDestinations.update(loadWidgetDestinations())
        currWidgetPeriod.update(loadWidgetPeriod())
    }

    fun onClickWidgetAdd() {
        // A mapped LiveData is only computed while observed, so a null value counts as not empty
        // and opens the add screen without the popup.
        when (isWidgetDestinationEmpty.value == true) {
            true -> navigateToWidgetAddWithPopup.updateEvent(Unit)
            false -> navigateToWidgetAdd.updateEvent(Unit) // true, false 모두 보장해야 함
        }
    }

    fun onClickWidgetPeriod() = onClickWidgetPeriod.updateEvent(Unit)

    fun setCurrWidgetPeriod(currWidgetPeriodItem: WidgetSettingPeriodItem) {
        // 데이터 저장
        appWidgetRepository.setAppWidgetPeriod(currWidgetPeriodItem.id)
        // 라이브 데이터 변경
        currWidgetPeriod.update(currWidgetPeriodItem)
    }

    /**
     * Both positions must be valid indexes. For example, [A, B, C] swapped with (0, 2) becomes [C,
     * B, A], which is then saved.
     */
    fun swapWidgetDestinations(prePosition: Int, currPosition: Int) {
        val list = widgetDestinations.value?.toMutableList()

        // 드래그 후 앱 재시작 시 dnd 위치 유지를 위한 리스트 변경
        if (list != null) {
            val tempPreDestination = list[prePosition]
            list[prePosition] = list[currPosition]
            list[currPosition] = tempPreDestination

            widgetDestinations.update(list)
            saveWidgetDestinations(list)
        }
    }

    private fun loadWidgetPeriod(): WidgetSettingPeriodItem {
        // The !! throws if no period is stored.
        val currWidgetPeriod = appWidgetRepository.getAppWidgetPeriod()!!
        // The label is the first space-separated token, so "30 min" gives "30".
        return WidgetSettingPeriodItem(currWidgetPeriod, currWidgetPeriod.split(" ")[0])
    }
    private fun saveWidgetDestinations(widgetDestinations: List<WidgetSettingDestinationItem>) {
        // The marker id is written with false before each remaining id is written with true, in
        // list order.
        appWidgetRepository.setAppWidgetDestination("ALLDELETE", false)
        widgetDestinations.forEach { item ->
            appWidgetRepository.setAppWidgetDestination(item.id, true)
        }
    }

    private fun loadWidgetDestinations(): List<WidgetSettingDestinationItem> {
        val widgetDestinations = arrayListOf<WidgetSettingDestinationItem>()

        val widgetDestinationIds = appWidgetRepository.getAppWidgetDestination()!!
        // Ids whose destination no longer exists are skipped and unset in settings, so loading
        // also removes stale ids.
        widgetDestinationIds.forEach { destinationId ->
            destinationRepository.getDestination(destinationId)?.let {
                widgetDestinations.add(destinationMapper.convertDestinationModelToWidgetDestinationItem(it))
            } ?: run {
                appWidgetRepository.setAppWidgetDestination(destinationId, false)
            }
        }
        return widgetDestinations
    }

    fun deleteWidgetDestination(destinationId: String) = viewModelScope.launch {
        // 목적지 삭제 안내 팝업
        if (!confirmDelete()) return@launch

        // 라이브 데이터 변경
        val list = widgetDestinations.value?.toMutableList()
        // If no item has this id, the list stays the same, but the id is still unset and the
        // delete is still logged.
        list?.filter { return@filter it.id != destinationId }?.let { newList ->
            widgetDestinations.update(newList)

            // 위젯 목적지 삭제
            removeWidgetDestination(destinationId)

            analytics.sendMoreUsage(AnalyticsLogger.MoreUsageType.WIDGET_DELETE)
        }
    }

    private suspend fun confirmDelete(): Boolean {
        val result = CompletableDeferred<Boolean>()
        uiEvent.updateEvent(UiEvent.ConfirmResult(result))
        // This suspends until the screen completes the deferred, or until viewModelScope is
        // cancelled.
        return result.await()
    }

    private fun removeWidgetDestination(destinationId: String) {
        // 저장, 재시작 시 로컬 데이터 반영
        appWidgetRepository.setAppWidgetDestination(destinationId, false)
    }

}
