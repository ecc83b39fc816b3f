package com.kakao.adfit.ads.media

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.kakao.adfit.request.RequestHandle
import com.kakao.adfit.ads.AdError
import com.kakao.adfit.core.AdLog
import com.kakao.adfit.core.Disposable2
import com.kakao.adfit.core.SdkInitializer
import com.kakao.adfit.nativead.AdConfig
import com.kakao.adfit.nativead.AdRequester
import com.kakao.adfit.nativead.NativeAd2
import com.kakao.adfit.nativead.NativeAdImageLoader

/**
 * 카카오 애드핏 네이티브 광고를 요청하는 광고 요청 클래스입니다.
 *
 * @param context 실행 중인 엑티비티 또는 어플리케이션의 context
 * @param lifecycle 생명주기 정보
 * @param clientId 할당받은 매체 ID
 */
class NativeAdLoader(context: Context, private val lifecycle: Lifecycle, private val clientId: String) {

    /**
     * The activity serves as the lifecycle owner, while its application is passed as the context.
     */
    constructor(
        activity: FragmentActivity
        , clientId: String
    ) : this(activity.requireApplication(), activity, clientId)

    /**
     * The fragment's own lifecycle, not its host activity's, decides the foreground and destroyed
     * checks.
     */
    constructor(
        fragment: Fragment
        , clientId: String
    ) : this(fragment.requireHostActivity().requireApplication(), fragment, clientId)

    constructor(
        context: Context
        , lifecycleOwner: LifecycleOwner
        , clientId: String
    ) : this(context, lifecycleOwner.lifecycle, clientId)

    internal val name: String

    private val adConfig: AdConfig

    var isLoading: Boolean = false
        private set

    val extras: Bundle? get() = adConfig.extras

    private var currentRequest: RequestHandle<NativeAd2>? = null
    private var preparingDisposers = emptyList<Disposable2>()
    private var loadStartTime = 0L

