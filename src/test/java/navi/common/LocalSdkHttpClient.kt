package navi.common

import agreement.AgreementRepository
import app.koin2.KoinHolder
import app.payment.api.PaymentAccountApi
import app.payment.api.TPointApi
import app.payment.calc.paymentMethodRepositoryDefinition
import app.payment5.PayApi
import app.payment5.PaymentMethodRepository
import app.payment5.TPointRepository
import app.pin2.PinRepository
import com.kakao.t.sdk.internal.data.SdkService
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import org.koin.dsl.module
import pin.api.PinApi
import retrofit2.Retrofit
import pin.data.repository.PinRepository as PinRemoteDataSource

/**
 * Test helper. The payment SDK's own Koin (KoinHolder) sends its API calls to the gateway that the server settings
 * name, which no test reaches. Tests hand that Koin the payment, T point, PIN and agreement APIs built on a client whose calls
 * never leave the test, each answered with [code] and [body], or with the code and body that [answerFor] gives for the
 * request (null: [code] and [body]). Only new definitions carry it, so the next Application start, which loads the SDK's
 * own modules again, leaves no trace of it.
 */
object LocalSdkHttpClient {
    /** Call after the Application's start: from then on the payment methods, the PIN status and the agreements are answered locally. */
    fun answerSdkLocally(code: Int = 503, body: String = "{}", answerFor: (Request) -> Pair<Int, ResponseBody>? = { null }) {
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            val (answerCode, answerBody) = answerFor(chain.request()) ?: (code to body.toResponseBody("application/json".toMediaType()))
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(answerCode).message("local")
                .body(answerBody).build()
        }.build()
        KoinHolder.koin.loadModules(
            listOf(module {
                single { get<Retrofit.Builder>().client(client).build().create(PaymentAccountApi::class.java) }
                single { get<Retrofit.Builder>().client(client).build().create(TPointApi::class.java) }
                single<PayApi> { TPointRepository(get()) }
                single<PaymentMethodRepository>(definition = paymentMethodRepositoryDefinition)
                single { PinRepository(get(), PinRemoteDataSource(get<Retrofit.Builder>().client(client).build().create(PinApi::class.java))) }
                single<AgreementRepository> { user.AgreementRepository(get<Retrofit.Builder>().client(client).build().create(SdkService::class.java)) }
            }),
            allowOverride = true,
        )
    }
}
