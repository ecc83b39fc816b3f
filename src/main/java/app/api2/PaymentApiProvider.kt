package app.api2

import app.config.BuildFlags
import app.payment2.PaymentNavigator
import org.koin.java.KoinJavaComponent

// Vertical builds get the Koin-provided implementation; other builds get a mock.
internal object PaymentApiProvider: () -> PaymentNavigator {
    /**
     * Evaluated on every call. Non-vertical calls each create a fresh mock, and vertical calls
     * repeat the Koin lookup.
     */
    override fun invoke(): PaymentNavigator =
        if (BuildFlags.VERTICAL_BUILD) KoinJavaComponent.get<PaymentNavigator>(PaymentNavigator::class.java) else MockPaymentApi()
}
