/*
 * Holds the state of the error report list screen. It loads report items from the repository and
 * groups them by transId into route headers, separator rows and item rows, then publishes the
 * result through LiveData. Checkbox callbacks on the item rows go to onItemSelected, which limits
 * the selection to three items that all share one transId and signals a refused choice through an
 * event. update() turns off orientation updates until the load coroutine finishes, then pushes the
 * current orientation. Deleting an item scrolls to the top, clears the selection and reloads the
 * list.
 */
package com.brisavik.navi.home.ui.more.contact.report

import app.livedata.update
import app.livedata.updateEvent
import android.content.Context
import android.content.res.Configuration
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import binding.BindingItem
import app.drive.theme2.SingleEventLiveData
import app.errorreport3.ErrorReportRepository
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch
import app.livedata.Event2
import app.livedata.LiveDataHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.data.api.LocalPreferences
import app.report2.ErrorReportItem
import app.resources4.StringResourceIds
import app.navi.settings2.AppSettings
import app.navi.settings2.NaviSettingRepository
import timber.log.Timber
import app.ui.tripitem.ItemModel
import app.ui.tripitem.RouteModel
import app.ui.tripitem.ViewMoreType

class ErrorReportViewModel2 : ViewModel(), KoinComponent, LiveDataHelper {

    private val errorReportRepository by inject<ErrorReportRepository>()
    private val settingsRepository by inject<NaviSettingRepository>()
    private val navigationRepository by inject<AppSettings>()
    private val contactRepository by inject<LocalPreferences>()

    /**
     * Counts every built row, including line, space and route header rows, not only report items.
     */
    val listSize: LiveData<Int> = MutableLiveData<Int>().apply { value = 0 }
    val updateItemList: LiveData<List<BindingItem>> = MutableLiveData()
    /**
     * Starts as an empty list. onItemSelected changes this same ArrayList in place and posts it
     * again, so observers get the same object each time.
     */
    val selectItemList: LiveData<ArrayList<ErrorReportItem>> = MutableLiveData<ArrayList<ErrorReportItem>>().apply { value = ArrayList() }
    val scrollTo: LiveData<Int> = MutableLiveData()
    val isPortrait: LiveData<Boolean> = MutableLiveData()
    val anotherRouteCaptureSelectedError = SingleEventLiveData<Unit>()

    val uiEvent: LiveData<Event2<ReportUiEvent>> = MutableLiveData()

    /**
     * True from update() until its load callback runs. While it is true, updateOrientation ignores
     * calls.
     */
    private var isUpdatingLayout = false

    companion object {
        private const val MAX_SELECT_ITEM_COUNT = 3
    }

    sealed class ReportUiEvent {
        object SelectionLimitReached : ReportUiEvent()
        class ItemDetailClicked(val item: ErrorReportItem) : ReportUiEvent()
    }

    /**
     * Example: items A1, B2, A3 (by transId) give line, Route(A), line, A1, line, A3, space,
     * Route(B), line, B2, which is 10 rows. LinkedHashMap keeps the order in which each transId
     * first appears. An empty input gives an empty list with no leading line.
     */
    private fun buildItemList(context: Context, items: List<ErrorReportItem>): List<BindingItem> {
        return ArrayList<BindingItem>().apply {
            if (items.isNotEmpty()) {
                // transId 별로 묶어 경로 헤더 아래에 항목을 나열한다.
                val groupMap = LinkedHashMap<String, ArrayList<ErrorReportItem>>()

                items.forEach { item ->
                    groupMap[item.transId]?.let {
                        it.add(item)
                    } ?: let {
                        groupMap[item.transId] = arrayListOf(item)
                    }
                }

                add(createLineItem())
                for ((index, subItems) in groupMap.values.withIndex()) {
                    if (index != 0) {
                        add(createSpaceItem())
                    }

                    // The route header takes its endpoints from the first item in the group. An
                    // empty from is shown as the route start string.
                    val firstItem = subItems[0]
                    val from = if (firstItem.from.isEmpty()) {
                        context.getString(StringResourceIds.more_error_report_route_start)
                    } else firstItem.from

                    add(RouteModel(from, firstItem.to))

                    subItems.forEach { item ->
                        add(createLineItem())
                        // The click callback goes to the selection logic. The delete callback only
                        // emits ItemDetailClicked; actual removal goes through deleteItem.
                        add(ItemModel(item,
                            click = { changedView, changedItem, checked ->
                                onItemSelected(changedView, changedItem, checked)
                            },
                            delete = { item -> onItemDetailClicked(item) })
                            .apply { data = item })
                    }
                }
            }
        }
    }

