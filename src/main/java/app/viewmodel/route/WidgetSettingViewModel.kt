/*
 * Drives a two-step widget setup: a tag list is fetched first, picking a tag loads that tag's
 * destinations, and the user toggles destinations before confirming. Repository results arrive as
 * RxJava Singles observed on the main thread and are written into LiveData. The tag click's
 * coroutine only starts that subscription. The set of destination ids already registered is read
 * once at construction. It is both the baseline for the limit of three and the reference that
 * applySelection compares against. All subscriptions share one CompositeDisposable, which is
 * cleared together with the ViewModel.
 */
package app.viewmodel.route

import app.livedata.update
import app.livedata.updateEvent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.api.LocationRepository
import app.db2.DestinationDao
import app.destination2.DestinationManager
import app.livedata.Event2
import app.livedata.LiveDataHelper
import app.res2.StringIds
import app.settings3.AppSettings
import app.util2.CoordinateConverter
import analytics2.AnalyticsLogger
import com.brisavik.navi.home.util.StringOrderComparator
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber
import ixtevio.DestinationWidgetConverter
import java.util.concurrent.CancellationException

class WidgetSettingViewModel : ViewModel(), LiveDataHelper, KoinComponent {

    private val usageTracker: AnalyticsLogger by inject()
    private val locationProvider: LocationRepository by inject()

    private val widgetPrefs = AppSettings.getInstance()
    private val destinationRepository = DestinationManager
    /**
     * Read once when the ViewModel is created; nothing in this class reads the settings again, so
     * the add and remove decisions use this value.
     */
    private val registeredWidgetDestinationIds = widgetPrefs.getAppWidgetDestination()
    /**
     * Upper bound on selected items in the loaded list; recomputed by updateRemainingSlots on each
     * successful load and zero until then.
     */
    private var selectionLimit: Int = 0
    val currLayout: LiveData<WidgetLayout> = MutableLiveData(WidgetLayout.LAYOUT_TAGS)
    val widgetTagItems: LiveData<List<WidgetAddTagItem>> = MutableLiveData()
    val widgetDestinationItems: LiveData<List<WidgetAddDestinationItem>> = MutableLiveData()
    val btSelectCompleteEnabled: LiveData<Boolean> = MutableLiveData()
    val isProgressing: LiveData<Boolean> = MutableLiveData()

    val onShowPopupAlert: LiveData<Event2<Unit>> = MutableLiveData()
    val toast: LiveData<Event2<Int>> = MutableLiveData()
    /**
     * Passed to the repository on the next load; only updateDestinationsBySortOrder changes it.
     */
    private var currentSortOrder: DestinationDao.SortType = DestinationDao.SortType.NAME
    private val disposables = CompositeDisposable()
    private val itemConverter: DestinationWidgetConverter = DestinationWidgetConverter
    val showNoTagItemPopup: LiveData<Event2<Unit>> = MutableLiveData()

    private fun addWidgetDestination(destinationId: String) {
        widgetPrefs.setAppWidgetDestination(destinationId, true)
        usageTracker.sendMoreUsage(AnalyticsLogger.MoreUsageType.WIDGET_ADD)
    }

    private fun countSelected(): Int = widgetDestinationItems.value?.count { it.isSelected } ?: 0

    /**
     * Only the location fetch suspends; the function returns once the subscription is made, and
     * the success or error callback later hides progress and switches the layout. A null location
     * falls back to DEFAULT_LOCATION, and the KATEC-converted position is used both for the query
     * and for the items' distances.
     */
    private suspend fun loadDestinations(currTag: String?) {
        showProgress()

        val currentLocation = locationProvider.fetchCurrentLocation() ?: LocationRepository.DEFAULT_LOCATION
        val katecLocation = CoordinateConverter.toKatec(currentLocation)
        val destinationsSingle = destinationRepository.getDestinationList(
            searchTerm = currTag,
            group = -1,
            page = 0,
            orderType = currentSortOrder,
            currentLocation = katecLocation
        ).observeOn(AndroidSchedulers.mainThread())

        val disposable = destinationsSingle.subscribe({ destinations ->
            val list = itemConverter.convertDestinationModelsToWidgetDestinationItems(
                destinationModels = destinations,
                currWidgetDestinationsIds = registeredWidgetDestinationIds,
                currPos = katecLocation
            ).also { updateRemainingSlots(it) }
            update(widgetDestinationItems, list)
            update(btSelectCompleteEnabled, (list.isNotEmpty()))
            showDestinationLayout()
            hideProgress()
        }, { e ->
            showToast(StringIds.msg_main_select_destination_fail)
            showDestinationLayout()
            hideProgress()
            Timber.e(e)
        })

        disposables.add(disposable)
    }

    private fun hideProgress() {
        update(isProgressing, false)
    }

    private fun removeWidgetDestination(destinationId: String) {
        widgetPrefs.setAppWidgetDestination(destinationId, false)
        usageTracker.sendMoreUsage(AnalyticsLogger.MoreUsageType.WIDGET_DELETE)
    }

