/*
 * Declares the account contract of the data layer: loading the user through network, cached and
 * cache-only paths, terms agreements, server liveness checks, scheme-parameter authentication, and
 * lookups for places, ID cards, home banners and drive themes. Most members suspend and need a
 * coroutine, while getUserInfoOnlyCache and getDeviceUUID can be called directly.
 */
package app.data.api

import app.home2.ServerStatus
import app.home2.MapFloatingBanner
import app.identity.IdCards
import app.identity.SchemeAuthData
import app.identity.UserAgreement
import app.identity.UserInfo2
import app.lab.NaviSpecialDriveTheme
import app.place.MyPlaceInfo

interface AccountRepository2 {

    /**
     * Each value holds a standard HTTP status: 401 Unauthorized, 403 Forbidden, 423 Locked, 426
     * Upgrade Required.
     */
    enum class ServiceErrorCode(val value: Int) {
        EXPIRED_TOKEN(401),
        REQUIRE_CONDITIONS_AGREED(403),
        REQUIRE_DORMANT_ACCOUNT(423),
        REQUIER_FORCE_UPDATE(426)
    }
    suspend fun loginUserMe(): UserInfo2?
    suspend fun getUserInfo(): UserInfo2?
    suspend fun getUserInfoFromCached(): UserInfo2
    /**
     * Neither suspends nor promises a user, unlike getUserInfoFromCached, so callers must handle
     * null.
     */
    fun getUserInfoOnlyCache(): UserInfo2?
    suspend fun agreement(serviceCode: String? = null): List<UserAgreement>



    /**
     * These two return Unit, so their outcome reaches the caller only by returning normally or by
     * throwing.
     */
    suspend fun wakeUp()
    suspend fun serverHealthCheck()
    suspend fun checkKakaoServer(): ServerStatus

    suspend fun isServiceBlockingSituation(): Boolean

   
    /**
     * Returns a nullable SchemeAuthData, whereas schemeAuthNoLogin declares a non-null result.
     */
    suspend fun schemeAuthKakaoSdk(
        appKey: String?,
        schemeVersion: String?,
        schemeUri: String?,
        schemeParam: String?,
        extras: String?,
        userId: String?,
        deviceId: String?,
        os: String,
        osVersion: String,
        model: String,
        device: String,
        client: String,
        clientVersion: String,
        clientSdkVersion: String,
        clientStatus: String,
        adId: String?,
        adIdEnabled: Boolean
    ): SchemeAuthData?

    /** 스키마 파라미터 인증 요청 */
    suspend fun schemeAuthNoLogin(
        apikey: String?,
        api: String?,
        userId: String?,
        deviceId: String?,
        os: String,
        osVersion: String,
        model: String,
        device: String,
        client: String,
        clientVersion: String,
        clientSdkVersion: String,
        clientStatus: String,
        adId: String?,
        adIdEnabled: Boolean
    ): SchemeAuthData

    fun getDeviceUUID(): String?

    suspend fun getTplace(): List<MyPlaceInfo>?
    suspend fun idCards(): IdCards
    suspend fun getCachedHomeFloatingBanners(): List<String>
    suspend fun saveHomeFloatingBanner(banner: MapFloatingBanner)
    /**
     * A call with no argument passes true for needToRefresh.
     */
    suspend fun specialDriveThemeAvailable(needToRefresh: Boolean = true): List<NaviSpecialDriveTheme>
    suspend fun updateAgreement(codes: List<String>)
    suspend fun updatePhoneNumber(verificationCode: String)
}
