package paypal

import app.koin2.KoinHolder
import app.payment5.PaymentMethodRepository
import com.airbnb.mvrx.MavericksViewModel
import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.ViewModelContext
import com.braintreepayments.api.ClientTokenCallback
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch

/**
 * Serves Braintree the client token from the payment server, and registers the PayPal account
 * nonce that the vault flow returns.
 */
class PaypalViewModel(
    initialState: PaypalConnectState,
    private val paymentMethodRepository: PaymentMethodRepository,
) : MavericksViewModel<PaypalConnectState>(initialState) {

    fun fetchClientToken(callback: ClientTokenCallback) {
        viewModelScope.launch {
            val token = try {
                paymentMethodRepository.getPaypalClientToken()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                callback.onFailure(e)
                return@launch
            }
            callback.onSuccess(token)
        }
    }

    fun registerPaypal(nonce: String) {
        suspend { paymentMethodRepository.registerPaypal(nonce) }
            .execute { copy(tokenRegister = it) }
    }

    companion object : MavericksViewModelFactory<PaypalViewModel, PaypalConnectState> {
        override fun create(viewModelContext: ViewModelContext, state: PaypalConnectState): PaypalViewModel =
            PaypalViewModel(state, KoinHolder.getKoin().get())
    }
}
