package com.brisavik.navi.vertical.composite.presentation.ui.poidetail

import android.os.Build
import android.os.Bundle
import androidx.lifecycle.viewModelScope
import app.bootstrap.AppHolder
import com.brisavik.navi.vertical.common.exception.VerticalApiException
import com.brisavik.navi.vertical.composite.presentation.base.CompositeBaseViewModel
import app.operating.PoiDomain
import placement.PoiDetailStateFactory
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import app.logging5.AppLogger
import model.PageInfo
import model.PlaceType
import parkingpath.ParkingPathHolder
import app.booking.api.BookingApi
import app.tracking.screen.AnalyticsTracker
import agreement3.CompositeProductDetailUseCase
import agreement3.ElectroReviewsUseCase
import agreement3.ParkingLotOccupancyPredictUseCase
import agreement3.ParkingLotOccupancyUseCase
import agreement3.PoiDetailLoader
import agreement3.PostCompositeElectroReviewUseCase

class PoiDetailViewModel constructor(
    bundle: Bundle?,
    private val getCompositePoiUseCase: PoiDetailLoader,
    private val compositeRepository: BookingApi,
    private val stateFactory: PoiDetailStateFactory,
    private val tracker: AnalyticsTracker,
    private val getParkingLotOccupancyPredictUseCase: ParkingLotOccupancyPredictUseCase,
    private val getParkingLotOccupancyUseCase: ParkingLotOccupancyUseCase,
    private val getCompositeProductDetailUseCase: CompositeProductDetailUseCase,
    private val postCompositeElectroReviewUseCase: PostCompositeElectroReviewUseCase,
    private val getCompositeEvbeLioReviewUseCase: ElectroReviewsUseCase
) : CompositeBaseViewModel() {
    private val placeId = bundle?.getString("poi_detail_input_place_id")
    private val pathBenefitInfo: PlaceType? = bundle?.let {
        // API 33 and above use the typed getParcelable overload. Older releases only have the
        // untyped one.
        if (Build.VERSION.SDK_INT >= 33) it.getParcelable("poi_detail_input_place_type", PlaceType::class.java)
        else it.getParcelable<PlaceType>("poi_detail_input_place_type")
    }
    private val entryType: PageInfo? = bundle?.let {
        if (Build.VERSION.SDK_INT >= 33) it.getParcelable("poi_detail_input_from_page", PageInfo::class.java)
        else it.getParcelable<PageInfo>("poi_detail_input_from_page")
    }
    private val category = bundle?.getString("poi_detail_input_package_id")

    private val uiState = MutableStateFlow<PoiDetailState>(PoiDetailState.Initial)
    val mainViewState = uiState.asStateFlow()

    /**
     * With no replay or buffer, an event emitted while nothing collects is dropped.
     */
    private val mutableEvent = MutableSharedFlow<PoiDetailEvent>()
    val event = mutableEvent.asSharedFlow()

    init {
        // Loading runs in viewModelScope, so it is cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            runWithRequiredInputs(
                onSuccess = ::onLoadSuccess,
                onError = ::onLoadError,
                onApiError = ::onLoadApiError
            )
        }
    }

    // A failed lookup counts as having no parking path user info.
    private suspend fun hasParkingPathUserInfo(): Boolean {
        val userInfos = ParkingPathHolder.delegate.getParkingPathUserInfos().getOrNull()
        return (userInfos ?: emptyList()).isNotEmpty()
    }

    private suspend fun updateParkingBenefits(poiDomain: PoiDomain) {
        // POIs without parking info show no parking benefits or badge.
        val parking = poiDomain.verticalInfo?.parking ?: return
        // Looked up once, so the benefit and the badge both see the same answer.
        val isParkingPathUser = hasParkingPathUserInfo()
        // When the parking lot supports the navi-use discount, that discount is shown and the
        // parking path benefit is skipped. The pass badge below is still updated whenever the
        // parking path is supported.
        if (!parking.isSupportParkingDiscountWhenUseNavi) {
            if (parking.isSupportParkingPath) {
                showParkingPathBenefit(poiDomain, isParkingPathUser)
            }
        } else {
            checkParkingDiscountPopup(poiDomain)
        }
        if (parking.isSupportParkingPath) {
            val poiName = poiDomain.poiName
            val parkingPathBenefit = parking.parkingPathBenefit
            val isIdRegistered = AppHolder.delegate.user.isIdRegistered()
            updateParkingPassBadge(poiName, parkingPathBenefit, isParkingPathUser, isIdRegistered, parking.isAutoDeDuction)
        }
    }

    private suspend fun checkParkingDiscountPopup(poiDomain: PoiDomain) {
        poiDomain.verticalInfo?.parking?.let { parking ->
            if (parking.isSupportParkingDiscountWhenUseNavi) {
                val parkingDiscountBenefit = parking.parkingDiscountBenefit
                // A null or empty benefit skips both the update and the popup.
                if (!parkingDiscountBenefit.isNullOrEmpty()) {
                    AppLogger.w("notnullParking.parkingDiscountBenefit:${parking.parkingDiscountBenefit}")
                    val carCount = AppHolder.delegate.carInfo.getCarInfoList().count()
                    updateParkingDiscount(parking.parkingDiscountBenefit, carCount)
                    // The discount info is always updated. The selection popup is emitted only
                    // while the user has not chosen to stop seeing it.
                    if (!compositeRepository.getParkingDiscountPopupNoMore()) {
                        emitSelectionEvent(parking.parkingDiscountBenefit, carCount)
                    }
                }
            }
        }
    }

    private fun showParkingPathBenefit(poiDomain: PoiDomain, isParkingPathUser: Boolean) {
        poiDomain.verticalInfo?.parking?.let { parking ->
            if (parking.isSupportParkingPath) {
                val parkingPathBenefit = parking.parkingPathBenefit
                applyParkingPathBenefit(parkingPathBenefit, isParkingPathUser)
            }
        }
    }

    private suspend fun runWithRequiredInputs(
        onSuccess: suspend (PoiDomain, PoiDetailState) -> Unit,
        onError: suspend (VerticalApiException) -> Unit,
        onApiError: suspend (VerticalApiException) -> Unit
    ) {
        // Every required input must be present. The first missing one shows an error that quits
        // the screen, and nothing is loaded. category may be null and is passed on as is.
        val id =
            placeId ?: return showApiError(null, isQuit = true)
        val type =
            pathBenefitInfo ?: return showApiError(null, isQuit = true)
        val fromPage =
            entryType ?: return showApiError(null, isQuit = true)
        loadPoiDetail(id, type, fromPage, category, onSuccess, onError, onApiError)
    }
}
