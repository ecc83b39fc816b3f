/*
 * Exposes profile and account fields as LiveData for a screen, and runs logout with a progress
 * flag and a completion event. `update()` starts one coroutine that reads the nickname, account
 * and image URL from `kakaoStore`, then suspends to read cached user info from `userRepository`
 * and post a formatted phone number. `logout()` awaits `clearSession` and then `logoutUseCase` in
 * that order, posting to `logoutEvent` and toggling `showProgressDialog` around them. Koin
 * resolves the collaborators lazily on first use, except `phoneUtil`, which resolves a `Context`
 * when the object is built.
 */
package app.account.profile

import app.livedata.update
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.mp.KoinPlatformTools
import io.reactivex.disposables.CompositeDisposable

import app.data.api.AccountRepository2 as AccountRepository
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import io.michaelrocks.libphonenumber.android.NumberParseException
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import app.navi.settings2.NaviSettingRepository
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import app.livedata.LiveDataHelper
import logout.LogoutUseCase
import session.ClearSession
import app.navi.settings3.UserSettings
import timber.log.Timber

class ProfileViewModel(
    private val userRepository: AccountRepository
): ViewModel(), KoinComponent, LiveDataHelper {

    val kakaoNickName: LiveData<String> = MutableLiveData()
    val kakaoAccount: LiveData<String> = MutableLiveData()
    val kakaoProfileImageUrl: LiveData<String> = MutableLiveData()
    val clientNumber: LiveData<String> = MutableLiveData()

    /**
     * Starts as false so observers see "no phone" until `updateUserPhone` finishes.
     */
    val isPhoneNumberExist: LiveData<Boolean> = MutableLiveData(false)
    val phoneNumber: LiveData<String> = MutableLiveData()

    val logoutEvent: LiveData<Unit> = MutableLiveData()
    val showProgressDialog: LiveData<Boolean> = MutableLiveData()

    // Dependencies are resolved from the Koin scope on first access
    private val kakaoStore: NaviSettingRepository by lazy(KoinPlatformTools.defaultLazyMode()) {
        val component: KoinComponent = this
        (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope)
            .get<NaviSettingRepository>(NaviSettingRepository::class, null, null)
    }
    private val userSettings: UserSettings by lazy(KoinPlatformTools.defaultLazyMode()) {
        val component: KoinComponent = this
        (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope)
            .get<UserSettings>(UserSettings::class, null, null)
    }
    private val clearSession: ClearSession by lazy(KoinPlatformTools.defaultLazyMode()) {
        val component: KoinComponent = this
        (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope)
            .get<ClearSession>(ClearSession::class, null, null)
    }
    private val logoutUseCase: LogoutUseCase by lazy(KoinPlatformTools.defaultLazyMode()) {
        val component: KoinComponent = this
        (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope)
            .get<LogoutUseCase>(LogoutUseCase::class, null, null)
    }

    /**
     * Built eagerly with `run` rather than `lazy`, so construction fails at once if Koin has no
     * `Context`.
     */
    private val phoneUtil = run {
        val component: KoinComponent = this
        PhoneNumberUtil.createInstance(
            (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope)
                .get<Context>(Context::class, null, null)
        )
    }
    private val disposables = CompositeDisposable()

    private fun updateKakaoAccount() {
        update(kakaoAccount, kakaoStore.kakaoAccount.orEmpty())
    }

    private fun updateKakaoNickName() {
        update(kakaoNickName, kakaoStore.kakaoNickName.orEmpty())
    }

    private fun updateProfileImage() {
        update(kakaoProfileImageUrl, kakaoStore.kakaoProfileImageUrl)
    }

    /**
     * Parses against the region that libphonenumber maps to `countryCode` and returns the NATIONAL
     * format. Only `NumberParseException` is caught, and then the raw input is returned unchanged;
     * any other exception reaches the caller's catch.
     */
    private fun formatNationalNumber(number: String, countryCode: Int): String {
        return try {
            with(phoneUtil) {
                val formatNumber = parse(number, getRegionCodeForCountryCode(countryCode))
                format(formatNumber, PhoneNumberUtil.PhoneNumberFormat.NATIONAL)
            }
        } catch (e: NumberParseException) {
            Timber.e("WRONG NUMBER!\nNumber: \"$number\", countryCode: $countryCode")
            number
        }
    }

    private suspend fun updateUserPhone() {
        // `clientNumber` is posted only when `userId` is non-null; otherwise it keeps its earlier
        // value.
        kakaoStore.userId?.run {
            update(clientNumber, this)
        }

        // If reading the cache fails, neither `phoneNumber` nor `isPhoneNumberExist` is posted,
        // and both stay at their previous values.
        try {
            val userInfo = userRepository.getUserInfoFromCached()
            // 82 is the country calling code used for formatting
            val fomatted = userInfo.phone?.run {
                formatNationalNumber(this, 82)
            }.orEmpty()
            update(phoneNumber, fomatted)
            // Checks the raw stored phone, not the formatted text, so an unparseable number still
            // counts as existing.
            update(isPhoneNumberExist, !userInfo.phone.isNullOrEmpty())
        } catch (e:Exception) {
            Timber.e(e, "updateUserError")
        }
    }

    /**
     * Overloads the inherited two-argument `update`. The steps run in sequence in one coroutine,
     * and the returned Job lets a caller wait for or cancel the refresh.
     */
    fun update() = viewModelScope.launch {
        updateKakaoNickName()
        updateKakaoAccount()
        updateProfileImage()
        updateUserPhone()
    }

    fun logout() {
        viewModelScope.launch {
            try {
                update(showProgressDialog, true)
                // Session clearing must succeed first: if it throws, `awaitLogout` is skipped and
                // the catch posts null instead of Unit.
                awaitClearSession()
                val event = logoutEvent
                awaitLogout()
                update(event, Unit)
            } catch (e: Throwable) {
                Timber.e(e)
                update(logoutEvent, null)
            } finally {
                // Runs on success, on failure and on cancellation, so the progress dialog flag is
                // always reset.
                update(showProgressDialog, false)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    /**
     * Awaiting the Rx result turns its error into a thrown exception, which the try block in
     * `logout` then catches.
     */
    private suspend fun awaitClearSession() {
        clearSession().await()
    }

    private suspend fun awaitLogout() {
        logoutUseCase().await()
    }
}
