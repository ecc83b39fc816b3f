package app.location7

import android.app.Application
import app.config.server.ServerEnvironment
import app.flavor.FlavorStringProvider
import app.torravan.ApiContainer
import app.torravan.VerticalPluginHub
import com.kakao.t.sdk.SdkResult
import com.kakao.t.sdk.SdkStage
import com.kakao.t.sdk.Tsdk
import com.kakao.t.sdk.internal.TSdkImpl
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import payment3.PaymentProviders
import tracker.EventTracker
import tracker.TrackerSettings

/**
 * The host app's door to the payment SDK (TSdk): each call is handed on to the SDK once it is
 * initialised. Before that, calls that report back report an error, and the others do nothing.
 */
object PaymentIntentProvider : TPaymentSdk, KoinComponent {
    private var application: Application? = null

    /** TSdkImpl.instance is lateinit: it reads null until the SDK's init has set it. */
    private val tsdk: Tsdk?
        get() = runCatching { TSdkImpl.instance }.getOrNull()

    /**
     * Starts the SDK with the app's own services: its session (token, advertising id, device id,
     * Kakao SDK app key), its server stage, its location, its Tiara tracker and its plugins' names.
     * An auth failure that outlives the token refresh signs the user out of the app.
     */
    override fun initTSdk(application: Application) {
        this.application = application
        val session = get<ApiContainer>().userApi
        val credentials = SessionCredentialsProvider(session)
        val appName = application.applicationInfo.loadLabel(application.packageManager).toString()
        val trackerDomain = get<FlavorStringProvider>().newTiaraServiceDomain
        TSdkImpl.init(
            application = application,
            appName = appName,
            appSubName = null,
            serviceIconResId = application.applicationInfo.icon,
            serverConfig = get<SdkStage>(),
            webViewUAName = appName,
            tokenProvider = SessionTokenProvider(session),
            instanceIdProvider = SessionInstanceIdProvider(session),
            adidProvider = SessionAdidProvider(session),
            locationProvider = FusedLocationProvider(application),
            onAuthFail = { session.logout(application) },
            defaultProductCode = "NAVI",
            debug = get<ServerEnvironment>().isDebugBuild,
            // The app's tracker, registered by its AnalyticsLogger before the plugins start.
            tracker = EventTracker.get(trackerDomain) ?: EventTracker.newInstance(trackerDomain, TrackerSettings(credentials.appKey)),
            productNameProvider = { { code -> VerticalPluginHub.getVerticalName(code) ?: code } },
            kakaoSdkInfoProvider = credentials,
        )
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