    init {
        SdkInitializer.instance.initialize(context)

        // hashCode makes log lines tell apart loaders that share a client ID.
        name = "NativeAdLoader(\"${clientId}\")@${hashCode()}"
        adConfig = AdConfig(context)

        // Client Id
        require(clientId.isNotBlank()) { "Client ID is blank" }
        adConfig.clientId = clientId

        // ForegroundChecker
        adConfig.foregroundChecker = { lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) }
    }

    private val adRequester = AdRequester()

    init {
        AdLog.debug("$name is created.")
    }

    /**
     * Milliseconds since the last load started. For example, a start at 10000 and a current
     * reading of 10350 give 350. Before the first load, loadStartTime is 0, so this returns the
     * whole elapsedRealtime value.
     */
    private fun elapsedTime() = SystemClock.elapsedRealtime() - loadStartTime

    /**
     * 광고 요청에 추가 정보를 설정합니다.
     *
     * @param name key
     * @param value value
     */
    fun putExtra(name: String, value: String?) {
        adConfig.putExtra(name, value)
    }

    /**
     * 메소드 호출 시 부가 정보를 적용합니다.
     *
     * @param key [int]로 정의된 key
     * @param tag 부가 정보
     */
    fun setTag(key: Int, tag: Any?) {
        adConfig.setTag(key, tag)
    }

    /**
     * 메소드 호출 시 부가 정보를 가져옵니다.
     *
     * @param key [int]로 정의된 key
     */
    fun getTag(key: Int): Any? = adConfig.getTag(key)

    /**
     * 테스트 모드의 활성화 여부를 설정합니다.
     *
     * @param enabled 테스트 모드 활성화 여부
     */
    fun setTestMode(enabled: Boolean) {
        adConfig.setTestMode(enabled)
    }

    /**
     * This does nothing when no load is running.
     */
    fun cancelLoading() {
        if (isLoading) {
            currentRequest?.cancel()
            preparingDisposers.forEach { it.dispose() }
            // A canceled load calls neither listener method.
            finishLoading("Request canceled.")
        }
    }

    /**
     * 광고를 요청합니다.
     *
     * @param adCount 광고를 요청하는 광고의 개수
     * @param listener 광고 요청 결과 listener
     * @return 요청 성공 유무
     */
    fun load(adCount: Int, listener: AdLoadListener): Boolean {

        // Zero or a negative count throws IllegalArgumentException instead of returning false.
        require(adCount > 0) { "Invalid Count: $adCount" }

        // Only one load can run at a time. A rejected call returns false and never reaches the
        // listener.
        if (isLoading) {
            AdLog.warning("$name loading is already started.")
            return false
        }

        if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
            AdLog.error("$name owner is destroyed.")
            return false
        }

        // isLoading is set before the request starts, so a second load call during this one
        // returns false.
        isLoading = true
        loadStartTime = SystemClock.elapsedRealtime()

        AdLog.debug("$name loading is started.")

        adRequester.request(
            adConfig = adConfig,
            adCount = adCount,
            onRequestCreated = { handle ->
                AdLog.verbose("$name request native ads. [url = ${handle.url}]")

                currentRequest = handle
            },
            onResponseReceived = { response ->
                if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
                    // If the owner is destroyed before the response arrives, loading ends without
                    // any listener call.
                    finishLoading("$name owner is destroyed.")
                    return@request
                }

                val nativeAds = response.ads
                val adOptions = response.options

                val binders = ArrayList<NativeAdBinder>(nativeAds.size).apply {
                    nativeAds.forEach { nativeAd ->
                        val binder = NativeAdBinder(
                            adUnitId = adConfig.getAdUnitId(),
                            lifecycle = lifecycle,
                            clientId = clientId,
                            nativeAd = nativeAd,
                            adOptions = adOptions,
                            isTestMode = adConfig.isTestMode()
                        )
                        add(binder)
                    }
                }

                AdLog.verbose("$name receive native ad. [count = ${binders.size}/${adCount}] [elapsed = ${elapsedTime()}ms]")

                prepareImages(
                    binders = binders,
                    listener = listener
                )
            },
            onError = { errorCode, errorMessage, _ ->
                finishLoading("Request failed. [error = $errorCode, $errorMessage]")

                if (lifecycle.currentState != Lifecycle.State.DESTROYED) {
                    // finishLoading runs first, so isLoading is already false when the listener
                    // runs, and the listener may start a new load.
                    listener.onAdLoadError(this, errorCode)
                }
            }
        )

        return true
    }

    /**
     * 광고를 요청합니다.
     *
     * @param request 광고 요청 정보
     * @param listener 광고 요청 결과 listener
     * @return 요청 성공 유무
     */
    fun load(request: NativeAdRequest, listener: AdLoadWithRequestListener): Boolean {
        // Extras go into the shared adConfig. A null or blank keyword does not clear a value set
        // by an earlier call.
        request.keyword?.takeIf { it.isNotBlank() }?.let { adConfig.putExtra("ukeyword", it) }
        request.excludeKeyword?.takeIf { it.isNotBlank() }?.let { adConfig.putExtra("exckeywords", it) }

        return load(request.adCount, RequestListenerAdapter(listener, request))
    }

    private class RequestListenerAdapter(
        private val listener: AdLoadWithRequestListener,
        private val request: NativeAdRequest
    ) : AdLoadListener {
        override fun onAdLoaded(loader: NativeAdLoader, binders: List<NativeAdBinder>) {
            listener.onAdLoaded(loader, request, binders)
        }

        override fun onAdLoadError(loader: NativeAdLoader, errorCode: Int) {
            listener.onAdLoadError(loader, request, errorCode)
        }
    }

    private fun prepareImages(binders: List<NativeAdBinder>, listener: AdLoadListener) {

        val disposers = ArrayList<Disposable2>(binders.size)

        // This is the same list the callback fills. It is stored before any prepareImage call, so
        // cancelLoading can dispose work that starts during preparation.
        preparingDisposers = disposers

        val callback = PreparingCallback(binders, disposers, this@NativeAdLoader, listener)

        binders.forEach { it.prepareImage(callback) }
    }

    private class PreparingCallback(
        private val binders: List<NativeAdBinder>,
        private val disposers: MutableList<Disposable2>,
        private val loader: NativeAdLoader,
        private val listener: AdLoadListener
    ) : NativeAdImageLoader.PrepareCallback {

        private var remaining = binders.size
        private var finished = false

        // 모든 광고의 이미지 준비가 끝나면 결과를 전달합니다.
        private fun complete() {
            // onPrepared, onPrepareCanceled and onPrepareFailed count down here, and the finished
            // flag keeps the result from being delivered twice. With 3 binders, the third callback
            // takes remaining from 1 to 0 and reports the result.
            if (!finished && loader.preparingDisposers !== disposers) {
                finished = true
            }
            if (!finished && --remaining == 0) {
                finished = true

                val binderList = binders.filter { it.isMediaImagePrepared }
                if (binderList.isNotEmpty()) {
                    loader.finishLoading("Native ad is prepared. [count=${binderList.size}]")

                    if (loader.lifecycle.currentState != Lifecycle.State.DESTROYED) {
                        listener.onAdLoaded(loader, binderList)
                    }
                } else {
                    loader.finishLoading("Preparing failed.")

                    if (loader.lifecycle.currentState != Lifecycle.State.DESTROYED) {
                        listener.onAdLoadError(loader, AdError.NO_AD.errorCode)
                    }
                }
            }
        }

        override fun onDisposerAdded(preparingDisposer: Disposable2) {
            if (!finished) {
                // Once the result is delivered, new disposers are not kept, and finishLoading has
                // already replaced the loader's list.
                disposers.add(preparingDisposer)
            }
        }

        override fun onPrepareFailed() {
            complete()
        }

        override fun onPrepareCanceled() {
            complete()
        }

        override fun onPrepared() {
            complete()
        }
    }

    /**
     * Every end path (success, failure, cancel, destroyed owner) calls this, and that is what lets
     * load accept a new request.
     */
    internal fun finishLoading(resultMessage: String) {
        isLoading = false
        currentRequest = null
        preparingDisposers = emptyList()

        AdLog.debug("$name loading is finished. $resultMessage [elapsed = ${elapsedTime()}ms]")
    }

    /**
     * 광고 요청 결과 Listener
     */
    interface AdLoadListener {

        /**
         * 광고 요청에 성공했을 경우 응답 받은 광고 목록과 함께 호출됩니다.
         * @param loader 광고 요청을 수행한 [NativeAdLoader]
         * @param binders 응답받은 광고 목록
         */
        fun onAdLoaded(loader: NativeAdLoader, binders: List<NativeAdBinder>)

        /**
         * 광고 요청에 실패했을 경우 실패 원인과 함께 호출됩니다.
         * @param loader 광고 요청을 수행한 [NativeAdLoader]
         * @param errorCode 광고 요청 실패 원인
         * @see AdError
         */
        fun onAdLoadError(loader: NativeAdLoader, errorCode: Int)
    }

    /**
     * 광고 요청 결과 Listener
     */
    interface AdLoadWithRequestListener {

        /**
         * 광고 요청에 성공했을 경우 응답 받은 광고 목록과 함께 호출됩니다.
         * @param loader 광고 요청을 수행한 [NativeAdLoader]
         * @param request 광고 요청 정보
         * @param binders 응답받은 광고 목록
         */
        fun onAdLoaded(loader: NativeAdLoader, request: NativeAdRequest, binders: List<NativeAdBinder>)

        /**
         * 광고 요청에 실패했을 경우 실패 원인과 함께 호출됩니다.
         * @param loader 광고 요청을 수행한 [NativeAdLoader]
         * @param request 광고 요청 정보
         * @param errorCode 광고 요청 실패 원인
         * @see AdError
         */
        fun onAdLoadError(loader: NativeAdLoader, request: NativeAdRequest, errorCode: Int)
    }

    companion object {

        /**
         * application is null until the activity's onCreate, so constructing a loader earlier
         * throws.
         */
        private fun Activity.requireApplication(): Application {
            return application ?: throw IllegalStateException("Can't create NativeAdLoader before onCreate call.")
        }

        private fun Fragment.requireHostActivity(): Activity {
            // A fragment that is not attached has no activity, so this throws.
            return activity ?: throw IllegalStateException("Can't create NativeAdLoader for detached fragment.")
        }
    }
}
