/*
 * Implements the user repository on top of a remote user service and app preferences, keeping an
 * in-memory vehicle list and a state flow of the current user. Fetching or updating the user
 * stores it in preferences through setUser, which also publishes it to the flow returned by
 * user(). Vehicle lists come from the cache when present, otherwise from the service, and each
 * fetched list resets the stored last vehicle if that vehicle is no longer listed. Per-entry-point
 * last vehicles are plain preference reads and writes.
 */
package user

import android.content.Context
import app.auth3.AuthManager2
import com.kakao.t.library.searchhistory.SearchHistoryRepository
import com.kakao.t.library.user.data.model.remote.toUser
import com.kakao.t.library.user.domain.repository.UserRepository
import com.kakao.t.library.user.domain.repository.UserRepository.EntryPoint
import com.kakao.t.library.user.domain.repository.UserRepository.EntryPoint.DRIVER
import com.kakao.t.library.user.domain.repository.UserRepository.EntryPoint.HOME_MY_CAR
import com.kakao.t.library.user.domain.repository.UserRepository.EntryPoint.NAVI
import com.kakao.t.library.user.domain.repository.UserRepository.EntryPoint.PARKING
import com.kakao.t.util.Cached
import app.resources.provider.AppScope
import app.resources.provider.PhoneNumberUtil
import io.reactivex.Single
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.rxSingle
import app.car2.Car
import app.car2.User2
import app.car2.toCar
import app.preferences.AppPreferences
import api.SdkUserService
import timber.log.Timber

class UserRepositoryImpl internal constructor(
    private val searchHistoryStorage: SearchHistoryRepository,
    private val deviceIdentity: String,
    private val authManager: AuthManager2,
    private val localCache: AppPreferences,
    private val sdkUserService: SdkUserService,
    private val context: Context,
    private val phoneNumberUtil: PhoneNumberUtil
) : UserRepository {

    /**
     * Holds the last fetched vehicle list; while its value is null, getVehicles goes to the
     * service.
     */
    private val vehicleCache = Cached<List<Car>>()

    /**
     * Current user as seen by collectors of user(); starts null and is reset to null by clearFlow.
     */
    private val userState = MutableStateFlow<User2?>(null)

    private fun updateVehicles(vehicles: List<Car>) {
        vehicleCache.value = vehicles
        val lastSelected = localCache.lastVehicle
        // If the stored last vehicle id is not in the new list, it becomes the first vehicle's id,
        // or null when the list is empty.
        if (vehicles.find { lastSelected == it.id } == null) {
            localCache.lastVehicle = vehicles.firstOrNull()?.id
        }
    }

    override fun clearFlow() {
        userState.update { null }
    }

    fun clearUserData() {
        vehicleCache.value = null
        authManager.logout()
        localCache.clear()

        // Runs in a coroutine, so search history may still be clearing after this method returns.
        AppScope.launch {
            searchHistoryStorage.clear()
        }
    }

    @Deprecated(
        "fetchUserSuspend 쓸 것", ReplaceWith(
            "fetchUserSuspend"
        )
    )
    override fun fetchUser(forceRefresh: Boolean): Single<User2> =
        rxSingle { fetchUserSuspend(forceRefresh) }

    override suspend fun fetchUserSuspend(forceRefresh: Boolean): User2 {
        // Preferences are used only when forceRefresh is false and a user is stored; otherwise the
        // service result is saved through setUser.
        val user = localCache.user.takeIf { !forceRefresh && it != null }
            ?: sdkUserService.me().toUser().apply {
                setUser(this)
            }

        // Published even on a preferences hit, so the flow holds the user without a network call.
        userState.update { user }

        return user
    }

    override fun getLastVehicle(source: EntryPoint?): String? =
        when (source) {
            DRIVER -> localCache.lastVehicleDriver
            NAVI -> localCache.lastVehicleNavi
            PARKING -> localCache.lastVehicleParking
            HOME_MY_CAR -> localCache.lastVehicleMyCar
            else -> null
        }

    override suspend fun getUserVerificationStatus(): Any {
        throw UnsupportedOperationException()
    }

    override suspend fun getVehicleRecallInfo(): List<Any> =
        throw UnsupportedOperationException()

    override suspend fun getVehicles(productCode: String?): List<Car> =
        vehicleCache.value.takeIf { it != null } ?: sdkUserService.cars(productCode).map { it.toCar() }
            .let { updateVehicles(it); it }

    override fun resetPushTokenUpdateInterval() {}

    override fun setLastRegisteredVehicle(id: String?) {
        localCache.lastRegisteredVehicleId = id
    }

    override fun setLastVehicle(source: EntryPoint?, id: String?) {
        when (source) {
            DRIVER -> localCache.lastVehicleDriver = id
            NAVI -> localCache.lastVehicleNavi = id
            PARKING -> localCache.lastVehicleParking = id
            HOME_MY_CAR -> localCache.lastVehicleMyCar = id
            else -> {}
        }
    }

    override fun setUser(user: User2) {
        localCache.user = user
        userState.update { user }
    }

    override fun shouldLastVehicleIdSaved(id: String): Boolean {
        try {
            // Example: id "12" with stored "7" gives true; with nothing stored, any id above -1
            // passes. A non-numeric id or stored value is logged and yields false.
            return id.toLong() > (localCache.lastRegisteredVehicleId?.toLong() ?: -1)
        } catch (e: Exception) {
            Timber.e(e)
        }
        return false
    }

    override suspend fun updatePhoneNumber(countryCode: Int, localNumber: String, verificationCode: String) {
        // The country code and local number are joined as "+<code><number>" and parsed; a null
        // result throws IllegalArgumentException before any service call.
        requireNotNull(phoneNumberUtil.create("+$countryCode$localNumber", null)) {
            "phone number is null"
        }.let {
            sdkUserService.phone(
                countryCode = it.countryCode,
                localNumber = it.number,
                verificationCode = verificationCode,
                deviceId = deviceIdentity
            )
                .toUser()
                .apply {
                    setUser(this)
                }
        }
    }

    override fun updatePushToken(force: Boolean) {}

    override fun user(): Flow<User2?> = userState
}
