/*
 * Backs a saved-places screen by exposing the repository's current tag, tag destination list and
 * sort order as StateFlows, and keeping its own LiveData for progress, edit mode, edit type and
 * one-shot UI events. User actions arrive as plain functions. Some launch coroutines in
 * viewModelScope to call the repository or use cases. Others push a value or an Event2 into a
 * LiveData through the LiveDataHelper update and updateEvent calls. Leaving edit mode resets the
 * edit type to NONE and the checked count to zero. Adding and removing favorites report their
 * outcome through callbacks instead of return values.
 */
package app.place2

import app.livedata.update
import app.livedata.updateEvent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics4.CarOwnerEventSender
import app.api5.ApiException2
import app.carowner.mapper.DestinationMapper
import app.data.api.DestinationRepository
import app.data.api.DestinationRepository.DestinationSortOrder
import app.data.api.LocalPreferences
import app.db2.DestinationDao
import app.db2.DestinationDao.SortType
import app.destination.Destination2
import app.destination.DestinationTag
import app.destination.toMyPlaceInfo
import app.destination.repository.DestinationManager
import app.destination.repository.PlaceDestinationSaver
import app.destination.repository.UserPlaceFinder
import app.folder.model.Folder
import app.livedata.Event2
import app.livedata.LiveDataHelper
import app.location5.GetCurrentAddressUseCase
import app.place.MyPlaceInfo
import app.place.PlaceInfo
import app.util2.DeviceUtils
import com.brisavik.navi.home.util.toPlaceInfo
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import timber.log.Timber

