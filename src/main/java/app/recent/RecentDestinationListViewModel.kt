/*
 * Holds the recent-destinations screen state. fetchDestinationData loads recent places, drops the
 * "_home" and "_work" entries, ranks them by score, turns each into a list item with its distance
 * from the current location, sorts by the stored order and posts the result to contents. The
 * check, edit-mode, sort and remove methods read the last loaded list back through getLoadedData,
 * build a new list and post it to contents. Most of them then call updateCheckedState, which
 * recomputes select-all, the checked count, the remove button and the delete toast. sortItems
 * stores every order it applies in sortOrder, so a later reload keeps that order.
 */
package app.recent

import app.livedata.updatePost
import app.livedata.updatePostEvent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.config.server.GeoPoint
import app.config.server.KatecPoint
import app.data.api.DestinationRepository
import app.data.api.DestinationRepository2
import app.data.api.LocationRepository
import app.db2.DestinationDao
import app.destination.Destination2
import app.destination2.DestinationManager
import app.drive.common.toDistString
import app.drive.theme2.SingleEventLiveData
import app.livedata.Event2
import app.livedata.LiveDataHelper
import app.place.RecentDestination
import app.recent.destination.RecentDestinationListContent
import app.recent.destination.RecentDestinationListItem
import app.res.theme.RequestResult
import app.util2.CoordinateConverter
import app.util4.CrashLogger
import com.brisavik.navi.home.customview.DestinationSortOrderView
import com.brisavik.navi.home.util.DistanceCalculator
import com.brisavik.navi.home.util.StringOrderComparator
import com.brisavik.navi.home.util.convertDateString
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

/**
 * 최근 목적지 목록과 관련된 비지니스 로직을 처리하는 view model class <br/>
 */

