/*
 * Manages loading, display and periodic refresh of one native ad slot, using a main-looper handler
 * for timeouts and refreshes. loadAd starts a request through NativeAdLoader2. The first result,
 * or a failed ad produced on timeout, becomes a TalkNativeAdBinder that is attached to the host
 * once the internal lifecycle is at least STARTED. When the binder requests a load, a refresh
 * deadline (expireTime) is armed and a message is posted that calls loadAd again. Pausing removes
 * that message but keeps the deadline, so resuming re-posts only the remaining time. Visibility
 * and lock state drive bindingController, whose lifecycle events trigger resume, pause and
 * destroy.
 */
package com.kakao.adfit.nativead

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.lifecycle.Lifecycle
import com.kakao.adfit.model.AdOptions
import com.kakao.adfit.ads.AdError
import com.kakao.adfit.ads.OnPrivateAdEventListener
import com.kakao.adfit.ads.R
import com.kakao.adfit.ads.talk.TalkNativeAdBinder
import com.kakao.adfit.common.lifecycle.subscribe
import com.kakao.adfit.core.ActivityTracker
import com.kakao.adfit.core.AdLog
import com.kakao.adfit.core.Clock
import com.kakao.adfit.core.ValueObserver
import com.kakao.adfit.core.ViewStateTracker

