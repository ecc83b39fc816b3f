package nm

import app.payment.calc.paymentMethodRepositoryDefinition
import app.payment5.PaymentMethodRepository
import di.ExportType
import di.ModuleProvider
import di.typed
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The SDK's repositories: the payment methods that TSdkImpl and the PayPal screen read.
 */
object RepositoryModule : ModuleProvider {
    override val module: Module = module {
        single<PaymentMethodRepository>(definition = paymentMethodRepositoryDefinition)
    }

    override val exportTypes: List<ExportType> = listOf(typed(PaymentMethodRepository::class))
}
