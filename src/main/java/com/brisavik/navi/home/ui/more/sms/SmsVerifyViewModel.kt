/*
 * Drives an SMS phone-verification screen, keeping screen state as a pair of (previous, current)
 * values in a state flow that is exposed as LiveData. One-shot navigation events and countdown
 * ticks go out through separate LiveData. On creation, the phone number is loaded from cached user
 * info. request asks the backend for a code through an RxJava chain, and on success starts a
 * countdown from the returned duration. submit sends the entered code through the repository in a
 * coroutine. Every transition emits Pair(old current, new), so observers always see the state
 * being left.
 */
package com.brisavik.navi.home.ui.more.sms

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.api.ReportApi
import app.drive.theme2.SingleEventLiveData
import app.beehive.dto.VerificationCodeResp
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.SingleSource
import java.io.IOException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch
import app.livedata.LiveDataHelper
import app.network.error.getGatewayError
import app.lab.PhoneNumber
import retrofit2.HttpException
import timber.log.Timber
import app.data.api.AccountRepository2
import com.brisavik.navi.home.ui.more.sms.SmsVerifyNavigatorEvent
import com.brisavik.navi.home.ui.more.sms.SmsVerifyState

class SmsVerifyViewModel(
    private val userRepository: AccountRepository2,
    private val etcService: ReportApi,
) : ViewModel(), LiveDataHelper {

    /**
     * Holds an empty phone number with country code 82 until the init block replaces it with
     * cached user info.
     */
    private val stateFlow = MutableStateFlow<Pair<SmsVerifyState, SmsVerifyState>>(
        Pair(
            SmsVerifyState.MetadataChanged,
            SmsVerifyState.ShowAnimation(
                listOf(PhoneNumber("", "ko", 82, 0))
            )
        )
    )
    val state: LiveData<Pair<SmsVerifyState, SmsVerifyState>> = stateFlow.asLiveData()

    private val navigatorEventSource = SingleEventLiveData<SmsVerifyNavigatorEvent>()
    val navigatorEvent: LiveData<SmsVerifyNavigatorEvent> = navigatorEventSource

    private val timerEventSource = SingleEventLiveData<Long>()
    val timerEvent: LiveData<Long> = timerEventSource

    private val disposables = CompositeDisposable()
    /**
     * Counts successful code requests and is incremented only in request's success step.
     */
    private var attemptCount = 0
    private var expirationTimerJob: Job? = null
    /**
     * Bumped on each timer start so that an older, cancelled timer can tell it is stale. For
     * example, if startExpirationTimer(180) runs with generation 1 and is then called again with
     * generation 2, the first timer's onCompletion sees 1 != 2 and skips the InsType emit.
     */
    private var expirationTimerGeneration = 0

    init {
        // If loading fails, the error is only logged and the placeholder state stays.
        viewModelScope.launch {
            try {
                val userInfo = userRepository.getUserInfoFromCached()
                // A non-numeric countryCode makes toInt throw, which lands in the catch below. A
                // null country code falls back to 82.
                stateFlow.tryEmit(
                    Pair(
                        SmsVerifyState.MetadataChanged,
                        SmsVerifyState.ShowAnimation(
                            listOf(
                                PhoneNumber(
                                    userInfo.phone ?: "",
                                    "ko",
                                    userInfo.countryCode?.toInt() ?: 82,
                                    0
                                )
                            )
                        )
                    )
                )
            } catch (e: Exception) {
                Timber.e(e, "SmsVerify getUserinfo fail")
            }
        }
    }

    /**
     * Adds the subscription to disposables so onCleared disposes it, and returns the same instance
     * for chaining.
     */
    private fun <T : Disposable> T.bind(): T = apply { disposables.add(this) }

    // Network failures are reported to the navigator and the stream is parked; other errors propagate.
    internal fun handleError(attempt: Flowable<Throwable>): Flowable<Throwable> =
        attempt.flatMap { throwable ->
            if (throwable is IOException) {
                navigatorEventSource.postValue(SmsVerifyNavigatorEvent.ErrorDialog)
                // Flowable.never() parks retryWhen, so an IO failure neither retries nor reaches
                // the error steps below. Only the ErrorDialog event is sent.
                Flowable.never()
            } else {
                // Re-emitting as an error ends retryWhen and hands the throwable to the doOnError
                // step in request.
                Flowable.error(throwable)
            }
        }

    /**
     * Emits duration down to 0, waiting one second after each value. For example, duration 3 posts
     * 3, 2, 1, 0 over about four seconds and then switches the current state to InsType.
     */
    internal fun startExpirationTimer(duration: Int) {
        // Cancelling first keeps only one countdown posting ticks.
        expirationTimerJob?.cancel()
        val generation = ++expirationTimerGeneration
        expirationTimerJob = viewModelScope.launch {
            (duration downTo 0).asFlow()
                .onCompletion {
                    if (generation == expirationTimerGeneration) {
                        stateFlow.tryEmit(Pair(stateFlow.value.second, SmsVerifyState.InsType))
                    }
                }
                .collect { time ->
                    timerEventSource.postValue(time.toLong())
                    delay(1000)
                }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Only the Rx subscriptions need manual disposal, because coroutines in viewModelScope are
        // cancelled by ViewModel itself.
        disposables.dispose()
    }

    fun request(number: String) {
        val getData = stateFlow
        // getData is the same flow, so each later emit reads the current state at the moment it
        // runs.
        stateFlow.tryEmit(Pair(getData.value.second, SmsVerifyState.HideAnimation))
        disposables.apply {
            // Country code 82 is always sent, whatever the cached user info holds.
            etcService.verificationCode(82, number)
                .doOnError(VerificationErrorLogger)
                .retryWhen(::handleError)
                .doOnError {
                    if (it is HttpException) {
                        val errorModel = it.getGatewayError()
                        // Shows the gateway error message for HTTP failures, and the exception's
                        // own message for anything else.
                        stateFlow.tryEmit(Pair(getData.value.second, SmsVerifyState.PauseButtonVisibility(errorModel?.message)))
                    } else {
                        stateFlow.tryEmit(Pair(getData.value.second, SmsVerifyState.PauseButtonVisibility(it.message)))
                    }
                }
                .onErrorResumeNext(EmptyErrorFallback)
                .doOnSuccess {
                    stateFlow.tryEmit(Pair(getData.value.second, SmsVerifyState.ShowControls))
                    attemptCount++
                }
                .map(DurationMapper)
                .subscribe { startExpirationTimer(it!!) }
                .bind()
        }
    }

    /**
     * Maps failures as follows: HTTP 401 or error_code "V0001" gives Invalid, other HTTP errors
     * give PauseButtonVisibility with the gateway message, IOException gives ShowMediaControls,
     * and anything else gives HideControls.
     */
    fun submit(code: String) = viewModelScope.launch {
        stateFlow.tryEmit(Pair(stateFlow.value.second, SmsVerifyState.Loading))
        try {
            userRepository.updatePhoneNumber(code)
            navigatorEventSource.postValue(SmsVerifyNavigatorEvent.CardItem)
        } catch (e: Exception) {
            stateFlow.tryEmit(
                Pair(
                    stateFlow.value.second,
                    if (e is HttpException) {
                        val gatewayError = e.getGatewayError()
                        if (e.code() == 401 || gatewayError?.error_code == "V0001") {
                            SmsVerifyState.Invalid
                        } else {
                            SmsVerifyState.PauseButtonVisibility(gatewayError?.message)
                        }
                    } else if (e is IOException) {
                        SmsVerifyState.ShowMediaControls
                    } else {
                        SmsVerifyState.HideControls
                    }
                )
            )
        }
    }

    /**
     * Logs a fixed message and does not include the throwable.
     */
    private object VerificationErrorLogger : (Throwable) -> Unit {
        override fun invoke(throwable: Throwable) {
            Log.e("SmsVerifyViewModel", "Verification code request failed")
        }
    }

    private object EmptyErrorFallback : (Throwable) -> SingleSource<out VerificationCodeResp> {
        override fun invoke(throwable: Throwable): SingleSource<out VerificationCodeResp> =
            Single.never()
    }

    /**
     * Yields the response's duration, which may be null.
     */
    private object DurationMapper : (VerificationCodeResp) -> Int? {
        override fun invoke(resp: VerificationCodeResp): Int? = resp.duration
    }
}
