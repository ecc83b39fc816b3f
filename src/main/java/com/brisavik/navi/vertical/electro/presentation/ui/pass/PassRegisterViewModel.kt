package com.brisavik.navi.vertical.electro.presentation.ui.pass

import app.livedata.updateEvent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.bootstrap.AppHolder
import app.coupon.PaymentMethod
import app.coupon.PaymentSetupConfig
import app.coupon.VerticalPaymentInfo
import app.electro.model2.BriteRioRegisterRequest
import app.electro.usecase.GetBriteRioUseCase
import app.electro.usecase.PostRegisterBriteRioUseCase
import app.electro3.ElectroContext
import app.livedata.Event2
import app.resources6.StringIds
import car.SelectedCarInfo
import com.brisavik.navi.vertical.common.exception.VerticalApiException
import com.brisavik.navi.vertical.electro.presentation.base.BaseElectroViewModel
import kotlinx.coroutines.Job
import vertical.api.handleApi

/**
 * Registers a charging pass: the car, its rapid connector and the auto-pay card, confirmed by the
 * PIN screen that BriteRioRegisterActivity opens before postRegister.
 */
class PassRegisterViewModel(
    private val postRegisterBriteRio: PostRegisterBriteRioUseCase,
    private val getBriteRioUseCase: GetBriteRioUseCase,
) : BaseElectroViewModel() {

    var uiState: PassRegisterUiState by mutableStateOf(PassRegisterUiState())

    val passRegisterUIEvent: LiveData<Event2<UiEvent>> = MutableLiveData()

    // Ids of the cars that already hold a pass; such a car cannot be registered again.
    private var registeredCarIds: Set<String> = emptySet()

    /**
     * A rapid connector: name is shown in the list, type is the code the server takes.
     */
    data class RapidConnector(val name: String, val type: String)

    data class PassRegisterUiState(
        val selectedCar: SelectedCarInfo? = null,
        val rapidConnectors: List<RapidConnector> = listOf(
            RapidConnector("DC 콤보", "ccs_type1"),
            RapidConnector("DC 차데모", "chademo"),
            RapidConnector("AC3상", "iec62196"),
        ),
        val selectedRapidConnector: RapidConnector? = null,
        val selectedPaymentInfo: VerticalPaymentInfo? = null,
        val paymentSetupConfig: PaymentSetupConfig? = null,
    ) {
        val selectedPayment: PaymentMethod? = selectedPaymentInfo?.paymentMethod?.invoke()

        val canRegister: Boolean =
            selectedCar != null && selectedRapidConnector != null && selectedPayment != null
    }

    sealed class UiEvent {
        object Done : UiEvent()
    }

    init {
        val registeredPassesJob = fetchRegisteredPasses()
        launch {
            registeredPassesJob.join()
            getSelectedCar()
        }
        fetchPayment()
    }

    private fun fetchRegisteredPasses(): Job {
        return launch {
            getBriteRioUseCase().handleApi(
                onSuccess = { passes ->
                    registeredCarIds = passes.map { it.car_id.toString() }.toSet()
                }
            )
        }
    }

    fun getSelectedCar(): Job {
        return launch {
            AppHolder.delegate.carInfo.getSelectedCarInfo()?.let { setSelectedCar(it) }
        }
    }

    fun setSelectedCar(car: SelectedCarInfo) {
        if (car.id in registeredCarIds) {
            showToast(StringIds.electro_pass_register_car_already_registered)
            return
        }
        uiState = uiState.copy(selectedCar = car)
    }

    fun setConnector(index: Int) {
        uiState = uiState.copy(selectedRapidConnector = uiState.rapidConnectors.getOrNull(index))
    }

    fun setSelectedPayment(paymentInfo: VerticalPaymentInfo) {
        uiState = uiState.copy(selectedPaymentInfo = paymentInfo)
    }

    private fun fetchPayment(): Job {
        return launch {
            val providers = ElectroContext.permittedPaymentProviders
            val lastUsed = AppHolder.delegate.payment.getLastUsedPayment("CAR_ELECTRO", providers)
            val (paymentInfo, setupConfig) = AppHolder.delegate.payment.getPaymentSet(
                verticalCode = "CAR_ELECTRO",
                preferredPaymentMethodId = lastUsed?.id,
                permittedPaymentProviders = providers,
                calculatorDisplayType = PaymentSetupConfig.CalculatorDisplayType.NO_SHOW,
            ) ?: (null to null)
            uiState = uiState.copy(selectedPaymentInfo = paymentInfo, paymentSetupConfig = setupConfig)
        }
    }

    fun postRegister(): Job? {
        val state = uiState
        val carId = state.selectedCar?.id?.toIntOrNull() ?: return null
        val connector = state.selectedRapidConnector ?: return null
        val payment = state.selectedPayment ?: return null
        val request = BriteRioRegisterRequest(
            car_id = carId,
            connector_type = connector.type,
            key = payment.id,
            method = payment.type.name
        )
        return launchWithProgress {
            postRegisterBriteRio(request).handleApi(
                onSuccess = {
                    updateEvent(passRegisterUIEvent, UiEvent.Done)
                },
                onApiError = {
                    showApiError((it as? VerticalApiException.ServerErrException)?.message)
                    true
                },
                onError = {
                    showApiError((it as? VerticalApiException.ServerErrException)?.message)
                    true
                }
            )
        }
    }
}