internal class NativeAdController(
    private val name: String,
    private val view: NativeAdHost
) {

    private val context: Context
        get() = view.context

    /**
     * The restriction check is a lambda, so ActivityTracker is read each time the check runs, not
     * once at construction.
     */
    private val adRequest = AdConfig(context).apply {
        setRestrictionCheck {
            ActivityTracker.hasResumedActivity || ActivityTracker.hasStartedActivity
        }
    }

    private val loader = NativeAdLoader2(name, adRequest)

    // 광고 요청이 완료되기 전까지 (=> 삭제되지 않는다.)
    // EmptyMessage(광고 요청 타임아웃)를 큐에 보관
    //
    // 광고가 한 번 로딩된 후에는
    // EmptyMessage(광고 새로고치 실행)를 노출 종료 시간을 딜레이로 큐에 보관
    private val handler = Handler(Looper.getMainLooper()) { msg ->
        when (msg.what) {
            MSG_LOAD_TIMEOUT -> onTimeout()

            MSG_LOAD_REFRESH -> loadAd()
        }
        true
    }

    private val loadElapsedTime: Long
        get() = SystemClock.elapsedRealtime() - loadStartTime

    private val requestInterval: Long
        get() = requestCondition.requestInterval

    private val loadDelay: Long
        get() = requestCondition.loadDelay

    /**
     * Both trackers recompute the binding state on any change; the binding controller is active
     * only while focused and ready.
     */
    private val visibilityTracker: ViewStateTracker = ViewStateTracker {
        updateBindingState()
    }

    private val stateTracker: ViewLifecycleState = ViewLifecycleState {
        updateBindingState()
    }
    private val bindingController: LifecycleHost = LifecycleHost(context)

    // 수명 주기 이벤트에 따라 재개, 일시 중지, 해제를 처리
    private val lifecycleOwner: Lifecycle = bindingController.lifecycle.also { lifecycle ->
        lifecycle.subscribe(object : ValueObserver<Lifecycle.Event> {
            // Start and stop events from the binding controller's lifecycle pause and resume the
            // refresh countdown, and destroy tears the controller down.
            override fun onNext(next: Lifecycle.Event) {
                when (next) {
                    Lifecycle.Event.ON_START -> onResume()
                    Lifecycle.Event.ON_STOP -> onPause()
                    Lifecycle.Event.ON_DESTROY -> destroy()
                    else -> Unit
                }
            }
        })
    }

    private var onAdClick: (() -> Unit)? = null

    val extras: Bundle?
        get() = adRequest.extras

    private var privateAdListener: OnPrivateAdEventListener? = null

    private var adUnitId: String? = null

    // 로딩이 완료된 광고의 바인더
    private var talkBinder: TalkNativeAdBinder? = null

    /**
     * Set in loadAd together with adRequest.adUnitId; requestInterval and loadDelay read it, so
     * they throw if read before the first accepted loadAd.
     */
    private lateinit var requestCondition: RequestCondition

    private var loadStartTime: Long = 0
    private var lastRequestTime: Long = 0

    // 새 광고 요청의 시작 시간
    private var expireTime: Long = 0

    val feedbackUrl: String?
        get() = talkBinder?.feedbackUrl

    /**
     * True from scheduleTimeout until cancelScheduledTimeout or the first binder; whichever of
     * response or timeout reaches showAd first wins, and the other is dropped.
     */
    private fun isLoadPending(): Boolean {
        return talkBinder == null && lastRequestTime > 0
    }

    /**
     * expireTime survives a pause, so a paused controller still counts as scheduled and onResume
     * can continue the countdown.
     */
    private fun isRefreshScheduled(): Boolean {
        return expireTime > 0 && requestInterval > 0
    }

    private fun onPause() {
        AdLog.info("$name is paused.")

        // Until loadAd assigns adRequest.adUnitId, requestCondition is uninitialized and
        // isRefreshScheduled would throw, so nothing is done.
        adRequest.adUnitId ?: return

        // 비지면 새 광고 요청을 멈춘다.
        // 만일 새로고침 상태라면 새로고침 타이머 종료
        if (isRefreshScheduled()) {
            // Only the posted message is removed; expireTime is kept for the remaining-time
            // computation on resume.
            cancelScheduledLoad()
            return
        }
    }

    private fun onResume() {
        AdLog.info("$name is resumed.")

        adRequest.adUnitId ?: return

        // 보여지면 새 광고 요청을 시작
        // 만일 새로고침 상태라면
        // 남은 시간이 있으면 타이머 재개 (광고를 새로 불러오지 않고 보여주고 새로고치 딜레이도 유지)
        // 아니면 새 광고 로딩
        if (isRefreshScheduled()) {
            // Example: interval 60000 armed at time 1000 gives expireTime 61000; resuming at 41000
            // re-posts 20000 ms, while resuming at 70000 loads at once.
            val remaining = expireTime - Clock.current.time
            if (remaining > 0) {
                scheduleRefresh(remaining)
            } else {
                loadAd()
            }
        }

        val binder = talkBinder
        if (binder != null) {
            // A binder created while below STARTED was not attached in showAd, so it is attached
            // here.
            if (!binder.isBound()) {
                view.attachBinder(binder, lifecycleOwner)
            }
        }
    }

    private fun updateBindingState() {
        if (visibilityTracker.isFocused && stateTracker.isReady()) {
            bindingController.activate()
        } else {
            bindingController.deactivate()
        }
    }

    fun setAdUnitId(adUnitId: String?) {
        this.adUnitId = adUnitId
    }

    fun loadAd() {
        val adUnitId = adUnitId
        if (adUnitId.isNullOrBlank()) {
            AdLog.error("adUnitId is null, Please provide your adUnitId.")
            return
        }

        if (lifecycleOwner.currentState == Lifecycle.State.DESTROYED) {
            AdLog.error("$name owner is destroyed.")
            return
        }

        if (loader.isLoading) {
            AdLog.warning("$name loading is already started.")
            return
        }

        // A changed id gets fresh request conditions; the same id keeps the options recorded so
        // far.
        if (adRequest.adUnitId != adUnitId) {
            adRequest.adUnitId = adUnitId
            requestCondition = RequestCondition(context, adUnitId)
        }

        val isFirstLoading = talkBinder == null

        // 처음이 아니면
        // 새로고침 딜레이 실행 중에만 처리한다.
        // 1) 일시 중지를 대비해서 새로고침 실행 시 타이머를 설정했는지 여부를 검사한다.
        // 2) STARTED 보다 크다면 남은 시간을 확인한다.
        // 2-1) 시간이 남으면 일시 중지를 대비해서 타이머를 다시 건다.
        // 2-2) 이미 시간이 지났으면 새 광고 요청을 시작한다.
        if (!isFirstLoading) {
            // isRefreshScheduled is false between a refresh's onStart and the new binder's
            // scheduleLoad, so calls in that window return here.
            if (!isRefreshScheduled() || !isAtLeastStarted()) {
                return
            }

            val remaining = expireTime - Clock.current.time
            if (remaining > 0) {
                scheduleRefresh(remaining)
                return
            }
        }

        loader.load(object : NativeAdLoader2.LoadCallback {
            override fun onStart() {
                AdLog.debug("$name loading is started.")

                loadStartTime = SystemClock.elapsedRealtime()
                adRequest.requestCount = adRequest.requestCount + 1
                adRequest.requestInterval = requestInterval

                // Only the first load has a timeout; refreshes instead clear expireTime and any
                // pending refresh, so no deadline exists until the new binder requests one through
                // scheduleLoad.
                if (isFirstLoading) {
                    // 첫 로딩은 응답 타임아웃을 예약한다.
                    scheduleTimeout()
                } else {
                    resetExpireTime()
                }
            }

            override fun onLoaded(response: NativeAdLoader2.LoadedAd, message: String) {
                val ad = NativeAdData(
                    context,
                    adUnitId,
                    response.id,
                    response.nativeAd,
                    response.options,
                    response.imageAsset
                )
                requestCondition.recordOptions(response.options)

                showAd(ad, lifecycleOwner, isFirstLoading, message)
            }

            override fun onError(errorCode: Int, message: String, options: AdOptions?) {
                val ad = FailedNativeAd(context, adUnitId)
                // Options from an error are recorded only for NO_AD, so other failures leave the
                // request conditions unchanged.
                if (errorCode == AdError.NO_AD.errorCode && options != null) {
                    requestCondition.recordOptions(options)
                }

                showAd(ad, lifecycleOwner, isFirstLoading, message)
            }
        })
    }

    fun lockAd() {
        stateTracker.setLocked(true)
    }

    fun unlockAd() {
        stateTracker.setLocked(false)
    }

    private fun isAtLeastStarted(): Boolean {
        return lifecycleOwner.currentState.isAtLeast(Lifecycle.State.STARTED)
    }

    private fun showAd(
        nativeAd: NativeAd,
        lifecycle: Lifecycle,
        isFirstLoading: Boolean,
        message: String
    ) {
        if (stateTracker.isDestroyed) {
            // 이미 해제된 상태이므로 즉시 종료
            return
        }

        AdLog.debug("$name loading is finished. $message [elapsed = ${loadElapsedTime}ms]")

        // For a first load, a result that arrives after the timeout has already produced a binder
        // finds isLoadPending false and is discarded.
        if (isFirstLoading) {
            if (!isLoadPending()) {
                return
            }

            cancelScheduledTimeout()
        }

        // 바인더가 로드를 요청하면 새로고침을 예약한다.
        val newBinder = TalkNativeAdBinderImpl(
            context = context,
            nativeAd = nativeAd,
            onLoadRequested = { scheduleLoad() },
            videoAutoPlay = adRequest.videoAutoPlayPolicy
        ).apply {
            // The stored click and private listeners are applied again so they carry over to every
            // new binder.
            onAdClick?.let { click ->
                setAdClickListener(object : TalkNativeAdBinder.AdClickListener {
                    override fun onAdClicked(binder: TalkNativeAdBinder) {
                        click.invoke()
                    }
                })
            }

            setPrivateAdEventListener(privateAdListener)
        }

        talkBinder = newBinder

        // Below STARTED the binder is only stored; onResume attaches it on the next start.
        if (isAtLeastStarted()) {
            view.attachBinder(newBinder, lifecycle)
        }
    }

    // 바인더를 해제하고 컨트롤러를 종료한다.
    fun destroy() {
        // Calls after the first are ignored.
        if (stateTracker.isDestroyed) {
            return
        }

        stateTracker.setDestroyed(true)
        bindingController.release()

        talkBinder?.unbind()
        talkBinder = null

        AdLog.info("$name is destroyed.")
    }

    fun setFocused(hasFocus: Boolean) {
        visibilityTracker.setFocused(hasFocus)
    }

    fun setVisibleToUser(isVisible: Boolean) {
        visibilityTracker.setVisibleToUser(isVisible)
    }

    fun setShown(isVisible: Boolean) {
        visibilityTracker.setShown(isVisible)
    }

    fun setAttached(isAttached: Boolean) {
        visibilityTracker.setAttached(isAttached)
    }

    fun setSizeValid(width: Int, height: Int) {
        visibilityTracker.setSizeValid(width > 0 && height > 0)
    }

    fun setAdClickListener(block: (() -> Unit)?) {
        // The block is kept for binders created later and also applied to the current one; null
        // clears it.
        onAdClick = block
        val binder = talkBinder
        if (binder != null) {
            if (block == null) {
                binder.setAdClickListener(null)
            } else {
                binder.setAdClickListener(object : TalkNativeAdBinder.AdClickListener {
                    override fun onAdClicked(binder: TalkNativeAdBinder) {
                        block.invoke()
                    }
                })
            }
        }
    }

    fun setPrivateAdEventTag(key: Int, tag: Any?) {
        // Only the fenvovo_private key with null or a listener is accepted. Other tags are ignored.
        if (key == R.id.fenvovo_private && (tag == null || tag is OnPrivateAdEventListener)) {
            // A null tag also clears the listener on the current binder.
            val listener = tag as? OnPrivateAdEventListener
            privateAdListener = listener
            talkBinder?.setPrivateAdEventListener(listener)
        }
    }

    fun setRequestParameter(name: String?, value: String?) {
        adRequest.setRequestParameter(name, value)
    }

    // 광고를 강제로 차단시킨다.
    fun blockAd() {
        talkBinder?.block()
    }

    fun isAdBound(): Boolean {
        return talkBinder?.isBound() == true
    }

    private fun scheduleTimeout() {
        // Setting lastRequestTime is what makes isLoadPending true; removing earlier timeouts
        // leaves at most one posted.
        lastRequestTime = Clock.current.time
        handler.removeMessages(MSG_LOAD_TIMEOUT)
        handler.sendEmptyMessageDelayed(MSG_LOAD_TIMEOUT, loadDelay)
    }

    private fun scheduleLoad() {
        // A non-positive interval disables refresh and leaves expireTime at 0. Example: now 1000
        // and interval 30000 give expireTime 31000 and a 30000 ms delay.
        if (requestInterval <= 0) {
            return
        }
        expireTime = Clock.current.time + requestInterval
        scheduleRefresh(requestInterval)
    }

    private fun scheduleRefresh(remaining: Long) {
        handler.removeMessages(MSG_LOAD_REFRESH)
        handler.sendEmptyMessageDelayed(
            MSG_LOAD_REFRESH,
            remaining
        )
    }

    private fun resetExpireTime() {
        expireTime = 0
        handler.removeMessages(MSG_LOAD_REFRESH)
    }

    private fun onTimeout() {
        if (!isLoadPending()) {
            return
        }

        // adRequest.adUnitId is assigned in loadAd before any timeout is posted, so the assertion
        // holds; isFirstLoading is true because only first loads post timeouts.
        showAd(FailedNativeAd(context, adRequest.adUnitId!!), lifecycleOwner, true, "Timeout!")
    }

    private fun cancelScheduledTimeout() {
        lastRequestTime = 0
        handler.removeMessages(MSG_LOAD_TIMEOUT)
    }

    private fun cancelScheduledLoad() {
        handler.removeMessages(MSG_LOAD_REFRESH)
    }

    companion object {
        /**
         * Distinct codes let removeMessages cancel timeouts and refreshes independently.
         */
        private const val MSG_LOAD_TIMEOUT = 100
        private const val MSG_LOAD_REFRESH = 200
    }

    /**
     * The host supplies the Context used throughout the controller and receives each new binder
     * together with the lifecycle to bind against.
     */
    interface NativeAdHost {
        val context: Context

        fun attachBinder(binder: TalkNativeAdBinder, owner: Lifecycle)
    }
}
