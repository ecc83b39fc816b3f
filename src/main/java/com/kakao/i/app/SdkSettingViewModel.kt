/*
 * Backs an SDK settings screen: each fetch writes its result or its error into a private
 * MutableLiveData, and the screen observes the matching read-only LiveData. Calls on `api` are Rx
 * subscriptions that are added to compositeDisposable, and onCleared disposes them. Calls through
 * accountRepository run as coroutines in viewModelScope. fetchAccountLink starts fetchMelonProduct
 * for linked accounts, and removeAccountLink clears that product again. fetchSystemSync sends a
 * settings request and then polls the store returned by TelteVio.getFavor() until the voice and
 * tone lists appear.
 */
package com.kakao.i.app

import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.kakao.i.TelteVio
import com.kakao.i.app.items.AccountLink
import com.kakao.i.app.repository.AccountRepository
import com.kakao.i.appserver.ApiException
import com.kakao.i.appserver.api
import com.kakao.i.appserver.response.MelonProductsResult
import com.kakao.i.appserver.response.RecommendationGroup
import com.kakao.i.appserver.response.ToneType
import com.kakao.i.appserver.response.UserProfile
import com.kakao.i.appserver.response.VoiceType
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import app.launch.fromJson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import com.google.gson.reflect.TypeToken
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber

@Keep
class SdkSettingViewModel : ViewModel() {
    /**
     * Holds every Rx subscription made by this view model, so that all of them are disposed
     * together in onCleared.
     */
    private var compositeDisposable = CompositeDisposable()

    private val _isWakeupEnabled = MutableLiveData<Boolean>()
    val isWakeupEnabled: LiveData<Boolean> = _isWakeupEnabled

    private val _accountLinks = MutableLiveData<List<AccountLink>>()
    val accountLinks: LiveData<List<AccountLink>> = _accountLinks

    private val _getAccountLinkError = MutableLiveData<Throwable>()
    val getAccountLinkError: LiveData<Throwable> = _getAccountLinkError

    private val _melonProduct = MutableLiveData<MelonProductsResult>()
    val melonProduct: LiveData<MelonProductsResult> = _melonProduct

    private val _getMelonProductsError = MutableLiveData<Throwable>()
    val getMelonProductsError: LiveData<Throwable> = _getMelonProductsError

    private val _recommendations = MutableLiveData<List<RecommendationGroup>>()
    val recommendations: LiveData<List<RecommendationGroup>> = _recommendations

    /**
     * Created once for each view model; every account-link coroutine below goes through this
     * instance.
     */
    private val accountRepository = AccountRepository(TelteVio.getFavor(), api)

    private val _accountInfo = MutableLiveData<UserProfile>()
    val accountInfo: LiveData<UserProfile> = _accountInfo

    private val _voiceType = MutableLiveData<String>()
    val voiceType: LiveData<String> = _voiceType