class MyPlaceViewModel(
    private val destinationRepository: DestinationRepository,
    private val homeLogger: CarOwnerEventSender,
    private val recentGpsPoiUseCase: GetCurrentAddressUseCase,
    private val setRecentDestinationUseCase: PlaceDestinationSaver,
    private val homePrefRepository: LocalPreferences,
    private val diffHomeWorkPlaceUseCase: UserPlaceFinder,
    private val myPlaceUseCase: DestinationManager
) : ViewModel(), KoinComponent, LiveDataHelper {
    val currentTag: StateFlow<DestinationTag?> = destinationRepository.currentTag
    val tagPlaceDataList: StateFlow<List<Destination2>?> = destinationRepository.currentTagDestinationDataList
    val sortOrder: StateFlow<DestinationSortOrder> = destinationRepository.sortOrder

    var beforeTagName: String? = null
    /**
     * Declared read-only but built as MutableLiveData, and written only through updateProgress.
     */
    val isShowProgress: LiveData<Boolean> = MutableLiveData()

    val uiEvent: LiveData<Event2<MyPlaceUiEvent>> = MutableLiveData()
    /**
     * Starts at false so toggleEditMode has a value to flip; while it is null, toggleEditMode does
     * nothing.
     */
    val isEditMode: LiveData<Boolean> = MutableLiveData<Boolean>().apply { value = false }
    val editType: LiveData<EditType> = MutableLiveData<EditType>().apply { value = EditType.NONE }
    val editButtonEvent: LiveData<Event2<Boolean>> = MutableLiveData()

    val selectedMyPlaceInfo: LiveData<MyPlaceInfo> = MutableLiveData()

    val updatedPlaceData: Flow<List<Destination2>?> = tagPlaceDataList.map { updatedList ->
        // tagPlaceDataList 변경 사항을 그대로 emit
        updatedList
    }

    /**
     * Compose state, so composables that read checkedSize recompose whenever updateBtnDelete
     * changes it.
     */
    private var _checkedSize by mutableStateOf(0)

    val checkedSize: Int get() = _checkedSize

    private fun setCheckedSize(size: Int) {
        _checkedSize = size
    }

    enum class EditType {
        SINGLE, MULTI, NONE
    }

    sealed class MyPlaceUiEvent {
        object ShowMapPlaceDeletePopup : MyPlaceUiEvent()
        object ShowTagList : MyPlaceUiEvent()
        object ShowTagEditScreen : MyPlaceUiEvent()
        object ShowEmptyState : MyPlaceUiEvent()
        object ShowFetchTagError : MyPlaceUiEvent()
        object ShowTagSelectionWarning : MyPlaceUiEvent()
        class ShowDestinationDetail(val destination: Destination2) : MyPlaceUiEvent()
    }

    fun updateCurrentTag(tag: DestinationTag) {
        viewModelScope.launch {
            destinationRepository.updateCurrentTag(tag)
        }
    }

    /**
     * Returns null without calling the finder when the device is offline, and also when the finder
     * returns no result.
     */
    suspend fun getHomeOrWorkFromKakaoT(target: UserPlaceFinder.PlaceKind): PlaceInfo? {
        return if (!DeviceUtils.isNetworkConnectedNotContext()) {
            null // 네트워크 끊김
        } else {
            diffHomeWorkPlaceUseCase(target)?.placeInfo
        }
    }

    /**
     * Falls back to PlaceInfo("", -1, -1) when the address lookup fails or gives null.
     */
    suspend fun createCurrentPlace(): PlaceInfo {
        // 현재 주소
        return recentGpsPoiUseCase.invoke().getOrNull()?.toPlaceInfo() ?: PlaceInfo("", -1, -1)
    }

    /**
     * Returns the Job so the caller can join on or cancel the save.
     */
    fun sendRecentDestinationPlaceInfoData(placeInfo: PlaceInfo): Job {
        return viewModelScope.launch {
            setRecentDestinationUseCase(placeInfo)
        }
    }

    /**
     * Maps each DAO sort type one-to-one onto the repository's sort order. Because the when is
     * exhaustive, adding a SortType value will not compile until a case is added here.
     */
    fun updateSortOrder(order: DestinationDao.SortType) {
        viewModelScope.launch {
            val sortOrder = when (order) {
                SortType.NAME -> DestinationSortOrder.NAME
                SortType.RECENT_VISIT -> DestinationSortOrder.RECENT_VISIT
                SortType.NEARBY -> DestinationSortOrder.NEARBY
            }

            destinationRepository.updateSortOrder(sortOrder)
        }
    }

    fun placeEdit(isEdit: Boolean) {
        updateEvent(editButtonEvent, isEdit)
    }

    fun updateProgress(isShow: Boolean) {
        update(isShowProgress, isShow)
    }

    /**
     * For example, 20 places with maxSize 20 gives true; a null list gives false.
     */
    fun isOverPlaceObjectVisible(maxSize: Int): Boolean {
        return tagPlaceDataList.value?.size?.let {
            it >= maxSize
        } ?: false
    }

    /**
     * Clears the edit type and checked count before isEditMode changes, so observers of the mode
     * see an already-reset state. Each LiveData is written only when its value differs, which
     * avoids duplicate emissions.
     */
    fun updateEditMode(editMode: Boolean) {
        if (!editMode) {
            updateEditType(EditType.NONE)
            updateBtnDelete(0)
        }

        if (editMode != isEditMode.value) {
            update(isEditMode, editMode)
        }
    }

    fun updateEditType(type: EditType) {
        if (editType.value != type) {
            update(editType, type)
        }
    }

    fun toggleEditMode() {
        isEditMode.value?.let {
            updateEditMode(!it)
        }
    }

    /**
     * Cancellation is rethrown so the coroutine stops normally; any other error is only logged.
     * The finally step launches a separate tag-list fetch. It also clears progress here, so the
     * flag may drop before that fetch completes.
     */
    fun refreshMyPlace() {
        viewModelScope.launch {
            try {
                updateProgress(true)
                destinationRepository.refresh()
            } catch (e: CancellationException) {
                throw e
            } catch (t: Throwable) {
                t.printStackTrace()
                Timber.e(t.toString())
                t.printStackTrace()
            } finally {
                refreshPlaceDataList()
                updateProgress(false)
            }
        }
    }

    /**
     * Runs in its own coroutine. On any non-cancellation failure it emits ShowFetchTagError, and
     * it always clears the progress flag afterwards.
     */
    fun refreshPlaceDataList() {
        viewModelScope.launch {
            try {
                // 디스패처를 전환하지 않고 현재 컨텍스트에서 호출
                with(Dispatchers.Main.immediate) {
                    destinationRepository.fetchTagList()
                }
            } catch (e: CancellationException) {
                throw e
            } catch (t: Throwable) {
                t.printStackTrace()
                Timber.e(t.toString())
                updateEvent(uiEvent, MyPlaceUiEvent.ShowFetchTagError)
            } finally {
                updateProgress(false)
            }
        }
    }

    fun updateBtnDelete(checkedSize: Int) {
        setCheckedSize(checkedSize)
    }

    fun showTagEditScreen() {
        homeLogger.sendMyPlaceEventTagUpdate()
        updateEvent(uiEvent, MyPlaceUiEvent.ShowTagEditScreen)
    }

    /**
     * Logs the tag-update screen usage, then flips edit mode through toggleEditMode.
     */
    fun actionEditMode() {
        homeLogger.sendMyPlaceEventScreen(CarOwnerEventSender.MyPlaceScreenUsage.TAG_UPDATE)
        toggleEditMode()
    }

    /**
     * The analytics event is sent even when there are no tags, in which case no UI event follows.
     * The warning is shown only when there are exactly two tags and the first has zero
     * destinations. For example, counts [0, 5] warn, while [0, 5, 2] or [3, 5] show the list.
     */
    fun showChangeTagScreen() {
        homeLogger.sendMyPlaceEventScreen(CarOwnerEventSender.MyPlaceScreenUsage.TAG_SELECT)

        val tags = destinationRepository.tagList.value
        if (tags.isEmpty()) return

        when {
            tags[0].destinationCount == 0 && tags.size == 2 -> updateEvent(
                uiEvent,
                MyPlaceUiEvent.ShowTagSelectionWarning
            )

            else -> updateEvent(uiEvent, MyPlaceUiEvent.ShowTagList)
        }
    }

    /**
     * Shows the popup at most once. The preference is set to true before the event, so later calls
     * return at the first check.
     */
    fun checkDeleteMapNotifyPopup() {
        if (homePrefRepository.isShowMapPlaceDeletePopup.get()) return

        homePrefRepository.isShowMapPlaceDeletePopup.set(true)
        updateEvent(uiEvent, MyPlaceUiEvent.ShowMapPlaceDeletePopup)
    }

    suspend fun getMyPlaceInfo(placeInfo: PlaceInfo): MyPlaceInfo? {
        return destinationRepository.getMyPlaceInfoByPlaceInfo(placeInfo)
    }

    /**
     * Builds the destination from placeInfo and then assigns destinationId, even when it is null.
     * When a folder is given, its display name becomes the only tag. On success, onSuccess gets
     * the stored destination converted to MyPlaceInfo. On failure, onFail gets the API detail
     * message for ApiException2 and null for anything else.
     */
    suspend fun addFavorite(
        placeInfo: PlaceInfo,
        folder: Folder?,
        lastVisitTime: String? = null,
        destinationId: String? = null,
        onSuccess: (result: MyPlaceInfo?) -> Unit,
        onFail: (error: String?) -> Unit
    ) {
        val destination = DestinationMapper.toDestinationModel(
            placeInfo = placeInfo,
            fetchPlaceDate = lastVisitTime
        ).apply {
            this.destinationId = destinationId
        }

        folder?.let {
            val array = arrayOf(it.displayName)
            destination.tags = array
        }

        myPlaceUseCase.add(destination).apply {
            if (isSuccess) {
                onSuccess.invoke(getOrThrow().toMyPlaceInfo())
            }
            exceptionOrNull()?.let {
                if (it is ApiException2) {
                    //실패
                    onFail.invoke(it.error.detailMessage)
                } else {
                    onFail.invoke(null)
                }
            }
        }
    }

    suspend fun removeFavorite(
        myPlaceInfo: MyPlaceInfo,
        onSuccess: () -> Unit,
        onFail: (error: String) -> Unit
    ) {
        // Deletes a one-element list. A missing myPlaceId is sent as an empty string.
        val ids = listOf(myPlaceInfo.myPlaceId ?: "")
        destinationRepository.deleteDestination(ids).apply {
            if (isSuccess) {
                onSuccess.invoke()
            } else {
                // The failure callback always receives an empty string, not an error detail.
                onFail.invoke("")
            }
        }
    }
}
