package app.parking.purchase

import com.brisavik.navi.vertical.common.exception.VerticalApiException
import com.brisavik.navi.vertical.parking.presentation.base.ParkingBaseViewModel
import parking3.GarriVexAvailableDates
import parking3.GarriVexEstimatedPrice

internal class ParkingPurchaseViewModel : ParkingBaseViewModel() {

    suspend fun redirectUnpaidScreen() {
        redirectUnpaidScreenIfNeeded()
    }

    suspend fun toggleTermChecked(code: String) = mutableUiState.emit(
        uiState.value.copy(
            terms = uiState.value.terms.toMutableList().apply {
                val index = this.indexOfFirst { term -> term.code == code }
                // indexOfFirst gives -1 when no term has this code, and getOrNull(-1) is null, so
                // an unknown code leaves the terms unchanged.
                this.getOrNull(index)?.let { this[index] = it.copy(isChecked = !it.isChecked) }
            }
        )
    )

    /**
     * Every term gets the negation of the current isTermsAllAgree, so after this call all terms
     * share one checked value.
     */
    suspend fun toggleAllTerms() = mutableUiState.emit(
        uiState.value.copy(
            terms = uiState.value.terms.map { term ->
                term.copy(isChecked = !uiState.value.isTermsAllAgree)
            }
        )
    )

    suspend fun loadAvailableDates(info: GarriVexAvailableDates) {
        // With no available dates there is nothing to select, so the screen closes with a null
        // message; otherwise the first date becomes selected.
        if (info.availableDates.isEmpty()) showApiError(null, isFinish = true)
        else mutableUiState.emit(uiState.value.copy(availableDates = info.availableDates, selectedDateIndex = 0))
    }

    // Error handlers show the API error and report the error as handled.
    suspend fun showApiErrorOnDates(error: VerticalApiException): Boolean {
        showApiError(error.message, isFinish = true)
        return true
    }

    suspend fun showApiErrorOnTerms(error: VerticalApiException): Boolean {
        showApiError(error.message, isFinish = true)
        return true
    }

    suspend fun updatePrice(priceInfo: GarriVexEstimatedPrice) {
        mutableUiState.emit(uiState.value.copy(price = priceInfo.price))
    }

    suspend fun showApiErrorOnPrice(error: VerticalApiException): Boolean {
        showApiError(error.message, isFinish = true)
        return true
    }

    suspend fun showApiErrorOnRedirect(error: VerticalApiException): Boolean {
        showApiError(error.message, isFinish = true)
        return true
    }
}
