package paypal

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MavericksState
import com.airbnb.mvrx.Uninitialized

/**
 * The PayPal connect screen's state: the result of registering the PayPal nonce.
 */
data class PaypalConnectState(
    val tokenRegister: Async<Unit> = Uninitialized,
) : MavericksState
