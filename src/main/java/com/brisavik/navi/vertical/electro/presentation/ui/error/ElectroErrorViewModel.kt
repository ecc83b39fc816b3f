/*
 * Handles the review action on the charging QR error page: postReview, run in viewModelScope, logs
 * a click, then sends an auth-failed review request through the use case. On success it emits a
 * Review event with the returned url on actionEvent; on either kind of error it shows the error
 * message instead.
 */
package com.brisavik.navi.vertical.electro.presentation.ui.error

import androidx.lifecycle.viewModelScope
import vertical.api.handleApi
import com.brisavik.navi.vertical.electro.presentation.base.BaseElectroViewModel
import app.electro3.ElectroContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import app.electro.model2.ElectroReviewRequest
import electro.tracking.ScreenTracker
import app.electro.usecase.PostElectroReviewUseCase

class ElectroErrorViewModel(
    private val postElectroReviewUseCase: PostElectroReviewUseCase
) : BaseElectroViewModel() {

    sealed class ErrorActionEvent {
        data class Review(val url: String) : ErrorActionEvent()
    }

    /**
     * With no replay, emit suspends only while a collector is slow, and a Review emitted when
     * nothing collects actionEvent is lost.
     */
    private val mutableActionEvent = MutableSharedFlow<ErrorActionEvent>()
    val actionEvent = mutableActionEvent.asSharedFlow()

    fun postReview() = viewModelScope.launch {
        ElectroContext.delegate.getElectroTracker().trackClickEvent(
            ScreenTracker.ElectroScreen.CHARGING_QR_ERROR.page,
            ScreenTracker.ElectroScreenEvent.CLICK_CHARGING_QR_ERROR.actionName,
            ""
        )

        // Every call sends the same fixed review type, whatever caused the error.
        val response = postElectroReviewUseCase(
            ElectroReviewRequest(review_type = "auth_failed")
        )
        response.handleApi(
            onSuccess = { model -> mutableActionEvent.emit(ErrorActionEvent.Review(model.url)) },
            onError = {
                showApiError(it.message)
                true
            },
            onApiError = {
                showApiError(it.message)
                true
            }
        )
    }
}
