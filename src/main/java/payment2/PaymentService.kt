/*
 * Registers a payment service plugin under a fixed name, with no startup work, and contributes one
 * Koin module, PaymentModules.paymentModule.
 */
package payment2

import android.app.Application
import app.torravan.ServicePlugin
import org.koin.core.module.Module
import paymentdi.PaymentModules

class PaymentService : ServicePlugin {

    override val serviceName: String = "NAVI_PAYMENT"

    override fun initialize(application: Application) {
        // Nothing to set up for this service.
    }

    override val koinModule: List<Module>
        get() {
        return listOf(PaymentModules.paymentModule)
    }
}
