package paymentdi

import app.payment.calc.couponRepositoryDefinition
import app.payment.calc.paymentMethodRepositoryDefinition
import app.payment.setup.SetupViewModel
import app.payment.unpaid.PaymentRepositoryImpl
import app.payment.usecase2.CouponListUseCase
import app.payment.usecase2.UnPaidListUseCase
import app.payment.usecase2.UnPaidPayUseCase
import com.brisavik.navi.payment.ui.unpaid.UnPaidViewModel
import app.payment3.DefaultPaymentInfoService
import app.payment5.PaymentInfoProvider
import coupons.CouponApi
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import usecase.useCaseModule

/**
 * The payment bindings that PaymentService hands to Koin: the use cases of useCaseModule, the
 * payment repositories and the payment setup screen.
 */
object PaymentModules {
    val paymentModule: Module = module {
        includes(useCaseModule)
        factory(definition = couponRepositoryDefinition)
        factory(definition = paymentMethodRepositoryDefinition)
        factory<PaymentInfoProvider> { DefaultPaymentInfoService(get(), get(), get(), get(), get()) }
        single<CouponApi> { PaymentRepositoryImpl() }
        factory { CouponListUseCase(get()) }
        factory { UnPaidListUseCase(get()) }
        factory { UnPaidPayUseCase(get()) }
        viewModel { SetupViewModel() }
        viewModel { UnPaidViewModel(get(), get(), get()) }
    }
}
