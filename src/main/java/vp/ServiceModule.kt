package vp

import app.payment.api.CouponApi
import app.payment.api.PaymentAccountApi
import app.payment.api.TPointApi
import com.kakao.t.sdk.apiRetrofit
import di.ExportType
import di.ModuleProvider
import di.typed
import org.koin.core.module.Module
import org.koin.dsl.module
import retrofit2.Retrofit

/**
 * The SDK's Retrofit services that its repositories call: the payment-method API of
 * PaymentRepositoryImpl, the coupon API of CouponRepositoryImpl and the T point API of
 * TPointRepository, on the gateway Retrofit.
 */
object ServiceModule : ModuleProvider {
    override val module: Module = module {
        single { get<Retrofit>(apiRetrofit).create(PaymentAccountApi::class.java) }
        single { get<Retrofit>(apiRetrofit).create(CouponApi::class.java) }
        single { get<Retrofit>(apiRetrofit).create(TPointApi::class.java) }
    }

    override val exportTypes: List<ExportType> = listOf(typed(PaymentAccountApi::class), typed(CouponApi::class), typed(TPointApi::class))
}
