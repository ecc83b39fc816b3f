/*
 * Backs the "more" screen by holding five StateFlows (user, notice banner, car info, version, dev
 * mode) that the screen observes. update() starts three coroutine loaders on viewModelScope and
 * computes version info synchronously. Each loader catches its own failure, rethrows cancellation
 * and logs anything else, leaving that flow's previous value in place. getMenuInfo is a separate
 * suspend lookup that turns a menu id into badge, visibility or on/off state from the injected
 * checks and settings. The hide methods clear badges by writing timestamps or flags into
 * AppSettings.
 */
package app.more

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.torravan.ApiContainer
import app.config.server.AppConfig
import app.data.api.BannerRepository
import app.data.api.NotificationRepository
import app.drive.common.DateFormatter
import app.drive.common.compareVersionStrings
import app.more2.MoreCarInfo
import app.more2.MoreInUseNoticeInfo
import app.more2.MoreMenuItemState
import app.more2.MoreMenuItemState.MenuId as MoreMenuItemType
import app.more2.MoreUser
import app.more2.MoreVersion
import app.navi.setting.CarIconNeedsUpdate
import app.navi.setting.ErrorCaptureCleaner
import app.navi.setting.EventUpdateNeeded
import app.navi.setting.HasNewThemeBadge
import app.navi.setting.MapUpdateCheck
import app.navi.setting.NotificationTimeCheck
import app.navi.setting.SoundContentUpdateCheck
import app.navi.settings2.AppSettings
import app.navi.settings2.NaviSettingRepository
import app.repository.CarInfoRepository
import app.sdk.usecase.GetSdkVersionUseCase
import app.util4.AppVersion
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The hasNewIn dependencies are called like functions in getMenuInfo, and each one supplies a
 * single menu's "new" badge flag.
 */
