package paymentdi

import app.payment.setup.SetupViewModel
import app.payment.unpaid.PaymentRepositoryImpl
import app.payment.usecase2.CouponListUseCase
import app.payment.usecase2.UnPaidListUseCase
import app.payment.usecase2.UnPaidPayUseCase
import com.brisavik.navi.payment.ui.unpaid.UnPaidViewModel
import app.payment2.PaymentNavigator
import payment.bridge.PaymentBridge
import coupons.CouponApi
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The payment bindings that PaymentService hands to the app's Koin: the navi payment repository,
 * its use cases, the payment setup and unpaid screens and the PaymentNavigator. The payment SDK's
 * use cases, repositories and PaymentInfoProvider are read from the SDK's Koin (KoinHolder), so they
 * stand in its modules (usecase.UseCaseFeature, nm.RepositoryModule).
 */
object PaymentModules {
    val paymentModule: Module = module {
        single<CouponApi> { PaymentRepositoryImpl() }
        factory { CouponListUseCase(get()) }
        factory { UnPaidListUseCase(get()) }
        factory { UnPaidPayUseCase(get()) }
        viewModel { SetupViewModel() }
        viewModel { UnPaidViewModel(get(), get(), get()) }
        // The app's side of the payment screens and data (ApiContainer.paymentApi, through PaymentApiProvider).
        single<PaymentNavigator> { PaymentBridge() }
    }
}
