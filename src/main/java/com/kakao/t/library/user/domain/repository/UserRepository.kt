package com.kakao.t.library.user.domain.repository

import io.reactivex.Single
import kotlinx.coroutines.flow.Flow
import app.car2.Car
import app.car2.User

/**
 * Each entry names the screen a last-used vehicle is remembered for, so one screen's choice does
 * not overwrite another's.
 */
interface UserRepository {
    @Suppress("EnumEntryName")
    enum class EntryPoint {
        SIGN_UP,    // 회원가입
        MY_INFO,    // 내 정보
        DRIVER,     // 대리
        NAVI,       // 네비
        PARKING,    // 주차
        CAR_FIX,    // 정비
        CAR_WASH,   // 카워시
        HOME_MY_CAR // 홈에서 차량 선택
    }

    fun user(): Flow<User?>

    /**
     * 유저 정보 호출 SUSPEND 버전
     *
     * 데이터 소스에서 데이터를 호출하여 [user] Flow를 변화시킨다.
     *
     * @param forceRefresh true면 캐시 데이터 사용하지 않고 새로 호출
     * @return [User]
     * */
    suspend fun fetchUserSuspend(
        forceRefresh: Boolean
    ): User?

    /**
     * 유저 정보 호출 RxJava 버전
     *
     * 데이터 소스에서 데이터를 호출하여 [user] Flow를 변화시킨다.
     *
     * @param forceRefresh true면 캐시 데이터 사용하지 않고 새로 호출
     * @return [User]
     * */
    @Deprecated("fetchUserSuspend 쓸 것", ReplaceWith("fetchUserSuspend"))
    fun fetchUser(
        forceRefresh: Boolean
    ): Single<User>
    suspend fun updatePhoneNumber(
        countryCode: Int,
        localNumber: String,
        verificationCode: String
    )

    /**
     * Reads and writes a vehicle id per EntryPoint; both source and id are nullable.
     */
    fun setLastVehicle(source: EntryPoint?, id: String?)
    fun getLastVehicle(source: EntryPoint?): String?
    fun setLastRegisteredVehicle(id: String?)
    fun shouldLastVehicleIdSaved(id: String): Boolean

    suspend fun getVehicles(productCode: String?): List<Car>
    suspend fun getUserVerificationStatus(): Any?
    suspend fun getVehicleRecallInfo(): List<Any>
    fun setUser(user: User)
    fun clearFlow()
    fun updatePushToken(force: Boolean)
    fun resetPushTokenUpdateInterval()

    /**
     * Open so that callers can catch the locked and invalid-passcode cases together as one type.
     */
    open class PasscodeException(message: String) : RuntimeException(message)
    class PasscodeLockedException(message: String) : PasscodeException(message)
    class InvalidPasscodeException(message: String) : PasscodeException(message)
}