    private fun onItemSelected(view: View, item: ErrorReportItem, checked: Boolean) {
        val selectItems = selectItemList.value
        // The limit applies only when an item is being checked, so unchecking always passes. A
        // fourth check is undone on both the item and its view.
        if (selectItems != null && selectItems.size >= MAX_SELECT_ITEM_COUNT && checked) {
            item.checked = false
            view.isSelected = false
            updateEvent(uiEvent, ReportUiEvent.SelectionLimitReached)
        } else {
            val list = if (checked) {
                selectItems?.let {
                    if (it.isNotEmpty()) {
                        // A new check must share a transId with an item already selected. Example:
                        // with [A1] selected, checking B2 finds no match, so B2 is unchecked and
                        // anotherRouteCaptureSelectedError fires. The list is then posted again
                        // unchanged.
                        val selectedItem = it.firstOrNull { anItem ->
                            item.transId == anItem.transId
                        }

                        if (selectedItem == null) {
                            item.checked = false
                            view.isSelected = false
                            update(anotherRouteCaptureSelectedError, Unit)
                        } else {
                            it.add(item)
                        }
                    } else {
                        it.add(item)
                    }

                    selectItems
                } ?: arrayListOf(item)
            } else {
                // Unchecking removes the item from the existing list by equality.
                selectItems?.apply {
                    remove(item)
                } ?: arrayListOf()
            }

            update(selectItemList, list)
        }
    }

    private fun onItemDetailClicked(item: ErrorReportItem) {
        updateEvent(uiEvent, ReportUiEvent.ItemDetailClicked(item))
    }

    private fun createLineItem() = ViewMoreType.LINE.run {
        BindingItem.from(viewType, layoutId)
    }

    private fun createSpaceItem() = ViewMoreType.SPACE_8.run {
        BindingItem.from(viewType, layoutId)
    }

    /**
     * Runs the fetch, build and publish in order inside one coroutine. onLoaded is called only
     * after all three LiveData values and the stored count are set.
     */
    private fun loadErrorReportItems(context: Context, onLoaded: () -> Unit) = viewModelScope.launch {
        val errorReportItems = buildItemList(context, errorReportRepository.getErrorReportItem())
        update(listSize, errorReportItems.size)
        navigationRepository.errorReportItemCount = errorReportItems.size
        update(updateItemList, errorReportItems)
        onLoaded()
    }

    // 목록을 불러오는 동안에는 화면 방향 갱신을 보류한다.
    fun update(context: Context)  {
        isUpdatingLayout = true
        loadErrorReportItems(context) {
            isUpdatingLayout = false
            updateOrientation(context.resources.configuration)
        }
    }

    /**
     * Posts a fresh empty selection list, then reloads the rows.
     */
    fun clearAllSelectItem(context : Context) {
        update(selectItemList, ArrayList<ErrorReportItem>())
        update(context)
    }

    /**
     * Runs in sequence, so the reload starts only after the delete call returns and sees the list
     * without the item.
     */
    fun deleteItem(context : Context, item: ErrorReportItem) = viewModelScope.launch {
        errorReportRepository.deleteErrorReportItem(item)
        update(scrollTo, 0)
        clearAllSelectItem(context)
    }

    // 오류 신고 목록 중 첫번째 아이템의 이미지 URI를 저장한다.
    fun skipErrorReportRemindName() = viewModelScope.launch {
        try {
            errorReportRepository.getErrorReportItem().apply {
                if (isNotEmpty()) {
                    this[0].let {
                        contactRepository.skipErrorReportRemindName.set(it.imageUri)
                    }
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            e.printStackTrace()
            Timber.e("$Unit")
        }
    }

    /**
     * Calls that arrive during a load are dropped. The load callback then applies the orientation
     * that is current at that time.
     */
    fun updateOrientation(configuration: Configuration) {
        if (isUpdatingLayout.not()) {
            update(isPortrait, configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
        }
    }
}
