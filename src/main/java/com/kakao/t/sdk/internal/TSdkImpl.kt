/*
 * Implements the SDK entry points. Each callback-based request launches a coroutine on AppScope,
 * refreshes SDK info through sdkRepository, runs its own work and reports an SdkResult to the
 * caller's callback. Authentication failures pass through an RxJava Flowable that throttles bursts
 * before logging out and notifying the host. The companion's init prepares libraries, builds the
 * dependency graph with a non-night configuration context, stores the resolved TSdkImpl in
 * instance and attaches analytics observers to activities and fragments. The top-level helpers
 * turn Rx Single and Completable results into Futures that also call back on the main thread.
 */
package com.kakao.t.sdk.internal

import agreement.AgreementRepository
import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.kakao.t.sdk.AdidProvider
import com.kakao.t.sdk.FirebaseInstanceIdProvider
import com.kakao.t.sdk.LocationProvider
import com.kakao.t.sdk.R
import com.kakao.t.sdk.SdkAgreementRequiredException
import com.kakao.t.sdk.SdkPermissionRequiredException
import com.kakao.t.sdk.SdkProductNotActiveException
import com.kakao.t.sdk.SdkResult
import com.kakao.t.sdk.SdkStage
import com.kakao.t.sdk.SdkStateException
import com.kakao.t.sdk.SdkUserNotMappedException
import com.kakao.t.sdk.TokenProvider
import com.kakao.t.sdk.Tsdk
import com.kakao.t.sdk.internal.data.SdkRepository
import com.kakao.t.sdk.internal.usecase.LogoutUseCase
import com.kakao.t.sdk.toSdkException
import app.ui.common.AppLifecycleTracker
import app.ui.common.ErrorHandlingObserver
import config.ModuleConfig
import app.koin2.KoinHolder
import navi.flow.util.emitIn
import app.identity2.IntentCreator
import app.identity2.IntentFactory
import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import com.kakao.t.library.core.model.Location
import java.util.concurrent.Future
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import lifecycle.activityLifecycleCallback
import logging.AnalyticsAdapter
import logging.LoggingScreen
import org.koin.core.module.Module
import org.jetbrains.annotations.TestOnly
import app.payment5.PaymentMethodRepository
import payment3.PaymentProviders
import retrofit2.Retrofit
import app.config3.AppCredentialsProvider
import com.jakewharton.threetenabp.AndroidThreeTen
import app.lifecycle.flows.MavericksDelegates
import com.kakao.tiara.tracker.EventTracker
import user.UserRepositoryImpl
import app.resources.provider.AppScope
import app.resources.provider.ToastHelper

/**
 * Singleton implementation of Tsdk, built by the dependency graph and published through the
 * companion's instance; context is the context it uses for intents and strings.
 */
