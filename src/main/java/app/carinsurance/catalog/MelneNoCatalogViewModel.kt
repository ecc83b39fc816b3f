/*
 * Holds the state of the insurance catalog screen. setupData records the route's turn-on flag and
 * target code, then builds rows from the raw catalog and posts them to catalogs with signed rows
 * first, or posts an Idle event when there is nothing to show. The turn-on and turn-off actions
 * change isTurnOnResult only when the item's code equals targetLeafletCode. Turning on first calls
 * the repository's verification, and a failure reaches the UI as a Toast event.
 */
package app.carinsurance.catalog

import androidx.lifecycle.ViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.melneno.MelneNoCatalogItem
import app.melneno.MelneNoRouteInfo
import app.livedata.Event2
import app.livedata.LiveDataHelper
import melneno.api.MelneNoApi
import kotlinx.coroutines.launch

class MelneNoCatalogViewModel(private val repository: MelneNoApi) : ViewModel(), LiveDataHelper {
    /**
     * Row model shared with the view holder, which writes checked in place when the user toggles a
     * row.
     */
    class CatalogItem(
        val bookingId: Long,
        val code: String,
        val iconUrl: String,
        val name: String,
        val desc: String,
        val estimatedPrice: Long,
        val landingUrl: String?,
        var isSigned: Boolean,
        var checked: Boolean
    )

    sealed class CatalogEvent {
        object Idle : CatalogEvent()
        data class Toast(val msg: String) : CatalogEvent()
    }

    /**
     * This stays null until setupData runs, and it is also null when setupData gets no route info.
     */
    var isTurnOnResult : Boolean? = null
    var targetLeafletCode : String? = null

    val uiEvent: LiveData<Event2<CatalogEvent>> = MutableLiveData()
    val catalogs: LiveData<List<CatalogItem>> = MutableLiveData()

    private fun refreshCatalogs(isTurnOn : Boolean, signedBookingId : Long?, signedMelneNoLeafletCode : String?, catalogList : List<MelneNoCatalogItem>) {
        // With no items or no signed booking id, no rows are built and catalogs keeps its previous
        // value.
        if(catalogList.isEmpty() || signedBookingId == null) {
            uiEvent.updatePost(Event2(CatalogEvent.Idle))
        } else {
            viewModelScope.launch {
                // Items without a code or name are dropped. sortedWith is stable and puts false
                // before true, and reversed then moves signed rows first but also flips the order
                // within each group, so [A unsigned, B signed, C unsigned] becomes [B, C, A].
                catalogList.mapNotNull {
                    it.toCatalogData(
                        signedMelneNoBookingId = signedBookingId,
                        signedMelneNoLeafletCode = signedMelneNoLeafletCode,
                        isAutoApply = isTurnOn
                    )
                }.sortedWith(
                    compareBy<CatalogItem> { it.isSigned }
                ).reversed().also {
                    catalogs.updatePost(it)
                }
            }
        }
    }
    /* 보험 상품 선택 값 셋업 */
    fun setupData(routeInfo: MelneNoRouteInfo?, catalogs: List<MelneNoCatalogItem>) {
        isTurnOnResult = routeInfo?.isTurnOn
        targetLeafletCode = routeInfo?.targetMelneNoCode
        /* 보험 리스트 */
        refreshCatalogs(
            isTurnOn = routeInfo?.isTurnOn ?: false,
            signedBookingId = routeInfo?.signedBookingId,
            signedMelneNoLeafletCode = routeInfo?.targetMelneNoCode,
            catalogList = catalogs
        )
    }

    /* 특정 보험 상품 OFF */
    fun turnOffMelneNo(melneNoItem: CatalogItem) {
        viewModelScope.launch {
            if(targetLeafletCode == melneNoItem.code) {
                isTurnOnResult = false
            }
        }
    }

    /* 특정 보험 상품 인증 및 ON */
    fun turnOnAndVerifyMelneNo(melneNoItem: CatalogItem) {
        viewModelScope.launch {
            runCatching {
                repository.verifyMelneNo(melneNoItem.bookingId)
            }.onSuccess {
                if(targetLeafletCode == melneNoItem.code) {
                    isTurnOnResult = true
                }
            }.onFailure {
                // A failure without a message falls back to a generic error text.
                uiEvent.updatePost(Event2(CatalogEvent.Toast(it.message ?: "일시적인 오류입니다.")))
            }
        }
    }
}
