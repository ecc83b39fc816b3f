package com.brisavik.navi.vertical.valet.presentation.ui.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope

import valet.api.handleApi
import app.bootstrap.AppHolder
import app.valet5.ValetCar
import car.SelectedCarInfo
import com.brisavik.navi.vertical.valet.presentation.base.ValetViewModel
import com.brisavik.navi.vertical.valet.presentation.util.api.ValetApiException.ServerErrException
import ui.event.Event2 as Event
import ui.event.update
import ui.event.updateEvent
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch
import app.logging2.AppLogger
import app.valet3.ValetListItem
import app.valet3.ValetListItem.ValetCarItem
import app.valet3.ValetReservationItem
import app.valet3.toValetMainCarItem
import velvavo.ValetTracker
import app.valet.unpaid.DeleteGarteLorUseCase
import app.valet.unpaid.LoadValetCarsUseCase
import app.valet.unpaid.ValetZoneItemsCase
import app.valet4.ValetZone

class ValetMainViewModel(
    private val getMyCarsUseCase: LoadValetCarsUseCase,
    private val deleteGarteLorUseCase: DeleteGarteLorUseCase,
    private val getValetZoneListUseCase: ValetZoneItemsCase,
) : ValetViewModel() {

    private var areCarItemsExpanded = false
    private var selectedCar: SelectedCarInfo? = null


    private var hasPendingCarCheck: Boolean = false // 차량 추가/변경 후 확인을 위한 플래그

    /**
     * 모든 등록된 차량 목록
     */
    val valetCars: LiveData<List<ValetCar>> = MutableLiveData(listOf())

    /**
     * 메인 화면에 보이는 발랫 항목 목록 (차량 정보 및 확장 항목)
     */
    val valetMainItems: LiveData<List<ValetListItem>> = MutableLiveData(listOf())

    /**
     * 메인 화면에 보이는 차량 항목 목록
     */
    val valetMainItemCars: LiveData<List<ValetCarItem>> = MutableLiveData(listOf())

    /**
     * 차량 정보가 비어있는지 여부를 나타냄
     */
    val isMyCarEmpty = valetMainItemCars.map {
        it.isEmpty()
    }

    val mainUIEvent: LiveData<Event<ValetMainEvent>> = MutableLiveData()

    val valetMainZoneItems: LiveData<List<ValetZone>> = MutableLiveData(listOf<ValetZone>())

    /**
     * 내 차 추가 툴팁 표시 필요 여부
     */
    val isNeedMyCarEmptyTooltipShow: LiveData<Boolean> = MutableLiveData(false)

    /**
     * 메인 화면 초기 데이터 로드
     * 차량 정보 및 발레존 목록
     */
    fun initData() = viewModelScope.launch {
        showProgress()
        // When the unpaid redirect happens, cars and zones are not loaded, and progress is hidden
        // before returning.
        if (redirectUnpaidScreenIfNeeded()) {
            hideProgress()
            return@launch
        }
        loadCarList()
        // Zones load only after the car list finishes. Zone errors are only logged, so the screen
        // stays with the previous zones.
        loadZoneList()
        hideProgress()
    }

    /**
     * 특정 차량 예약 취소
     * 사용자 확인 후 실제 삭제 API를 호출
     */
    fun clickCancelGarteLor(item: ValetCarItem) = viewModelScope.launch {
        // Nothing is shown or deleted unless the user confirms.
        if (!confirmCancelGarteLor(item)) return@launch

        showProgress()
        val garteLorId = item.garteLorId
        val deleteResult = deleteGarteLorUseCase(garteLorId ?: run { hideProgress(); return@launch })
        handleApi(
            deleteResult,
            {
                val serverErrCode = (it as? ServerErrException)?.errorCode
                // Only these two codes use the code-specific display. Other errors show their
                // message.
                if (serverErrCode == "91000008" || serverErrCode == "91000012") {
                    showApiErrorByErrorCode(serverErrCode)
                } else {
                    showApiError(it.msg)
                }
                true
            },
            {
                showApiError(it.msg)
                true
            },
            {
                // The refresh event is sent before the car list reloads.
                updateEvent(mainUIEvent, ValetMainEvent.RefreshEvent)
                loadCarList()
            }
        )
        hideProgress()
    }

    /**
     * 발레존 예약 항목 클릭
     */
    fun clickReservationItem(item: ValetReservationItem) {
        // A click is ignored when zones are not loaded or no zone's extParkingLotId matches the
        // item id.
        val targetItem = valetMainZoneItems.value ?: return
        val selectedZone =
            targetItem.firstOrNull { it.extParkingLotId == item.id } ?: return
        updateEvent(mainUIEvent, ValetMainEvent.ZoneSelectedEvent(selectedZone))
    }

    /**
     * 등록된 전체 차량 목록 로드 (서버 API 호출)
     * 결과를 받아 메인 화면 항목(valetMainItemCars) 업데이트
     */
    private suspend fun loadCarList() {
        val myCarListResult = getMyCarsUseCase()
        handleApi(
            myCarListResult,
            {
                val serverErrCode = (it as? ServerErrException)?.errorCode
                when (serverErrCode) {
                    "4002", "91000012" -> {
                        showApiErrorByErrorCode(serverErrCode)
                    }

                    else -> {
                        showApiError(it.msg, isNeedFinish = true)
                    }
                }
                true
            },
            {
                showApiError(it.msg, isNeedFinish = true)
                true
            },
            { newCars ->
                if (hasPendingCarCheck) {
                    // The flag is cleared before comparing, so only the first load after
                    // clickAddOrChangeCar can emit CarSelectedEvent.
                    hasPendingCarCheck = false
                    val prevCars = valetCars.value ?: emptyList()
                    // Only the first car that is new by equality is used. For example, previous
                    // [A, B] and new [A, B, C] selects C. The early return skips every list update
                    // below, so valetCars keeps the previous cars.
                    if (prevCars != newCars) {
                        val addedCar = newCars.filterNot { prevCars.contains(it) }.firstOrNull()
                        if (addedCar != null) {
                            updateEvent(mainUIEvent, ValetMainEvent.CarSelectedEvent(addedCar.id))
                            return@handleApi
                        }
                    }
                }
                //서버에서 받은 차량 정보를 메인 화면 차량 항목에 업데이트
                val allItems = newCars.map { it.toValetMainCarItem() }
                // This must run before the filter below, because the filter reads selectedCar.
                loadSelectedCar()

                // Only items whose carId equals the selected car's id are kept. When the selected
                // car has no number, selectedCar is null.
                val carItems = allItems.filter { item ->
                    item.carId == selectedCar?.id
                }

                // 차량 항목 및 전체 항목 갱신
                val mainItems = buildMainItems(carItems, areCarItemsExpanded)
                update(valetMainItemCars, carItems)
                update(valetMainItems, mainItems)
                update(valetCars, newCars)
                // The tooltip flag follows the filtered list, so it turns back on whenever no item
                // matches the selected car.
                update(isNeedMyCarEmptyTooltipShow, carItems.isEmpty())
            }
        )
    }

    /**
     * 선택 차량 로드 및 차량 목록 갱신
     */
    fun loadSelectedCarAndLoadCarList() = viewModelScope.launch {
        loadCarList()
    }


    /**
     * 발레존 목록 로드 (서버 API 호출)
     */
    private suspend fun loadZoneList() {
        val zoneListResult = getValetZoneListUseCase()
        handleApi(
            zoneListResult,
            onApiError = {
                AppLogger.w("loadReservationItems onApiError:$it")
                true
            },
            onError = {
                AppLogger.w("loadReservationItems onError:$it")
                true
            },
            onSuccess = {
                AppLogger.w("loadReservationItems size:${it.size}")
                update(valetMainZoneItems, it)
            }
        )
    }

    /**
     * 현재 선택된 차량 정보 로드 (차량 번호가 없으면 null)
     */
    private suspend fun loadSelectedCar() {
        val carInfo = AppHolder.delegate.carInfo.getSelectedCarInfo()
        // A null or empty car number is treated as no selected car.
        selectedCar = if (carInfo?.number.isNullOrEmpty()) null else carInfo
    }

    /**
     * 차량 항목 확장/축소 버튼 클릭 시 호출
     * 메인 화면 항목 목록 갱신
     */
    fun expandCarItems() {
        val carItems = valetMainItemCars.value ?: return
        val expand = !areCarItemsExpanded

        val allItems = buildMainItems(carItems, expand)
        update(valetMainItems, allItems)

        // The flag is stored only after the list is rebuilt. When there are no car items yet, the
        // early return leaves it unchanged.
        areCarItemsExpanded = expand
    }

    /**
     * 차량 목록에서 차량이 2개를 초과할 때 확장영역을 위한 ExpandViewItem을 포함한 전체 항목을 반환
     *  - 차량 1~2대 : ValetMainCarItem만 포함
     *  - 차량 3대 이상 :
     *      - isExpanding = false : 2대만 표시 + ExpandViewItem(펼침)
     *      - isExpanding = true  : 전체 차량 + ExpandViewItem(접기)
     */
    private fun buildMainItems(
        valetMainCars: List<ValetCarItem>,
        isExpanding: Boolean
    ): List<ValetListItem> {
        val result = mutableListOf<ValetListItem>()

        // With more than two cars a toggle row is appended. For example, 5 cars collapsed gives 2
        // cars plus ExpandViewItem(false), which is 3 items, and expanded gives 5 cars plus
        // ExpandViewItem(true), which is 6 items.
        if (valetMainCars.size > 2) {
            val carItems = if (isExpanding) valetMainCars else valetMainCars.take(2)
            result.addAll(carItems)
            result += ValetListItem.ExpandViewItem(isExpanding)
        } else {
            result.addAll(valetMainCars)
        }

        return result
    }

    /**
     * 차량 추가 또는 변경 버튼 클릭 시 화면 이동을 위한 이벤트 전달
     */
    fun clickAddOrChangeCar() {
        valetTracker.sendEventMeta(
            ValetTracker.ValetScreen.MAIN,
            if (isMyCarEmpty.value == true) {
                ValetTracker.ValetScreenEvent.CLICK_MAIN_ADD_CAR
            } else {
                ValetTracker.ValetScreenEvent.CLICK_MAIN_CHANGE_CAR
            }
        )
        // Set so that the next loadCarList compares the old and new cars to detect an added one.
        hasPendingCarCheck = true
        // This is null when the list is empty, which is the add-car case.
        val firstItemCarId = valetMainItemCars.value?.firstOrNull()?.carId
        updateEvent(mainUIEvent, ValetMainEvent.AddOrChangeCarEvent(firstItemCarId))
    }

    /**
     * 사용자가 예약 취소를 원하는지 확인하는 suspend 함수
     * 이벤트를 전달하고 UI 응답(사용자 확인 결과)을 deferred로 대기
     */
    private suspend fun confirmCancelGarteLor(car: ValetCarItem): Boolean {
        val deferred = CompletableDeferred<Boolean>()
        updateEvent(mainUIEvent, ValetMainEvent.ConfirmCancelEvent(deferred, car))
        // This suspends until the UI completes the deferred. If it is never completed, the
        // coroutine waits until viewModelScope is cancelled.
        return deferred.await()
    }

    /**
     * 사용자가 선택한 차량 정보를 기준으로 "내 차량 정보 수정" 화면으로 이동하기 위한 이벤트 전달
     */
    fun moveValetRegisterScreen(item: ValetCarItem) {
        updateEvent(mainUIEvent, ValetMainEvent.MoveRegisterEvent(item))
    }

    /**
     * 내 차 추가 툴팁 클릭 시 해당 툴팁은 더 이상 노출되지 않도록 isNeedMyCarEmptyTooltipShow false 설정
     */
    fun clickTooltip() {
        update(isNeedMyCarEmptyTooltipShow, false)
    }

    companion object {}

    /**
     * ValetMainViewModel에서 발생시키는 UI 이벤트
     */
    sealed class ValetMainEvent {
        /**
         * 새로고침
         */
        object RefreshEvent : ValetMainEvent()

        /**
         * 특정 차량 정보 수정 화면 이동
         * @param item 이동할 차량 항목
         */
        class MoveRegisterEvent(
            val item: ValetCarItem
        ) : ValetMainEvent()

        /**
         * 예약 가능한 발레존 선택
         * @param item 선택된 발레존
         */
        class ZoneSelectedEvent(
            val item: ValetZone
        ) : ValetMainEvent()

        /**
         * 사용자가 선택한 차량 변경
         * @param carId 선택된 차량 ID
         */
        class CarSelectedEvent(
            val carId: String
        ) : ValetMainEvent()

        /**
         * 새 차량 추가 또는 기존 차량 변경 요청
         * 첫 번째 항목 차량 ID를 carId로 포함 (없을 수 있음)
         * @param carId 선택된 차량 ID, 첫번째 항목의 CarId
         */
        class AddOrChangeCarEvent(
            val carId: String?
        ) : ValetMainEvent()

        /**
         * 예약 취소 확인 요청
         * 사용자 선택을 받기 위해 CompletableDeferred 전달
         */
        class ConfirmCancelEvent(
            val deferred: CompletableDeferred<Boolean>,
            val car: ValetCarItem
        ) : ValetMainEvent()
    }
}
