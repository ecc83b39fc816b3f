/*
 * Keeps the form state for a parking product request screen and submits it. Screen callbacks merge
 * partial values into `uiState` through `updateState`. `onClickRegister` posts a snapshot of that
 * state. On success it shows a toast and emits a one-shot `RegisterSucceeded` on `uiEvent`; on
 * failure it shows the API error. Progress is shown before the post and hidden afterwards.
 * `initData` is expected to seed address and location before registering.
 */
package com.brisavik.navi.vertical.composite.presentation.ui.productrequest

import androidx.lifecycle.viewModelScope
import agreement3.PostProductRequestUseCase
import app.api3.handleApi
import app.bootstrap.AppHolder
import app.tracking.screen.AnalyticsTracker
import app.composite.CompositeProductRequestState
import app.config.server.GeoPoint
import app.navigation2.NaviVerticalStringIds
import app.product.model.ProductRequest
import com.brisavik.navi.vertical.composite.presentation.base.CompositeBaseViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ProductRequestViewModel(
    private val postProductRequestUseCase: PostProductRequestUseCase,
    private val tracker: AnalyticsTracker
) : CompositeBaseViewModel() {
    /**
     * One-shot signals kept apart from `uiState`, so a collector reacts once instead of replaying
     * them on every state collection.
     */
    sealed class UiEvent {
        object RegisterSucceeded : UiEvent() // 등록 성공시
    }

    private val _uiState: MutableStateFlow<CompositeProductRequestState> =
        MutableStateFlow(CompositeProductRequestState.none())
    val uiState: StateFlow<CompositeProductRequestState> = _uiState.asStateFlow()

    /**
     * Created with no replay and no buffer, so `emit` suspends until current collectors take the
     * event. An event emitted while nothing collects is dropped.
     */
    private val _uiEvent: MutableSharedFlow<UiEvent> = MutableSharedFlow()
    val uiEvent: SharedFlow<UiEvent> = _uiEvent.asSharedFlow()

    private fun updateState(
        coord: GeoPoint? = null,
        address: String? = null,
        howOften: ProductRequest.Frequency? = null,
        opinion: String? = null,
        enabled: Boolean? = null,
        poiId: Long? = null,
        poiName: String? = null
    ) {
        // Each null argument keeps the current value, so this method can set fields but never
        // clear one back to null. For example, `updateState(opinion = "x")` leaves address, coord
        // and the other fields unchanged.
        _uiState.update {
            it.copy(
                address = address ?: it.address,
                coord = coord ?: it.coord,
                howOften = howOften ?: it.howOften,
                opinion = opinion ?: it.opinion,
                enabled = enabled ?: it.enabled,
                poiId = poiId ?: it.poiId,
                poiName = poiName ?: it.poiName
            )
        }
    }

    fun initData(coord: GeoPoint?, address: String, poiId: Long?, poiName: String?) {
        updateState(coord = coord, address = address, poiId = poiId, poiName = poiName)
    }

    fun onChangedOpinion(opinion: String) {
        updateState(opinion = opinion)
    }

    fun onClickOften(howOften: ProductRequest.Frequency) {
        // Picking a frequency is the only place `enabled` is set, and nothing here sets it back to
        // false.
        updateState(howOften = howOften, enabled = true)
    }

    fun onClickRegister(): Job = viewModelScope.launch {
        showProgress()

        // The state is read once, so edits made while the request is in flight are not sent.
        val composite = _uiState.value

        // howOften가 선택되어 있지 않은 경우 종료
        val howOften = composite.howOften ?: run {
            // Progress must be hidden before the early return, or it would stay on screen.
            hideProgress()
            return@launch
        }

        postProductRequestUseCase(composite.address, composite.coord, howOften, composite.opinion, composite.poiId)
            .handleApi(
                onSuccess = {
                    showToast(NaviVerticalStringIds.navi_vertical_composite_parking_product_request_register_complete)
                    _uiEvent.emit(ProductRequestViewModel.UiEvent.RegisterSucceeded)
                },
                onError = {
                    showApiError(it.message)
                    true
                },
                onApiError = {
                    showApiError(it.message)
                    true
                }
            )

        // Runs after `handleApi` returns, with no check of the result, so it is sent on both
        // success and error.
        tracker.sendEventMeta(
            AnalyticsTracker.CompositeScreenEvent.EventType.RegisterCompletedEvent,
            eventMeta = mapOf("session_id" to AppHolder.sessionIdForLogging)
        )

        hideProgress()
    }

    fun onFinish() = finish()

    fun sendPageView() {
        tracker.sendPageView(
            AnalyticsTracker.CompositeScreen.PRODUCT_REQUEST_PARKING,
            pageMeta = mapOf("session_id" to AppHolder.sessionIdForLogging)
        )
    }
}
