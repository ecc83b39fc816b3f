/*
 * Implements the account repository over a user API, a floating-banner DAO, a health API and
 * Firebase, mostly by mapping between request/response types and domain models. A user-info load
 * works as a round trip: getUserInfo emits on refreshSignal, the collector started in init
 * debounces that signal and runs loadUserInfo, and loadUserInfo stores the user in cachedUserInfo
 * and broadcasts a result on userInfoFlow, where the caller is waiting. Drive themes are kept in
 * memory until a caller asks for a refresh. The service-blocking check turns Firebase task
 * callbacks into one suspend result through a chain of listener classes that share a single
 * continuation.
 */
package app.repository

import app.torravan.ApiContainer
import app.carowner.mapper.FolderMapper
import app.carowner.mapper.toDomainModel
import app.carowner.mapper.toSchemeAuthData
import app.config.server.AppConfig
import app.data.api.AccountRepository2
import app.db.dao.HomeFloatingBannerDao
import app.db.mapper.HomeFloatingBannerMapper
import app.home2.KakaoServerStatus
import app.home2.MapFloatingBanner
import app.identity.IdCards
import app.identity.SchemeAuthData
import app.identity.UserAgreement
import app.identity.UserInfo2
import app.lab.NaviSpecialDriveTheme
import app.navigation.param.SchemeApiAuthParams
import app.navigation.param.SchemeAuthParams
import app.network.api.HealthApi
import app.network.api.UserApi
import app.params.ClientInfoParams
import app.params.DeviceInfoParams
import app.place.MyPlaceInfo
import api.response.UserDriveThemeResp
import app.util2.resumeIfActive
import app.util4.DeviceUtils
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.FirebaseDatabase
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.first
import timber.log.Timber
import java.util.concurrent.CancellationException

/**
 * The default scope uses a SupervisorJob, so if one launched child fails, its siblings and the
 * long-lived refresh collector keep running.
 */