    private fun applySelection() {
        // Each item is checked against the registered snapshot: selected but unregistered ids are
        // added, unselected but registered ids are removed. Items whose state already matches
        // cause no settings write and no analytics event.
        val curItems = widgetDestinationItems.value ?: return
        curItems.forEach { item ->
            if (item.isSelected) {
                if (registeredWidgetDestinationIds.contains(item.destinationId).not()) {
                    addWidgetDestination(item.destinationId)
                }
            } else {
                if (registeredWidgetDestinationIds.contains(item.destinationId)) {
                    removeWidgetDestination(item.destinationId)
                }
            }
        }
    }

    /**
     * Worked example: with 2 ids registered and 1 of them selected in the loaded list, the limit
     * is 3 - 2 + 1 = 2.
     */
    private fun updateRemainingSlots(widgetDestinationItems: List<WidgetAddDestinationItem>) {
        // Free slots out of 3, counting items already selected in this list as available again
        selectionLimit =
            3 - registeredWidgetDestinationIds.size + widgetDestinationItems.count { it.isSelected }
    }

    private fun showDestinationLayout() {
        update(currLayout, WidgetLayout.LAYOUT_DESTINATIONS)
    }

    private fun showNoTagPopup() {
        updateEvent(showNoTagItemPopup, Unit)
    }

    private fun showMaxSelectionAlert() {
        updateEvent(onShowPopupAlert, Unit)
    }

    private fun showProgress() {
        update(isProgressing, true)
    }

    private fun showTagLayout() {
        update(currLayout, WidgetLayout.LAYOUT_TAGS)
    }

    private fun showToast(res: Int) {
        updateEvent(toast, res)
    }

    private fun toggleDestination(currDestinationId: String) {
        val curItems = widgetDestinationItems.value ?: return
        // The flag is flipped on the existing item object, and then the same list instance is
        // written back so that observers are notified. If no id matches, the list is still
        // republished unchanged.
        curItems.find { v -> v.destinationId == currDestinationId }?.let { item ->
            item.isSelected = item.isSelected.not()
        }
        update(widgetDestinationItems, curItems)
    }

    fun clickBtSelectComplete() {
        applySelection()
    }

    fun clickWidgetDestinationItem(currWidgetDestination: WidgetAddDestinationItem) {
        val selected = currWidgetDestination.isSelected
        // Only new selections are checked; deselecting always goes through. With selectionLimit 2
        // and two items selected, 2 > 1 shows the alert, so at most selectionLimit items end up
        // selected.
        if (selected.not() && countSelected() > selectionLimit - 1) {
            showMaxSelectionAlert()
        } else {
            toggleDestination(currWidgetDestination.destinationId)
        }
    }

    fun clickWidgetTagItem(item: WidgetAddTagItem) = viewModelScope.launch {
        try {
            // A tag whose count converts to zero shows a popup and loads nothing.
            if (item.tagCount.toInt() == 0) {
                showNoTagPopup()
                return@launch
            }
            loadDestinations(item.tagId)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            e.printStackTrace()
            Timber.e(e)
        }
    }

    fun getTagList() {
        showProgress()
        val tagListSingle = destinationRepository.getTagList().observeOn(AndroidSchedulers.mainThread())
        val disposable = tagListSingle.subscribe({ result ->
            val list = itemConverter.convertTagListResultToWidgetTagItems(result)
            update(widgetTagItems, list)
            showTagLayout()
            hideProgress()
        }, { e ->
            showToast(StringIds.msg_tag_list_select_fail)
            showTagLayout()
            hideProgress()
            Timber.e(e)
        })
        disposables.add(disposable)
    }

    fun initialize() {
        // An unset or empty tag list triggers a fetch. Otherwise the current layout is written
        // again, with LAYOUT_TAGS if unset, so observers attached after recreation receive it.
        if (widgetTagItems.value.isNullOrEmpty()) {
            getTagList()
        } else {
            when (currLayout.value ?: WidgetLayout.LAYOUT_TAGS) {
                WidgetLayout.LAYOUT_TAGS -> showTagLayout()
                WidgetLayout.LAYOUT_DESTINATIONS -> showDestinationLayout()
            }
        }
    }

    override fun onCleared() {
        // Disposing pending subscriptions stops their callbacks from writing LiveData after the
        // ViewModel is gone.
        disposables.clear()
        super.onCleared()
    }

    fun updateDestinationsBySortOrder(sortOrder: DestinationDao.SortType) {
        val currentList = widgetDestinationItems.value ?: return
        // This reorders only the list in memory, without reloading. NAME uses
        // StringOrderComparator on destinationName; every other sort type orders by
        // destinationDistance ascending. The order is then stored so the next load requests it
        // from the repository.
        val sortedList = when (sortOrder) {
            DestinationDao.SortType.NAME -> {
                currentList.sortedWith { a, b ->
                    StringOrderComparator().compare(
                        a?.destinationName,
                        b?.destinationName
                    )
                }
            }

            else -> {
                currentList.sortedBy { it.destinationDistance }
            }
        }
        update(widgetDestinationItems, sortedList)
        currentSortOrder = sortOrder
    }

    companion object
}