class MoreViewModel(
    private val naviSetting: NaviSettingRepository,
    private val setting: AppSettings,
    private val hasNewInMap: MapUpdateCheck,
    private val hasNewInNotice: NotificationTimeCheck,
    private val hasNewInEvent: EventUpdateNeeded,
    private val hasNewInErrorReport: ErrorCaptureCleaner,
    private val hasNewInCarIcon: CarIconNeedsUpdate,
    private val hasNewInVoice: SoundContentUpdateCheck,
    private val hasNewInDriveTheme: HasNewThemeBadge,
    private val carRepository: CarInfoRepository,
    private val notificationRepository: NotificationRepository,
    private val sdkVersionUseCase: GetSdkVersionUseCase,
    private val pluginContext: ApiContainer,
    private val adRepository: BannerRepository
) : ViewModel() {

    /**
     * Each public flow is a read-only getter over its private mutable flow, so only this class can
     * publish values.
     */
    private val mutableUser = MutableStateFlow(MoreUser())
    val moreUser: StateFlow<MoreUser> get() = mutableUser

    private val mutableNoticeBanner = MutableStateFlow(MoreInUseNoticeInfo())
    val moreNoticeBanner: StateFlow<MoreInUseNoticeInfo> get() = mutableNoticeBanner

    private val mutableCarInfo = MutableStateFlow(MoreCarInfo())
    val moreCarInfo: StateFlow<MoreCarInfo> get() = mutableCarInfo

    private val mutableVersion = MutableStateFlow(MoreVersion())
    val moreVersion: StateFlow<MoreVersion> get() = mutableVersion

    /**
     * Nothing shown here sets this back to false. It is read both by the banner request and by the
     * DEV menu entry.
     */
    private val mutableDevMode = MutableStateFlow(false)
    val useDevMode: StateFlow<Boolean> get() = mutableDevMode

    /**
     * Returns true only when a server version exists and compareVersionStrings returns a negative
     * result. A null server version or any exception thrown during comparison is logged and counts
     * as no update.
     */
    private fun isUpdateAvailable(appVersion: String, serverVersion: String?): Boolean {
        return try {
            serverVersion?.let {
                compareVersionStrings(appVersion, it) < 0
            } ?: false
        } catch (t: Exception) {
            Timber.d(t)
            false
        }
    }

    private fun loadCarInfo() = viewModelScope.launch {
        runCatching {
            // The car number is kept only when vehicle sync is on. Without sync, carNumber is
            // null, but the type, fuel, hipass and truck fields are still published.
            val carInfo = carRepository.fetchCurrentCarInfo()
                ?.takeIf { naviSetting.vehicleSync }
            mutableCarInfo.value =
                MoreCarInfo(
                    carType = naviSetting.carType.value,
                    fuelType = naviSetting.fuelType.value,
                    hipassType = naviSetting.hipass,
                    isTrukOn = naviSetting.isTruckRouteOn,
                    carNumber = carInfo?.carNumber
                )
        }.onFailure {
            // Rethrowing cancellation lets viewModelScope cancel this coroutine, because
            // runCatching would otherwise swallow it.
            if (it is CancellationException) throw it
            it.printStackTrace()
            Timber.e(it)
        }
    }


    private fun loadNoticeBanner() = viewModelScope.launch {
        runCatching {
            // A null result leaves the current banner state unchanged. representNoticeBanner is
            // the first notice, or null when the list is empty.
            adRepository.getMoreInUseNoticeBanner(useDevMode.value)?.run {
                    mutableNoticeBanner.value = MoreInUseNoticeInfo(
                        representServiceBanner = representViewBanner,
                        representNoticeBanner = noticeBanners.firstOrNull(),
                        serviceBanners = bannerList,
                        noticeBanners = noticeBanners
                    )
            }
        }.onFailure {
            if (it is CancellationException) throw it
            it.printStackTrace()
            Timber.e(it)
        }
    }

    private fun loadUser() = viewModelScope.launch {
        runCatching {
            // A null nickname becomes an empty string. The alarm badge is set when the repository
            // returns at least one new notification.
            mutableUser.value = MoreUser(
                userName = naviSetting.kakaoNickName.orEmpty(),
                profileImg = naviSetting.kakaoProfileImageUrl,
                email = naviSetting.kakaoAccount,
                isNewAlaram =
                notificationRepository.getNewNotifications().isNotEmpty()
            )
        }.onFailure {
            if (it is CancellationException) throw it
            it.printStackTrace()
            Timber.e(it)
        }
    }

    /**
     * Runs on the caller's thread, not in a coroutine.
     */
    private fun loadVersion() {
        val appVersion = AppVersion.appVersionName
        // When no server version is stored, the app version is compared with itself, so the result
        // does not depend on a missing value.
        val lastUpdate = naviSetting.lastUpdateClientVersion ?: appVersion
        val tmapSdkVersion = sdkVersionUseCase.invoke()
        mutableVersion.value = MoreVersion(
            currentVersion = appVersion,
            newVersion = lastUpdate,
            sdkVersion = tmapSdkVersion,
            isUpdateVersion = isUpdateAvailable(appVersion, lastUpdate)
        )
    }

    /**
     * Works only in debug builds and only the first time it is called. It reloads the banner
     * because loadNoticeBanner reads useDevMode when it launches.
     */
    fun devOn() {
        if (AppConfig.DEBUG_MODE && !mutableDevMode.value) {
            mutableDevMode.value = true
            loadNoticeBanner()
        }
    }

    /**
     * Ids not listed below get MoreMenuItemState.default. For NAVI_SETTING, the || chain stops at
     * the first check that returns true, so later checks are skipped.
     */
    suspend fun getMenuInfo(id: MoreMenuItemType): MoreMenuItemState {
        return runCatching {
            when (id) {
                MoreMenuItemType.NAVI_SETTING -> {
                    val hasNewBadge =
                        hasNewInMap() || hasNewInCarIcon() || hasNewInVoice() || hasNewInDriveTheme()
                    MoreMenuItemState(isNew = hasNewBadge)
                }
                MoreMenuItemType.TELTEVIO_SETTING -> {
                    val hasNewBadge = setting.telteVioNewBadge
                    val status =
                        if (setting.telteVioSetting) MoreMenuItemState.MoreMenuStatus.ON else MoreMenuItemState.MoreMenuStatus.OFF
                    MoreMenuItemState(state = status, isNew = hasNewBadge)
                }
                MoreMenuItemType.BIZ_NAVI -> {
                    MoreMenuItemState(visible = pluginContext.bizApi.isAvailableTelriTo(true))
                }
                MoreMenuItemType.NOTICE -> {
                    MoreMenuItemState(isNew = hasNewInNotice())
                }
                MoreMenuItemType.EVENT -> {
                    MoreMenuItemState(isNew = hasNewInEvent())
                }
                MoreMenuItemType.SUPPORT -> {
                    MoreMenuItemState(isNew = hasNewInErrorReport())
                }
                MoreMenuItemType.DEV -> MoreMenuItemState(mutableDevMode.value)
                else -> MoreMenuItemState.default
            }
        }.getOrElse {
            // On failure, BIZ_NAVI and DEV are hidden and every other id gets the default state.
            // Cancellation still propagates to the caller.
            if (it is CancellationException) throw it
            when (id) {
                MoreMenuItemType.BIZ_NAVI, MoreMenuItemType.DEV -> MoreMenuItemState(visible = false)
                else -> MoreMenuItemState.default
            }
        }
    }

    /**
     * Copies the latest event time into settings only when DateFormatter can parse it, so an
     * unparseable value never overwrites the stored one.
     */
    fun hideEventNewIcon() {
        val lastEventUpdateTime = naviSetting.lastEventUpdateTime
        if (DateFormatter.getDateObject(lastEventUpdateTime) != null) {
            setting.lastEventUpdate = lastEventUpdateTime
        }
    }

    fun hideTelteVioNewIcon() {
        setting.telteVioNewBadge = false
    }

    /**
     * Uses the same parse guard as hideEventNewIcon, applied here to the notification time.
     */
    fun hideNoticeNewIcon() {
        val lastNotificationTime = naviSetting.lastNotificationTime
        if (DateFormatter.getDateObject(lastNotificationTime) != null) {
            setting.notificationTime = lastNotificationTime
        }
    }


    /**
     * The three loaders run concurrently with no guaranteed finishing order. loadVersion finishes
     * before update() returns. The banner request uses whatever dev-mode value is current at
     * launch.
     */
    fun update() {
        loadUser()
        loadCarInfo()
        loadNoticeBanner()
        loadVersion()
    }
}
