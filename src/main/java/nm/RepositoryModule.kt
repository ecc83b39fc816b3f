package nm

import app.payment.calc.couponRepositoryDefinition
import app.payment.calc.paymentMethodRepositoryDefinition
import app.payment3.DefaultPaymentInfoService
import app.payment5.CouponApi
import app.payment5.LastPaymentMethodCache
import app.payment5.LastPaymentMethodRepository
import app.payment5.PaymentInfoProvider
import app.payment5.PayApi
import app.payment5.PaymentMethodRepository
import app.payment5.TPointRepository
import di.ExportType
import di.ModuleProvider
import di.typed
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The SDK's repositories: the payment methods that TSdkImpl and the PayPal screen read, the coupons,
 * the payment info that the payment setup and PaymentBridge read, the last used payment method
 * that PaymentBridge reads and the SDK's logout clears, and the T point user and policies (PayApi).
 */
object RepositoryModule : ModuleProvider {
    override val module: Module = module {
        single<PaymentMethodRepository>(definition = paymentMethodRepositoryDefinition)
        factory(definition = couponRepositoryDefinition)
        factory<PaymentInfoProvider> { DefaultPaymentInfoService(get(), get(), get(), get(), get()) }
        single<LastPaymentMethodCache> { LastPaymentMethodRepository(get(), get()) }
        single<PayApi> { TPointRepository(get()) }
    }

    override val exportTypes: List<ExportType> = listOf(typed(PaymentMethodRepository::class), typed(CouponApi::class), typed(PaymentInfoProvider::class), typed(LastPaymentMethodCache::class), typed(PayApi::class))
}