    /**
     * Reads the JSON array stored under favorKey and parses it as List<T>. T must be reified
     * because TypeToken.getParameterized needs T's class at runtime. Any throwable, such as
     * malformed JSON, gives null instead of an exception.
     */
    @Suppress("TooGenericExceptionCaught")
    private inline fun <reified T> availableTypes(favorKey: String): List<T>? {
        return try {
            val json = TelteVio.getFavor()[favorKey, ""]
            val token = TypeToken.getParameterized(List::class.java, T::class.java)
            json.fromJson(token.type)
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * Returns the entry whose mapped name equals the stored value, or else the first entry. For
     * example, stored "b" with names [a, b] gives b, and stored "z" gives a. An empty list gives
     * null.
     */
    private fun <T> currentType(list: List<T>, favorKey: String, nameMapper: (T) -> String): T? {
        val current = TelteVio.getFavor()[favorKey, ""]
        return list.firstOrNull { nameMapper(it) == current }
            ?: list.firstOrNull()
    }

    fun setWakeUpEnabled(enable: Boolean) {
        _isWakeupEnabled.value = enable
    }

    /**
     * Only fetchAccountLink calls this. A success and a failure go to separate LiveData, so the
     * screen can react to each one.
     */
    private fun fetchMelonProduct() {
        api.getMyProducts()
            .subscribeBy(
                onError = {
                    LOG.e(it)
                    _getMelonProductsError.value = it
                },
                onSuccess = {
                    LOG.d("fetch melon product : $it")
                    _melonProduct.value = it
                }
            )
            .addTo(compositeDisposable)
    }

    /**
     * Returns the Disposable so the caller can cancel early; it is also tracked in
     * compositeDisposable. On error, accountInfo keeps its previous value.
     */
    fun fetchAccountInfo(): Disposable =
        api.getUserSDK(false)
            .subscribeBy(
                onSuccess = {
                    _accountInfo.value = it.profile
                },
                onError = {}
            )
            .addTo(compositeDisposable)

    fun fetchAccountLink() {
        viewModelScope.launch {
            try {
                // The coroutine runs on viewModelScope's default main dispatcher, so setting
                // .value directly is allowed here.
                val linkResult = accountRepository.getAccountLinks(TelteVio.getAIID())

                _accountLinks.value = linkResult

                // Each link whose result has rawData and whose provider is named "melon" starts
                // one fetchMelonProduct call, so two such links start two fetches.
                linkResult.forEach { accountLink ->
                    if (accountLink.result?.rawData != null) {
                        when (accountLink.provider.name) {
                            "melon" -> fetchMelonProduct()
                        }
                    }
                }
            } catch (e: Exception) {
                // On any Exception, accountLinks is left unchanged and the error goes to its own
                // LiveData.
                Timber.e(e)
                _getAccountLinkError.value = e
            }
        }
    }

    /**
     * A failure is only logged, and recommendations keeps its previous value.
     */
    fun fetchRecommendations() =
        api.getRecommendationsSdk()
            .subscribeBy(
                onSuccess = { _recommendations.value = it.contents },
                onError = { e -> SdkSettingActivity.LOG.w(e) }
            )
            .addTo(compositeDisposable)

    fun fetchSystemSync() {
        val systemController = TelteVio.getSuite().systemController
        // The request is sent first. The coroutine below does not receive its result; it watches
        // the store for the two type lists.
        systemController.requestMissingSettings(TelteVio.getAIID())
        viewModelScope.launch(Dispatchers.IO) {
            // If both lists are still blank after 5 s, withTimeout throws a CancellationException.
            // The launch ends quietly and voiceType stays unchanged.
            withTimeout(5000) {
                // Poll until both type lists are stored, then show the current selection.
                delay(100)
                // The loop checks every 100 ms, which is about 50 checks before the timeout.
                while (true) {
                    val availableVoiceTypes = TelteVio.getFavor()["availableVoiceTypes", ""]
                    val availableToneTypes = TelteVio.getFavor()["availableToneTypes", ""]
                    if (availableVoiceTypes.isNotBlank() && availableToneTypes.isNotBlank()) {
                        // LiveData.value may only be set on the main thread, so parsing and
                        // posting happen there.
                        withContext(Dispatchers.Main) {
                            val voiceTypes = availableTypes<VoiceType>("availableVoiceTypes")
                            val languages = availableTypes<ToneType>("availableToneTypes")

                            val voiceType: VoiceType? = voiceTypes?.let { types ->
                                currentType(types, "voiceType") { it.value }
                            }

                            val language: ToneType? = languages?.let { types ->
                                currentType(types, "toneType") { it.value }
                            }

                            // A voice name "A" with tone "B" gives "A, B". A null tone gives "A",
                            // and both null give an empty string.
                            _voiceType.value = listOfNotNull(voiceType?.name, language?.name).joinToString(", ")
                        }
                        break
                    }
                    delay(100)
                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Only the Rx work needs disposing here; the ViewModel cancels viewModelScope coroutines
        // itself.
        compositeDisposable.dispose()
    }

    fun removeAccountLink(path: String, name: String, success: (Boolean) -> Unit) {
        viewModelScope.launch {
            try {
                accountRepository.removeAccountLink(path, name)
                // The product is cleared after any successful removal, whatever the link name. If
                // an exception occurs, it keeps its value and the callback gets false.
                _melonProduct.value = null
                success(true)
            } catch (e: Exception) {
                Timber.e(e)
                success(false)
            }
        }
    }

    /**
     * The first flag is the activation returned by the server.
     */
    fun setAccountLinkActivation(accountLink: AccountLink, enable: Boolean, result: ((Boolean, Boolean) -> Unit)) {
        viewModelScope.launch {
            try {
                val config = accountRepository.setAccountLinkActivation(accountLink, TelteVio.getAIID(), enable)
                val melonResult = accountLink.result!!
                // The returned config becomes the result's only application, so the AccountLink
                // already shown reflects it without another fetch.
                melonResult.applications = listOf(config)
                // The second flag is true when the call succeeded. An API error, code 10403
                // among them, reports false for both flags.
                result(config.activation, true)
            } catch (e: ApiException) {
                // The LOST_LINK case differs from other API errors only in that it skips the log.
                if (ApiException.isCode(e, ApiException.LOST_LINK)) {
                    result(false, false)
                } else {
                    Timber.e(e)
                    result(false, false)
                }
            }
        }
    }

    companion object {
        /**
         * The getter calls Timber.tag each time LOG is used, so the tag applies to that single
         * logging call.
         */
        val LOG: Timber.Tree
            get() = Timber.tag("SdkSettingViewModel")
    }
}