@Suppress("ktlint:standard:function-naming")
class TSdkImpl internal constructor(
    _context: Context,
    val serviceIconResId: Int?,
    val defaultProductCode: String,
    val userRepository: UserRepositoryImpl,
    private val logoutUseCase: LogoutUseCase,
    internal val sdkRepository: SdkRepository,
    val agreementRepository: AgreementRepository,
    val apiRetrofit: Retrofit,
    val debug: Boolean,
    private val paymentMethodRepository: PaymentMethodRepository,
    private val authFailCallback: () -> Unit,
    private val essentialPermission: List<String>,
) : Tsdk {
    private var insufficientPermissionListener: (() -> Unit)? = null
    /**
     * Built with default arguments, so it has no replay: an emission made while nothing collects
     * is lost rather than kept for a later collector.
     */
    private val finishSettingFlow = MutableSharedFlow<Unit>()
    var context = _context

    /**
     * Subscribing here runs Flowable.create's source at once, which stores the emitter in
     * authFailEmitter; executeAuthFailCallback relies on that assignment.
     */
    init {
        // throttleFirst passes the first signal and drops the rest for two seconds. Failures at
        // 0s, 0.5s and 1.9s cause one logout and one callback, and a failure at 2.1s causes
        // another.
        Flowable
            .create<Unit>(
                { this.authFailEmitter = it },
                BackpressureStrategy.LATEST,
            ).throttleFirst(2, TimeUnit.SECONDS)
            .subscribe {
                logoutUseCase()
                authFailCallback()
            }
    }

    /**
     * Executes the given [job] if SDK info initialization is successful.
     * Otherwise, passes the exception to [callback].
     */
    @OptIn(InternalTTaxiApi::class)
    private suspend fun <T> ensureInitSdkInfo(
        callback: (SdkResult<T>) -> Unit,
        job: suspend () -> T,
    ) {
        // SDK info must load before the job runs; if loading fails, the callback gets that failure
        // and the job is skipped.
        try {
            updateSdkInfo()
        } catch (e: CancellationException) {
            throw e
        } catch (error: Throwable) {
            callback(SdkResult.Failure(error))
            return
        }

        // Any exception from the job, other than cancellation, becomes SdkResult.Failure, so
        // callers learn about errors only through the callback.
        try {
            val result = job()
            callback(SdkResult.Success(result))
        } catch (e: CancellationException) {
            throw e
        } catch (error: Throwable) {
            callback(SdkResult.Failure(error))
        }
    }

    /**
     * The value returned by getSdkInfo is not used here; ensureInitSdkInfo only cares whether the
     * call throws.
     */
    private suspend fun updateSdkInfo() {
        sdkRepository.getSdkInfo()
    }

    override fun closeSdkScreen() {
        // Emits on AppScope without suspending the caller; because the flow keeps no replay, the
        // signal only reaches collectors active at that moment.
        finishSettingFlow.emitIn(Unit, AppScope)
    }

    private lateinit var authFailEmitter: FlowableEmitter<Unit>

    fun executeAuthFailCallback() {
        // Requires the init block to have run so the lateinit emitter is set; the throttled
        // subscriber then performs the logout and host callback.
        authFailEmitter.onNext(Unit)
    }

    override fun getPaymentMethodManagementIntent(
        providerType: PaymentProviders.PaymentType?,
        callback: (SdkResult<Intent>) -> Unit,
    ) {
        AppScope.launch {
            ensureInitSdkInfo(callback) {
                // providerType is passed by its enum name; a null providerType passes null.
                val intent = IntentFactory.paymentMethodManage(context, providerType?.name)
                val agreements = agreementRepository.getUserAgreements()

                // When the user has any agreements, the management intent is wrapped as the single
                // target of an agreement-flow intent of Payment kind; with an empty list the
                // management intent is returned as is.
                if (agreements.isNotEmpty()) {
                    val agreementIntent =
                        IntentCreator().createIntent(
                            context = context,
                            options = IntentCreator.Options(IntentCreator.Options.Kind.Payment, false, listOf(intent)),
                        )

                    agreementIntent
                } else {
                    intent
                }
            }
        }
    }

    override fun insufficientPermission() {
        closeSdkScreen()
    }

    /**
     * The result is true when getServiceMapping returns normally and false on
     * SdkUserNotMappedException; any other error propagates out of the job and reaches the
     * callback as a Failure.
     */
    override fun isKakaoTMapped(callback: (SdkResult<Boolean>) -> Unit) {
        AppScope.launch {
            ensureInitSdkInfo(callback) {
                try {
                    sdkRepository.getServiceMapping()
                    true
                } catch (_: SdkUserNotMappedException) {
                    false
                }
            }
        }
    }

    override fun notifyUserLoggedIn() {
        // Refreshes the user with the argument true; errors other than cancellation are swallowed
        // and the caller gets no result.
        AppScope.launch {
            try {
                userRepository.fetchUserSuspend(true)
            } catch (e: CancellationException) {
                throw e
            } catch (_: Throwable) {
            }
        }
    }

    override fun notifyUserLoggedOut() {
        // Runs the logout directly on the calling thread, without the two-second throttle applied
        // to authentication failures.
        logoutUseCase()
    }

    fun onLocalCacheCleared() {
        sdkRepository.resetCache()
    }

    /**
     * Turns the error into an SDK exception and picks a message: agreement, permission and
     * inactive-product exceptions have fixed strings, SdkStateException is matched by errorCode,
     * and anything else gets the general error string.
     */
    fun showErrorToast(t: Throwable) {
        val context = context
        val message =
            when (val e = t.toSdkException()) {
                is SdkAgreementRequiredException -> this.context.getString(R.string.sdk_error_toast_agreement)
                is SdkPermissionRequiredException -> this.context.getString(R.string.sdk_error_toast_permission)
                is SdkProductNotActiveException -> this.context.getString(R.string.sdk_error_toast_product_not_active)
                is SdkStateException ->
                    when (e.errorCode) {
                        // 4041 and 100001 both map to the same unregistered-user string.
                        4041 -> {
                            this.context.getString(R.string.sdk_error_toast_unregistered_user)
                        }

                        4032 -> {
                            this.context.getString(
                                R.string.sdk_error_toast_inactive_user,
                            )
                        }

                        4030 -> {
                            this.context.getString(
                                R.string.sdk_error_toast_suspended_user,
                            )
                        }

                        4016 -> {
                            this.context.getString(
                                R.string.sdk_error_toast_validation_needed,
                            )
                        }

                        4260 -> {
                            this.context.getString(
                                R.string.sdk_error_toast_sdk_update_required,
                            )
                        }

                        5030 -> {
                            this.context.getString(
                                R.string.sdk_error_toast_under_maintenance,
                            )
                        }

                        100001 -> {
                            this.context.getString(
                                R.string.sdk_error_toast_unregistered_user,
                            )
                        }

                        else -> {
                            // For an unlisted code the server's text is preferred; errorCode 9999
                            // with errorMessage "  " is blank, so the general error string is
                            // shown instead.
                            if (e.errorMessage.isNotBlank()) {
                                e.errorMessage
                            } else {
                                this.context.getString(
                                    R.string.sdk_error_toast_general_error,
                                )
                            }
                        }
                    }

                else -> this.context.getString(R.string.sdk_error_toast_general_error)
            }

        ToastHelper.toast(context, message)
    }

    companion object {
        /**
         * Set only by init; reading it earlier throws UninitializedPropertyAccessException.
         */
        @SuppressLint("StaticFieldLeak")
        lateinit var instance: TSdkImpl

        internal const val INTENT_ACTION_INTERNAL = "kakaot.intent.action.INTERNAL_VIEW"

        internal const val NOTIFICATION_PAYLOAD_FIELD_IS_SDK_NOTI = "is_for_kakao_t_sdk"

        @TestOnly
        internal var extraKoinModules: List<Module> = emptyList()

        internal fun init(
            application: Application,
            appName: String,
            appSubName: String?,
            serviceIconResId: Int?,
            serverConfig: SdkStage,
            webViewUAName: String,
            tokenProvider: TokenProvider,
            instanceIdProvider: FirebaseInstanceIdProvider,
            adidProvider: AdidProvider,
            locationProvider: LocationProvider,
            onAuthFail: () -> Unit,
            defaultProductCode: String,
            debug: Boolean,
            tracker: EventTracker,
            productNameProvider: () -> (String) -> String,
            kakaoSdkInfoProvider: AppCredentialsProvider,
        ) {
            AndroidThreeTen.init(application)
            MavericksDelegates.initialize(application = application, config = ModuleConfig())
            AppLifecycleTracker.initialize()

            // The Configuration copy constructor leaves the application's own configuration
            // untouched; only the new context is created with night mode off and handed to the
            // graph as nonNightContext.
            val configurationContext =
                application.createConfigurationContext(
                    Configuration(application.resources.configuration).apply {
                        uiMode = Configuration.UI_MODE_NIGHT_NO
                    },
                )

            initKoin(
                application = application,
                nonNightContext = configurationContext,
                appName = appName,
                appSubName = appSubName,
                serverConfig = serverConfig,
                tokenProvider = tokenProvider,
                adidProvider = adidProvider,
                instanceIdProvider = instanceIdProvider,
                debug = debug,
                webViewUAName = webViewUAName,
                serviceIconResId = serviceIconResId,
                locationProvider = locationProvider,
                defaultProductCode = defaultProductCode,
                onAuthFail = onAuthFail,
                tracker = tracker,
                kakaoSdkInfoProvider = kakaoSdkInfoProvider,
                productNameProvider = productNameProvider,
                extraKoinModules = extraKoinModules,
            )
            // Can only resolve after initKoin has built the graph, so this line must follow it.
            instance = KoinHolder.getKoin().scopeRegistry.rootScope.get<TSdkImpl>()

            // Resolved once and captured by the callbacks below, so every logged screen shares
            // this adapter.
            val analyticsAdapter = KoinHolder.getKoin().scopeRegistry.rootScope.get<AnalyticsAdapter>()

            application.registerActivityLifecycleCallbacks(
                activityLifecycleCallback {
                    // Only activities created after this registration are hooked; screens that
                    // already exist are not observed.
                    onCreated { activity, savedInstance ->
                        if (activity is LoggingScreen) {
                            activity.registerLoggingObserver(analyticsAdapter)
                        }
                        if (activity is FragmentActivity) {
                            // The true argument makes the callbacks recursive, so fragments nested
                            // inside other fragments are registered as well.
                            activity.supportFragmentManager?.registerFragmentLifecycleCallbacks(
                                object : FragmentManager.FragmentLifecycleCallbacks() {
                                    override fun onFragmentCreated(
                                        fm: FragmentManager,
                                        f: Fragment,
                                        savedInstanceState: Bundle?,
                                    ) {
                                        if (f is LoggingScreen) {
                                            f.registerLoggingObserver(analyticsAdapter)
                                        }
                                    }
                                },
                                true,
                            )
                        }
                    }
                },
            )

            ErrorHandlingObserver.applicationContext = application
        }
    }
}

