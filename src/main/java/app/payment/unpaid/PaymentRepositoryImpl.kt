/*
 * Implements CouponApi against the payment HTTP service, building the Retrofit service on first
 * use. Retrofit comes from the Koin-located ApiServiceProvider after its keep-alive and
 * general-error retry settings are assigned, and the same Retrofit instance later parses error
 * bodies. Coupon and unpaid-list calls pass straight through, with unpaid rows converted to
 * UnPaid. Settling an unpaid item rethrows cancellation and wraps any other failure in a
 * ServerErrException.
 */
package app.payment.unpaid

import app.api5.ApiServiceProvider
import app.koin.KoinServiceLocator
import booking.CouponListResp
import booking.UnpaidRequest
import booking2.UnPaid
import com.brisavik.navi.network.convertNaviApiException
import com.brisavik.navi.network.getErrorBody
import com.brisavik.navi.payment.domain.model.PaymentApiException
import coupons.CouponApi
import navi.parking.booking.toUnPaid
import payment.api.PaymentApi
import retrofit2.Retrofit
import kotlin.coroutines.cancellation.CancellationException

class PaymentRepositoryImpl : CouponApi {

    private val retrofitLazy: Lazy<Retrofit> = lazy {
        // Both settings are assigned inside apply before .retrofit is read; this block runs once,
        // on the first access of retrofit.
        KoinServiceLocator.get<ApiServiceProvider>(ApiServiceProvider::class.java).apply {
            keepAliveDurationSec = PAYMENT_KEEP_ALIVE_DURATION_SEC
            needRetryGeneralError = false
        }.retrofit
    }

    private val apiLazy: Lazy<PaymentApi> = lazy {
        // Reading retrofit here forces retrofitLazy first, so the provider is configured before
        // the service is created.
        retrofit.create(PaymentApi::class.java)
    }

    private val api: PaymentApi get() = apiLazy.value

    private val retrofit: Retrofit get() = retrofitLazy.value

    companion object {
        /**
         * Keep-alive in seconds, 60 here.
         */
        private const val PAYMENT_KEEP_ALIVE_DURATION_SEC = 60L
    }

    override suspend fun getCoupons(
        productCode: String,
        groupId: String?,
        includeReservedStatus: Boolean?,
        callId: Int?,
        productId: String?
    ): CouponListResp {
        return api.getCouponList(productCode, groupId, includeReservedStatus, callId, productId)
    }

    override suspend fun getUnPaid(verticalCode: String): List<UnPaid> {
        // Each response element is converted with toUnPaid, keeping order.
        return api.getUnpaid(verticalCode).map { it.toUnPaid() }
    }

    override suspend fun unPaid(
        verticalCode: String,
        unPaidId: Long,
        method: String,
        paymentKey: String
    ) {
        try {
            api.unpaid(verticalCode, UnpaidRequest(unPaidId, method, paymentKey))
        } catch (e: CancellationException) {
            // Rethrown unchanged so coroutine cancellation is not reported as a payment error.
            throw e
        } catch (e: Exception) {
            // Carry the server's error code and message, when the error body has them
            val (errorCode, message) =
                e.convertNaviApiException().getErrorBody(retrofit)?.run { errorCode to message } ?: (null to null)
            // When getErrorBody returns null, code and message are both null, but the original
            // exception is still kept as the cause.
            throw PaymentApiException.ServerErrException(errorCode, message, e)
        }
    }
}
