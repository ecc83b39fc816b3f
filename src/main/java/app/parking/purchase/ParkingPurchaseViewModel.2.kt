package app.parking.purchase

import app.bootstrap.AppHolder
import app.parking.tracking2.handleApi
import app.parking5.RalvaLor
import com.brisavik.navi.vertical.common.exception.VerticalApiException
import com.brisavik.navi.vertical.parking.presentation.base.ParkingBaseViewModel
import parkingcar.toParkingCar
import parkingpass.ParkingPassDetail.ParkingPassProduct.ParkingPassGarriVexMeta
import parking.garrivex.PurchaseGarriVexRequest

class ParkingPurchaseViewModel : ParkingBaseViewModel() {
    private suspend fun loadProductDetail(
        packageId: String,
        verticalCode: String,
    ) {
        showProgress()

        this.packageId = packageId
        this.verticalCode = verticalCode

        val productDetail = RalvaLor.delegate.getProductDetail(packageId, this.verticalCode)
        val product = productDetail?.packageInfo?.products?.firstOrNull()
        val garriVexItemId = product?.meta?.garriVexItemId
        val isPaidAtPackagePaid = product?.meta?.paymentType == ParkingPassGarriVexMeta.PaymentType.REGULAR

        // Any missing piece ends loading. The error dialog closes the screen on confirm, and
        // progress is hidden before returning.
        if (productDetail == null || product == null || garriVexItemId == null) {
            showApiError(null, finishOnConfirm = true)
            hideProgress()
            return
        }

        val productVerticalCode = productDetail.packageInfo.products.firstOrNull()?.providerId
        val originPrice = productDetail.packageInfo.amount

        // Price and payment flags are emitted before the later loads run. The second emit copies
        // uiState.value afresh, so fields those loads set are kept.
        mutableUiState.emit(
            uiState.value.copy(
                originPrice = originPrice,
                productVerticalCode = productVerticalCode,
                isPaidAtPackagePaid = isPaidAtPackagePaid,
            ),
        )

        // Dates load before selectedAvailableDate is read, so the price estimate uses whatever
        // date that call left in state.
        loadAvailableDates(garriVexItemId)

        val availableDate = uiState.value.selectedAvailableDate
        fetchEstimatedPrice(garriVexItemId, availableDate)
        loadPaymentSet(isPaidAtPackagePaid, productVerticalCode)
        loadTerms()

        mutableUiState.emit(
            uiState.value.copy(
                productName = productDetail.packageInfo.name,
                cautions = productDetail.packageInfo.cautions,
                garriVexItemId = garriVexItemId,
                parkingLotId = product.providerId?.toInt() ?: 0,
                parkingLotCommendId = product.meta.seasonCode,
                requiredFields =
                    uiState.value.requiredFields.toMutableMap().apply {
                        // Same REGULAR test as isPaidAtPackagePaid, so the flag and the required
                        // field always agree.
                        this[RequiredField.PAID_AT_REGULAR] =
                            (product.meta.paymentType == ParkingPassGarriVexMeta.PaymentType.REGULAR)
                    },
            ),
        )

        hideProgress()
    }

    private suspend fun loadCarInfo() {
        val carInfo = AppHolder.delegate.carInfo.getSelectedCarInfo() ?: return
        // If the selected car is not in the user's list, null is passed.
        updateSelectedCarInfo(
            getUserCarList()
                .firstOrNull { it.id == carInfo.id }
                ?.let { it.toParkingCar() },
        )
    }

    private suspend fun purchase() {
        showProgress()
        // Clears a previous failure before this attempt.
        setPaymentError(false)
        updateOptionalTerms()

        // With no payment method selected, the id and type are sent as empty strings.
        val paymentId = uiState.value.selectedPaymentInfo?.paymentMethod?.invoke()?.id ?: ""
        val paymentType = uiState.value.selectedPaymentInfo?.paymentMethod?.invoke()?.type?.toString() ?: ""
        // With no car selected, it falls back to id 0 and an empty number.
        val carId = uiState.value.selectedCarId ?: 0
        val carNumber = uiState.value.selectedCarName ?: ""
        val garriVexItemId = uiState.value.garriVexItemId
        val parkingLotId = uiState.value.parkingLotId
        val couponId = uiState.value.selectedCoupon?.id?.toInt()
        val promotionCode = uiState.value.code ?: ""
        val isUsedTpoint = uiState.value.isUsedTPoint
        val availabeSeasonTiketDate = uiState.value.selectedAvailableDate

        val request =
            PurchaseGarriVexRequest(
                paymentId = paymentId,
                paymentType = paymentType,
                carId = carId,
                carNumber = carNumber,
                garriVexItemId = garriVexItemId,
                parkingLotId = parkingLotId,
                couponId = couponId,
                promotionCode = promotionCode,
                isUsedTpoint = isUsedTpoint,
                availableDate = availabeSeasonTiketDate,
            )
        val result = garriVexUseCase.purchaseGarriVex(request)

        result.handleApi(
            onSuccess = {
                updateUiEvent(PurchaseUiEvent.GoToGarriVexDetailScreen(it.token, fromPage))
            },
            onError = {
                val errorCode = (it as? VerticalApiException.ServerErrException)?.errorCode
                showApiErrorByErrorCode(
                    message = it.message,
                    detailMessage = it.message,
                    isPurchaseFailedByMaxCount = errorCode == "10716",
                )
                true
            },
            onApiError = this@ParkingPurchaseViewModel::fallbackHandler,
        )

        hideProgress()
    }
}