/**
 * Completion is mapped to Unit so it can reuse the Single path; an error becomes
 * SdkResult.Failure.
 */
internal fun Completable.toFutureWithCallbackCompletable(callback: (SdkResult<Unit>) -> Unit): Future<SdkResult<Unit>> =
    toSingleDefault(Unit)
        .toFutureWithCallbackSingle(callback)

/**
 * Errors, including the TimeoutException raised after 10 seconds, become SdkResult.Failure, so the
 * callback and the Future see a Failure rather than an exception. Because of observeOn, the
 * callback runs on the main thread. A source that would emit after 12 seconds is delivered to the
 * callback as Failure(TimeoutException) at 10 seconds. toFuture subscribes immediately, so the
 * work starts even if get is never called.
 */
internal fun <T : Any> Single<T>.toFutureWithCallbackSingle(callback: (SdkResult<T>) -> Unit):
        Future<SdkResult<T>> =
    map<SdkResult<T>> { result -> SdkResult.Success(result) }
        .timeout(10L, TimeUnit.SECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .onErrorReturn { SdkResult.Failure(it) }
        .doOnSuccess(callback)
        .toFuture()

/**
 * Builds a Location from latitude and longitude, in that order.
 */
internal fun Coordinate.toLocation() = Location(latitude, longitude)