class RecentDestinationListViewModel(private val destinationRepository: DestinationRepository) : ViewModel(), LiveDataHelper,
    KoinComponent {
    /** 목적지 서버 데이터 repository */
    private val recentRepository by inject<DestinationRepository2>()

    /** 현재 위치 repository */
    private val locationRepository by inject<LocationRepository>()

    /**
     * Loading is posted before each fetch. A loaded list is posted as RequestResult.Failure
     * wrapping RecentDestinationListContent, which getLoadedData reads back. A fetch that throws
     * posts RequestResult.Empty with the exception.
     */
    val contents: LiveData<RequestResult<RecentDestinationListContent>> = MutableLiveData()

    /**
     * Set by fetchDestinationData, updateEditMode and showEmptyView; updateCheckedState reads its
     * current value when deciding the delete toast.
     */
    val isEditMode: LiveData<Boolean> = MutableLiveData(false)

    /** 비어있는 데이터 여부 */
    val isEmpty: LiveData<Boolean> = MutableLiveData()

    /**
     * True when the checked count equals the list size, which includes an empty list (0 equals 0);
     * removeDestinationItems uses it to choose between clearing everything and removing by id.
     */
    val isAllItemCheck: LiveData<Boolean> = MutableLiveData(false)

    /** 삭제 화면 이벤트 */
    val requestRemoveItemEvent: LiveData<Event2<List<RecentDestinationListItem>>> = MutableLiveData()

    /** 오류 발생 */
    private val _showErrorToast = MutableLiveData<Throwable>()
    val showErrorToast = _showErrorToast as LiveData<Throwable>

    /**
     * 삭제 완료 토스트 발생
     */
    private val _showDeleteToast = SingleEventLiveData<Boolean>()
    val showDeleteToast: SingleEventLiveData<Boolean> = _showDeleteToast

    private val _dismissLoading = MutableLiveData<Boolean>()
    /**
     * Set to true after every removal attempt, whether it succeeded or failed.
     */
    val dismissLoading = _dismissLoading as LiveData<Boolean>

    /** 현재 정렬 **/
    private var sortOrder: DestinationSortOrderView.SortOrder = DestinationSortOrderView.SortOrder.RECENTLY_VISIT

    /** edit mode 삭제 버튼 */
    private val _enableBtnRemove = MutableLiveData(false)
    val enableBtnRemove = _enableBtnRemove as LiveData<Boolean>

    /** 선택된 아이템 갯수 */
    private val _checkedItemSize = MutableLiveData<Int>()
    /**
     * Posted by updateCheckedState on every list change.
     */
    val checkedItemSize = _checkedItemSize as LiveData<Int>

    /** 북마크 UI 이벤트를 발생시키는 변수 */
    val bookmarkUiEvent = MutableSharedFlow<Destination2>()

    /**
     * RecentDestination모델을 Destination2 모델로 변환한다.
     */
    private fun toDestinationModel(recent: RecentDestination, withoutBeehiveId: Boolean): Destination2 {
        return Destination2().apply {
            // With withoutBeehiveId true the id stays null, so toRecentItem marks the item as not
            // saved.
            destinationId = if (withoutBeehiveId) {
                null
            } else {
                recent.beehiveId
            }
            poiName = recent.name
            x = recent.placeInfo.x
            y = recent.placeInfo.y
            rpFlag = recent.placeInfo.rpFlag
            address = recent.placeInfo.addr
            roadAddress = recent.placeInfo.road_addr
            poiOrg = recent.placeInfo.poiId
            visitDate = recent.lastDrive
        }
    }

    /**
     * Content:RecentDestination을 RecentDestinationListItem로 변환
     */
    private fun toRecentItem(
        item: RecentDestination, bEdit: Boolean, currentLocation: GeoPoint
    ): RecentDestinationListItem {
        // The current location is converted to Katec so the distance is measured in the same
        // system as placeInfo x and y.
        val start = CoordinateConverter.toKatec(currentLocation)
        val dist = DistanceCalculator.getDistPtToPt(
            start, KatecPoint(item.placeInfo.x, item.placeInfo.y)
        )

        // isSaved below is true only when the chosen destination has a non-empty id, which happens
        // when findOrCreateDestination finds a stored entry.
        val destinationModel: Destination2 = findOrCreateDestination(item)
        val destination = destinationModel.destinationId
        // A missing lastDrive becomes an empty string. The raw string is kept in date, and
        // RECENTLY_VISIT sorts on it as text, which follows time order because the yyyyMMddHHmmss
        // pattern has a fixed width.
        val date = (item.lastDrive ?: "").convertDateString("yyyyMMddHHmmss", "MM.dd")
        val activityTime = item.lastDrive ?: ""
        val distance = dist.toDistString()

        // rpFlag falls back to "*" and the address and poi fields to empty strings; distMeter
        // truncates the distance, and every item starts unchecked.
        return RecentDestinationListItem(
            id = item.id, destinationModel = destinationModel, name = item.name,
            dateText = date, date = activityTime, distText = distance, distMeter = dist.toInt(),
            x = item.placeInfo.x, y = item.placeInfo.y, addr = item.placeInfo.addr ?: "",
            rnAddr = item.placeInfo.road_addr ?: "",
            rpFlag = item.placeInfo.rpFlag ?: "*", poiId = item.placeInfo.poiId ?: "",
            score = item.score, isEditMode = bEdit,
            isSaved = !(destination).isNullOrEmpty(), isChecked = false
        )
    }

    /**
     * 최근 목적지 목록을 가져온다.
     */
    fun fetchDestinationData(bEdit: Boolean = false) = viewModelScope.launch {
        updatePost(contents, RequestResult.Loading)
        val items = try {
            // Falls back to the repository default when no location is available, so distances can
            // still be computed.
            val currentLocation = locationRepository.fetchCurrentLocation() ?: LocationRepository.getDEFAULT_LOCATION()
            val result = recentRepository.getRecentDestinations()
            // Example: scores sorted as 9, 5, 0 keep banner text on the 9 and 5 items only; a
            // second item scoring 0 or null would lose it too, and every item from index 2 on
            // loses it.
            result.asSequence()
                .filter { it.beehiveId != "_home" && it.beehiveId != "_work" }
                .sortedByDescending { it.score } // 정렬
                .mapIndexed { index, recent -> // 2순위까지 bannertext 표시된다. 나머지는 null 처리.
                    if (index < 2) {
                        // A null score counts as 0, so such an item gets no banner.
                        val score = recent.score ?: 0
                        if (score > 0) recent else recent.copy(bannerText = null)
                    } else recent.copy(bannerText = null)
                }
                .map { toRecentItem(it, bEdit, currentLocation) }
                .toList()
                .let { itemList-> sortItems(sortOrder, itemList) }
                .apply {
                    // isEditMode is posted before updateCheckedState, which reads it for the
                    // delete toast.
                    updatePost(isEditMode, bEdit)
                    updateCheckedState(this)
                }.let {
                    RequestResult.Failure(RecentDestinationListContent(it))
                }
        } catch (e: Exception) {
            RequestResult.Empty(e)
        }
        updatePost(contents, items)
    }

    /**
     * 즐겨찾기 설정 관련 데이터 연결
     */
    fun launchBookmark(destinationModel: Destination2) {
        viewModelScope.launch {
            // emit is a suspending call, so it runs in viewModelScope instead of on the caller.
            bookmarkUiEvent.emit(destinationModel)
        }
    }

    /**
     * 현재 목록에 같은 목적지가 있다면 저장 여부를 갱신한 뒤 목록을 다시 반영한다.
     */
    fun updateDestinationItemMaybe(destinationModel: Destination2) = viewModelScope.launch {
        contents.value?.let {
            // Acts only on a loaded list; while loading or after a failed fetch nothing changes.
            if (it !is RequestResult.Failure) return@launch

            val itemList = it.data.itemList
            // Takes the first item whose destinationId matches (null matches null) and sets
            // isSaved on that item in place; a repository exception counts as not saved.
            itemList.firstOrNull { item -> item.destinationModel.destinationId == destinationModel.destinationId }?.apply {
                isSaved = try {
                    destinationRepository.checkIsSavedDestination(destinationModel.destinationId ?: "") == true
                } catch (e: Exception) {
                    Timber.e(e)
                    false
                }
            }

            // The same item list is wrapped in new content and posted even if no item matched.
            updatePost(contents, RequestResult.Failure(RecentDestinationListContent(itemList)))
            updateCheckedState(itemList)
        }
    }

    /**
     * x, y, 표기 이름이 겹치는 즐겨찾기 데이터가 있다면 즐겨찾기 데이터를
     * 없으면 모델 변환한 데이터를 return 시킨다
     */
    private fun findOrCreateDestination(content: RecentDestination): Destination2 {
        // A null result from the DAO is treated as no match.
        val existingDestination = DestinationDao.getInstance()
            .getExistDestinations(content.name, content.placeInfo.x, content.placeInfo.y) ?: emptyList()
        return if (existingDestination.isNotEmpty()) {
            // Among entries with the same name and coordinates, a "_home" or "_work" entry is
            // chosen first; otherwise the first entry is used.
            existingDestination.firstOrNull { it.destinationId == "_home" || it.destinationId == "_work" }
                ?: existingDestination.first()
        } else {
            toDestinationModel(content, true)
        }
    }


    fun requestRemoveCheckedItems() {
        // Does nothing unless a list is loaded and at least one item is checked; the checked items
        // go to the view as a one-time event.
        val loadedData = getLoadedData() ?: return
        val checkedItemList = loadedData.itemList.filter { it.isChecked }
        if (checkedItemList.isNotEmpty())
            updatePostEvent(requestRemoveItemEvent, checkedItemList)
    }

    fun updateAllItemCheckState(isCheck: Boolean) {
        val loadedData = getLoadedData() ?: return
        // Every item is copied with the new state, so the posted content holds new objects.
        val updatedItems = loadedData.itemList.map { item ->
            item.copy(isChecked = isCheck)
        }
        updatePost(contents, RequestResult.Failure(RecentDestinationListContent(updatedItems)))
        updateCheckedState(updatedItems)
    }

    fun updateItemCheckState(id: String, isCheck: Boolean) {
        val loadedData = getLoadedData() ?: return
        // An id that matches no item leaves all check states as they were, but the list is still
        // copied and posted.
        val updatedItems = loadedData.itemList.map { item ->
            if (id == item.id) item.copy(isChecked = isCheck)
            else item.copy()
        }
        updatePost(contents, RequestResult.Failure(RecentDestinationListContent(updatedItems)))
        updateCheckedState(updatedItems)
    }

    fun removeDestinationItems(list: List<RecentDestinationListItem>) {
        val idList = list.map { it.id }
        // An empty list is only recorded with CrashLogger; the removal below still runs.
        if (idList.isEmpty()) {
            val ex = Exception("idList length zero! in RecentDestinationListViewModel")
            CrashLogger.recordException(ex)
        }

        viewModelScope.launch {
            try {
                // When every item is checked the whole history is cleared with one call instead of
                // by id.
                if(isAllItemCheck.value == true)
                    recentRepository.removeAllRecentDest()
                else
                    recentRepository.removeRecentDestination(idList)
            } catch (e: Throwable) {
                // Cancellation is rethrown so the coroutine stops normally; any other error is
                // logged and posted to the error toast.
                when (e) {
                    is CancellationException -> throw e
                    else -> {
                        e.printStackTrace()
                        Timber.e(e)
                        _showErrorToast.value = e
                    }
                }
            } finally {
                // Runs after success or failure: the list is reloaded in edit mode and the loading
                // view is dismissed.
                fetchDestinationData(true)
                _dismissLoading.value = true
            }
        }
    }

    private fun getLoadedData() = (contents.value as? RequestResult.Failure)?.data

    /**
     * 리스트가 바뀐 후 UI를 변경
     */
    private fun updateCheckedState(updatedItems: List<RecentDestinationListItem>) {
        val checkedItemList = updatedItems.filter { it.isChecked }
        // 전체 선택시 체크아이템 사이즈랑 updatedItems 사이즈랑 같다.
        val checkedItemListSize = checkedItemList.size
        // The button state from before this update is read first, so the toast can fire only if
        // the button was already enabled.
        val initialBtnStatus = _enableBtnRemove.value == true

        // 전체 선택인 경우
        updatePost(isAllItemCheck, checkedItemListSize == updatedItems.size)
        updatePost(_checkedItemSize, checkedItemListSize)
        // Enabled when DestinationManager.validateCount accepts the checked count, or when every
        // item is checked.
        updatePost(_enableBtnRemove, DestinationManager.validateCount(checkedItemListSize) || checkedItemListSize == updatedItems.size)
        // Example: in edit mode, with the button enabled before, a list of 10 with 3 checked shows
        // the toast only if validateCount(3) is false; 0 checked or all 10 checked never shows it.
        updatePost(
            _showDeleteToast,
            DestinationManager.validateCount(checkedItemListSize).not()
                    && isEditMode.value == true
                    && initialBtnStatus
                    && checkedItemListSize != updatedItems.size // 전체선택모드 구분
                    && checkedItemListSize != 0
        )
    }

    fun updateEditMode(isEdit: Boolean) {
        updatePost(isEditMode, isEdit)
        // Switching edit mode in either direction clears every check.
        getLoadedData()?.let { loadedData ->
            val updatedItems = loadedData.itemList.map { item ->
                item.copy(isEditMode = isEdit, isChecked = false)
            }
            updatePost(contents, RequestResult.Failure(RecentDestinationListContent(updatedItems)))
            updateCheckedState(updatedItems)
        }
    }

    /**
     * 빈 화면
     */
    fun showEmptyView() {
        // Also turns edit mode off.
        updatePost(isEmpty, true)
        updatePost(isEditMode, false)
    }

    fun updateSortOrder(sortOrder: DestinationSortOrderView.SortOrder) {
        // When no list is loaded nothing is sorted, so the new order is not stored and the next
        // fetch uses the previous one.
        getLoadedData()?.let {
            val sortedList = sortItems(sortOrder, it.itemList)
            // The true flag is passed only here; fetch and check updates use the content's
            // default.
            updatePost(contents, RequestResult.Failure(RecentDestinationListContent(sortedList, true)))
        }
    }

    private fun sortItems(
        sortOrder: DestinationSortOrderView.SortOrder,
        itemList: List<RecentDestinationListItem>
    ): List<RecentDestinationListItem> {
        // Stored so that the next fetchDestinationData sorts the same way.
        this.sortOrder = sortOrder
        return when (sortOrder) {
            // RECENTLY_VISIT puts the newest date string first, DISTANCE sorts ascending on whole
            // meters, and NAME uses StringOrderComparator.
            DestinationSortOrderView.SortOrder.RECENTLY_VISIT -> itemList.sortedByDescending { it.date }
            DestinationSortOrderView.SortOrder.DISTANCE -> itemList.sortedBy { it.distMeter }
            DestinationSortOrderView.SortOrder.NAME -> itemList.sortedWith { a, b ->
                StringOrderComparator().compare(a?.name, b?.name)
            }
        }
    }

}
