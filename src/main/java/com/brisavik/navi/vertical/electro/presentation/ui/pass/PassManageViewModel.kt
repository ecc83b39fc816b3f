/*
 * Holds the state of a screen that lists BriteRio passes. It loads the list once on creation and
 * loads it again after each delete or payment change. Loaded items go into uiState, which Compose
 * observes, while an empty result is sent through passManageUIEvent as a one-off Empty event
 * instead. Every network call runs inside launchWithProgress and goes through handleApi; the error
 * branches pass the exception's message when it is a ServerErrException and null otherwise.
 */
package com.brisavik.navi.vertical.electro.presentation.ui.pass

import app.livedata.updateEvent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.briterio.BriteRioDetail
import app.briterio.toDomain
import app.electro.usecase.ChangeBriteRioPaymentUseCase
import app.electro.usecase.DeleteBriteRioUseCase
import app.electro.usecase.GetBriteRioUseCase
import app.electro.model2.BriteRioPaymentChangeRequest
import app.coupon.VerticalPaymentInfo
import app.livedata.Event2
import app.logging.ElectroLogger
import vertical.api.handleApi
import com.brisavik.navi.vertical.common.exception.VerticalApiException
import com.brisavik.navi.vertical.electro.presentation.base.BaseElectroViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PassManageViewModel(
    private val getBriteRioUseCase: GetBriteRioUseCase,
    private val changeBriteRioPaymentUseCase: ChangeBriteRioPaymentUseCase,
    private val deleteBriteRioUseCase: DeleteBriteRioUseCase
) : BaseElectroViewModel() {
    /**
     * Changes are made by assigning a new copy, so Compose sees each update as a new value.
     */
    var uiState: PassManageUiState by mutableStateOf(PassManageUiState())

    /**
     * Declared read-only, but fetchPassData writes to it through updateEvent when the list comes
     * back empty.
     */
    val passManageUIEvent: LiveData<Event2<PassManageEvent>> = MutableLiveData()

    data class PassManageUiState(val passes: List<BriteRioDetail> = emptyList()) {
        // Returns a copy whose passes are two fixed sample entries, both with id 1234.
        fun getMockData(): PassManageUiState {
            return copy(
                listOf(
                    BriteRioDetail(
                        1234,
                        "02더0104",
                        "DC 콤보",
                        "ccs",
                        "AC 완속",
                        "asdasdasd",
                        "개인카드",
                        "https://cdn.example/billing/payment/card/s_SAMSUNG_CARD.png"
                    ),
                    BriteRioDetail(
                        1234,
                        "02더0101",
                        "DC 콤보",
                        "ccs",
                        "AC 완속",
                        "asdasdasd",
                        "개인카드2222",
                        "https://cdn.example/billing/payment/card/s_SHINHAN_CARD.png"
                    )
                )
            )
        }
    }

    sealed class PassManageEvent {
        /**
         * Emitted for an empty server list; uiState is not cleared in that case.
         */
        object Empty : PassManageEvent()
    }

    // launchWithProgress shows the progress before the block and hides it afterwards
    fun deletePass(id: Int): Job {
        return launchWithProgress {
            // Success and both failure branches all refetch, so the list matches the server even
            // when the delete fails.
            deleteBriteRioUseCase(id).handleApi(
                onSuccess = {
                    fetchPassData()
                },
                onApiError = {
                    showApiError((it as? VerticalApiException.ServerErrException)?.message)
                    fetchPassData()
                    true
                },
                onError = {
                    showApiError((it as? VerticalApiException.ServerErrException)?.message)
                    fetchPassData()
                    true
                }
            )
        }
    }

    fun postChangePayment(verticalPaymentInfo: VerticalPaymentInfo, briteRio: BriteRioDetail): Job {
        return launchWithProgress {
            ElectroLogger.w("postChangePayment verticalPaymentInfo:$verticalPaymentInfo")
            // A null payment method skips the request, so there is no refetch and no error dialog.
            verticalPaymentInfo.paymentMethod()?.let {
                val paymentId = it.id
                // The type is sent as the enum constant's name string.
                val paymentType = it.type.name
                // The pass is identified by briteRio.id, and the chosen payment by its own id and
                // type.
                changeBriteRioPaymentUseCase(briteRio.id, BriteRioPaymentChangeRequest(paymentId, paymentType)).handleApi(
                    onSuccess = {
                        fetchPassData()
                    },
                    onApiError = {
                        showApiError((it as? VerticalApiException.ServerErrException)?.message)
                        fetchPassData()
                        true
                    },
                    onError = {
                        showApiError((it as? VerticalApiException.ServerErrException)?.message)
                        fetchPassData()
                        true
                    }
                )
            }
        }
    }

    init {
        // fetchPassData starts its own job, so this outer coroutine only starts it and then
        // finishes.
        viewModelScope.launch {
            fetchPassData()
        }
    }

    fun fetchPassData(): Job {
        return launchWithProgress {
            // Unlike the other calls, the error branches here do not refetch at once. They hand
            // fetchPassData to showApiError as its action.
            getBriteRioUseCase().handleApi(
                onSuccess = {
                    if (it.isEmpty()) {
                        // The earlier passes stay in uiState. If the only pass was deleted, for
                        // example, uiState still lists it, and only this event marks the empty
                        // state.
                        updateEvent(passManageUIEvent, PassManageEvent.Empty)
                    } else {
                        uiState = uiState.copy(passes = it.map { pass -> pass.toDomain() })
                    }
                },
                onApiError = {
                    showApiError((it as? VerticalApiException.ServerErrException)?.message, action = { fetchPassData() })
                    true
                },
                onError = {
                    showApiError((it as? VerticalApiException.ServerErrException)?.message, action = { fetchPassData() })
                    true
                }
            )
        }
    }
}
