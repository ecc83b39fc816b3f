package app.location7

import android.app.Application
import com.kakao.t.sdk.SdkResult
import com.kakao.t.sdk.Tsdk
import com.kakao.t.sdk.internal.TSdkImpl
import payment3.PaymentProviders

/**
 * The host app's door to the payment SDK (TSdk): each call is handed on to the SDK once it is
 * initialised. Before that, calls that report back report an error, and the others do nothing.
 */
object PaymentIntentProvider : TPaymentSdk {
    private var application: Application? = null

    /** TSdkImpl.instance is lateinit: it reads null until the SDK's init has set it. */
    private val tsdk: Tsdk?
        get() = runCatching { TSdkImpl.instance }.getOrNull()

    override fun initTSdk(application: Application) {
        this.application = application
    }

    override fun notifyUserLoggedIn() {
        tsdk?.notifyUserLoggedIn()
    }

    override fun notifyUserLoggedOut() {
        tsdk?.notifyUserLoggedOut()
    }

    override fun checkMappingState(callback: MappingStateCallback) {
        val sdk = tsdk ?: return callback.onError()
        sdk.isKakaoTMapped { result ->
            when (result) {
                is SdkResult.Success -> if (result.value) callback.onSuccess() else callback.onFail()
                is SdkResult.Failure -> callback.onError()
            }
        }
    }

    override fun getPaymentMethodManagementIntent(
        paymentType: TPaymentSdk.PaymentType?,
        callback: PaymentMethodCallback
    ) {
        val sdk = tsdk ?: return callback.onError()
        // Both enums name the same payment kinds.
        val providerType = paymentType?.let { PaymentProviders.PaymentType.valueOf(it.name) }
        sdk.getPaymentMethodManagementIntent(providerType) { result ->
            when (result) {
                is SdkResult.Success -> callback.onSuccess(result.value)
                is SdkResult.Failure -> callback.onError()
            }
        }
    }
}