class UserRepositoryImpl(
    private val userService: UserApi,
    private val dao: HomeFloatingBannerDao,
    private val serviceBlockingService: HealthApi,
    private val userRepositoryScope: CoroutineScope = CoroutineScope(SupervisorJob()),
    private val pluginContext: ApiContainer
) : AccountRepository2 {
    /**
     * Written only after a successful userMe load in loadUserInfo. A failed load leaves the
     * previous value in place.
     */
    private var cachedUserInfo: UserInfo2? = null
    /**
     * Stays null until specialDriveThemeAvailable first succeeds, and nothing in this class clears
     * it.
     */
    private var cachedDriveThemes: List<NaviSpecialDriveTheme>? = null
    /**
     * Refresh requests from getUserInfo. Debounced, so calls within 500 ms of each other share one
     * userMe request. The last request is replayed, so one made before the collector below has
     * subscribed (the first call after creation) still starts a load instead of being dropped.
     */
    private val refreshSignal = MutableSharedFlow<Unit>(replay = 1)
    /**
     * This flow has no replay and no buffer. A result emitted while no caller is suspended in
     * first() is lost, and later callers wait for the next load instead.
     */
    private val userInfoFlow = MutableSharedFlow<UserInfoResult>()

    /**
     * Failures travel through the same flow as successes, so the waiting getUserInfo can rethrow
     * the original error.
     */
    sealed class UserInfoResult {
        data class Success(val userInfo: UserInfo2) : UserInfoResult()
        data class Fail(val error: Throwable) : UserInfoResult()
    }

    init {
        userRepositoryScope.launch {
            // Example: signals at 0, 200 and 400 ms produce a single load at about 900 ms, which
            // is 500 ms after the last one.
            refreshSignal.debounce(500)
                .collectLatest {
                    // The load is launched in the repository scope, not run inside the
                    // collectLatest block. A newer signal therefore does not cancel a load already
                    // in flight, and two loads can overlap.
                    userRepositoryScope.launch {
                        loadUserInfo()
                    }
                }
        }
    }

    private suspend fun loadUserInfo() {
        try {
            val userInfo = userService.userMe().toDomainModel()
            cachedUserInfo = userInfo
            userInfoFlow.emit(UserInfoResult.Success(userInfo))
        } catch (e: CancellationException) {
            throw e  // CancellationException은 다시 던져야 코루틴이 정상적으로 취소 처리됨
        } catch (e: Throwable) {
            Timber.e(e)
            // The Fail emit runs in its own coroutine, so loadUserInfo returns without waiting for
            // subscribers. The Success emit above suspends until all current subscribers have
            // received it.
            userRepositoryScope.launch {
                userInfoFlow.emit(UserInfoResult.Fail(e))
            }
        }
    }

    override suspend fun agreement(serviceCode: String?): List<UserAgreement> {
        // A null response gives an empty list.
        return userService.agreement(serviceCode)?.map { it.toDomainModel() } ?: listOf()
    }

    override suspend fun checkKakaoServer(): KakaoServerStatus {
        // Both a null and a false health result are reported as unhealthy.
        return if (pluginContext.userApi.kakaoTokenHealthCheck() == true) {
            KakaoServerStatus.KakaoServerHealthy
        } else {
            KakaoServerStatus.KakaoServerUnhealthy
        }
    }

    override suspend fun getCachedHomeFloatingBanners(): List<String> {
        // Only the stored banner ids are returned; the other entity fields are dropped.
        return dao.getAllHomeFloatingBanners().map { it.id }
    }

    override fun getDeviceUUID(): String? {
        return DeviceUtils.getDeviceUUID()
    }

    override suspend fun getTplace(): List<MyPlaceInfo> {
        val p = userService.getUserHomeWorkPlaceFromT()
        // A null place list becomes an empty list before mapping.
        return p.orEmpty().map { FolderMapper.toDomainModel(it) }
    }

    /**
     * Each call starts a fresh load and then takes the next result of any load. A load started by
     * another caller inside the same debounce window answers this call too, and a Fail result is
     * rethrown here.
     */
    override suspend fun getUserInfo(): UserInfo2 {
        // 즉시 새로운 refresh를 요청
        userRepositoryScope.launch {
            refreshSignal.emit(Unit)
        }

        // 새로운 데이터가 오면 이건 이제 cache가 아니여야함;
        return when (val result = userInfoFlow.first()) {
            is UserInfoResult.Success -> result.userInfo
            is UserInfoResult.Fail -> throw result.error
        }
    }

    override suspend fun getUserInfoFromCached(): UserInfo2 {
        // If nothing is cached and the network load fails, the exception from getUserInfo reaches
        // the caller.
        return cachedUserInfo ?: getUserInfo() // 캐싱이 없다면
    }

    /**
     * Never starts a load. Returns null until the first successful load.
     */
    override fun getUserInfoOnlyCache(): UserInfo2? {
        return cachedUserInfo
    }

    override suspend fun idCards(): IdCards {
        // Each card is mapped only when the response contains it, so absent cards stay null in the
        // result.
        val orig = userService.idCards()
        return IdCards(
            disabilityCard = orig.disabilityCard?.run {
                IdCards.DisabilityCard(
                    name = name,
                    grade = grade,
                    birthday = birthday
                )
            },
            driverLicenseCard = orig.driverLicenseCard?.run {
                IdCards.DriverLicenseCard(
                    licenseNumber = licenseNumber,
                    licenseTypes = licenseTypes,
                    productCode = productCode,
                    valid = valid,
                    name = name,
                    residentRegistrationNumberPrefix = residentRegistrationNumberPrefix,
                    faceImgFileUrl = faceImgFileUrl,
                    status = status,
                    createdAt = createdAt,
                    updatedAt = updatedAt
                )
            },
            nationalMeritCard = orig.nationalMeritCard?.run {
                IdCards.NationalMeritCard(
                    name = name,
                    status = status,
                    grade = grade,
                    birthday = birthday
                )
            }
        )
    }

    override suspend fun isServiceBlockingSituation(): Boolean {
        // The coroutine resumes with true only when the anonymous sign-in succeeds and the stored
        // isBlocking value reads as Boolean true. Sign-in failure, cancellation, a missing or
        // non-Boolean value, and any exception all resume with false.
        return suspendCancellableCoroutine { cont ->
            FirebaseAuth.getInstance().signInAnonymously()
                .addOnCompleteListener(FirebaseSignInListener(cont))
                .addOnCanceledListener(SignInCanceledListener(cont))
        }
    }

    private class FirebaseSignInListener(
        private val cont: CancellableContinuation<Boolean>
    ) : OnCompleteListener<AuthResult> {
        override fun onComplete(authResult: Task<AuthResult>) {
            if (authResult.isSuccessful) {
                // Debug and release builds read separate subtrees of the database, so each build
                // can be blocked on its own.
                val branchName = if (AppConfig.DEBUG_BUILD) "debug" else "release"
                val databaseRef =
                    FirebaseDatabase.getInstance().getReference(branchName)
                // This second read is chained inside the sign-in callback, so the continuation is
                // resumed by whichever listener finishes the chain first.
                databaseRef.child("isBlocking")
                    .get()
                    .addOnCompleteListener(BlockingValueListener(cont))
                    .addOnCanceledListener(BlockingCanceledListener(cont))
            } else {
                resumeIfActive(cont, false)
            }
        }
    }

    private class SignInCanceledListener(
        private val cont: CancellableContinuation<Boolean>
    ) : OnCanceledListener {
        override fun onCanceled() {
            resumeIfActive(cont, false)
        }
    }

    private class BlockingValueListener(
        private val cont: CancellableContinuation<Boolean>
    ) : OnCompleteListener<DataSnapshot> {
        override fun onComplete(databaseResult: Task<DataSnapshot>) {
            try {
                // Reading result on a failed task throws, and the catch below turns that into
                // false. A value that is missing or not a Boolean also counts as false.
                val isBlocking = (databaseResult.result.value as? Boolean) ?: false
                if (databaseResult.isSuccessful && isBlocking) {
                    resumeIfActive(cont, true)
                } else {
                    resumeIfActive(cont, false)
                }
            } catch (e: Exception) {
                // The error is not rethrown. The caller always gets a Boolean from this path.
                e.printStackTrace()
                resumeIfActive(cont, false)
            }
        }
    }

    private class BlockingCanceledListener(
        private val cont: CancellableContinuation<Boolean>
    ) : OnCanceledListener {
        override fun onCanceled() {
            resumeIfActive(cont, false)
        }
    }

    /**
     * Calls userMe directly, bypassing the debounce and shared flow, and does not update
     * cachedUserInfo.
     */
    override suspend fun loginUserMe(): UserInfo2 {
        return userService.userMe().toDomainModel()
    }

    override suspend fun saveHomeFloatingBanner(banner: MapFloatingBanner) {
        // The banner is converted to a database entity before it is saved.
        dao.saveHomeFloatingBanner(HomeFloatingBannerMapper.toEntity(banner))
    }

    override suspend fun schemeAuthKakaoSdk(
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
    ): SchemeAuthData {
        // The flat arguments are grouped into nested device and client info objects. Nullable
        // arguments are passed through unchanged.
        return userService.schemeAuth(
            SchemeAuthParams(
                appKey = appKey,
                schemeVer = schemeVersion,
                schemeUri = schemeUri,
                schemeParam = schemeParam,
                extras = extras,
                userId = userId,
                deviceInfo = DeviceInfoParams(
                    id = deviceId,
                    os = os,
                    osVersion = osVersion,
                    model = model,
                    device = device
                ),
                clientInfo = ClientInfoParams(
                    client = client,
                    version = clientVersion,
                    sdkVersion = clientSdkVersion,
                    status = clientStatus
                ),
                adId = adId,
                adIdEnabled = adIdEnabled
            )
        ).toSchemeAuthData()
    }

    override suspend fun schemeAuthNoLogin(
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
    ): SchemeAuthData {
        // Builds the same device and client info as schemeAuthKakaoSdk, but sends an API key and
        // API name instead of the scheme fields.
        return userService.schemeApiAuth(
            SchemeApiAuthParams(
                apiKey = apikey,
                api = api,
                userId = userId,
                deviceInfo = DeviceInfoParams(
                    id = deviceId,
                    os = os,
                    osVersion = osVersion,
                    model = model,
                    device = device
                ),
                clientInfo = ClientInfoParams(
                    client = client,
                    version = clientVersion,
                    sdkVersion = clientSdkVersion,
                    status = clientStatus
                ),
                adId = adId,
                adIdEnabled = adIdEnabled
            )
        ).toSchemeAuthData()
    }

    override suspend fun serverHealthCheck() {
        // The response is discarded. An exception thrown by the call reaches the caller.
        serviceBlockingService.serverHealthCheck()
    }

    override suspend fun specialDriveThemeAvailable(needToRefresh: Boolean): List<NaviSpecialDriveTheme> {
        // Builds the request from the known theme codes. NOT_DEFINED maps to null and is skipped,
        // so the request names only the three defined themes.
        val themeNames = NaviSpecialDriveTheme.ThemeCode.values().mapNotNull {
            when (it) {
                NaviSpecialDriveTheme.ThemeCode.CHOONSIC -> UserDriveThemeResp.ThemeStyle.FriendsChoonSik.codeName
                NaviSpecialDriveTheme.ThemeCode.JORDY -> UserDriveThemeResp.ThemeStyle.FriendsJordy.codeName
                NaviSpecialDriveTheme.ThemeCode.LOVELY_APEACH -> UserDriveThemeResp.ThemeStyle.FriendsLovelyApeach.codeName
                NaviSpecialDriveTheme.ThemeCode.NOT_DEFINED -> null
            }
        }

        val cached = cachedDriveThemes
        // Goes to the network when a refresh is requested or when nothing has been cached yet.
        if (needToRefresh || cached == null) {
            val apiResult = userService.userDriveThemeAvailable(themes = themeNames)
            val themesList = apiResult.resp
            return themesList.map {
                // Codes the server returns that are not known here map to NOT_DEFINED instead of
                // failing.
                val code = when (it.code) {
                    UserDriveThemeResp.ThemeStyle.FriendsChoonSik.codeName -> NaviSpecialDriveTheme.ThemeCode.CHOONSIC
                    UserDriveThemeResp.ThemeStyle.FriendsJordy.codeName -> NaviSpecialDriveTheme.ThemeCode.JORDY
                    UserDriveThemeResp.ThemeStyle.FriendsLovelyApeach.codeName -> NaviSpecialDriveTheme.ThemeCode.LOVELY_APEACH
                    else -> NaviSpecialDriveTheme.ThemeCode.NOT_DEFINED
                }
                val status = when (it.status) {
                    UserDriveThemeResp.ThemeStatus.Deprecated -> NaviSpecialDriveTheme.ThemeStatus.DEPRECATED
                    UserDriveThemeResp.ThemeStatus.Fail -> NaviSpecialDriveTheme.ThemeStatus.FAIL
                    UserDriveThemeResp.ThemeStatus.NotExposed -> NaviSpecialDriveTheme.ThemeStatus.NOT_EXPOSED
                    UserDriveThemeResp.ThemeStatus.OK -> NaviSpecialDriveTheme.ThemeStatus.OK
                }
                NaviSpecialDriveTheme(
                    code = code,
                    status = status,
                    themeGuideUrl = it.themeGuideUrl
                )
            }.also {
                // The cache is written only after every item has been mapped. If the call or the
                // mapping throws, the old cache stays as it was.
                cachedDriveThemes = it
            }
        } else {
            // An empty list from an earlier load is non-null, so it is still served from the
            // cache.
            return cached
        }
    }

    override suspend fun updateAgreement(codes: List<String>) {
        userService.updateAgreement(codes = codes)
    }

    override suspend fun updatePhoneNumber(verificationCode: String) {
        userService.updateUserPhoneNum(verificationCode)
    }

    override suspend fun wakeUp() {
        userService.wakeUp()
    }
}
