/*
 * Holds the state of the driving settings screen and applies each change both to the stored
 * settings and to a single DriveSettingsState flow. initData reads the stored values, the two
 * volumes and the user's drive themes, publishes one SettingsData snapshot, then starts night-mode
 * handling and device-volume tracking. Every later change goes through updateState, which only
 * edits a SettingsData snapshot, so setters called before initData has published still write to
 * the repositories but leave the screen state empty. One-off toast events travel on a separate
 * shared flow that the screen collects through getSettingEvent.
 */
package app.blackbox

import app.torravan.ApiContainer
import app.common3.NaviEngine
import app.config.server.AppConfig
import app.design.DrawableResources
import app.drive.common.SunTimeCalculator
import app.drive.model.DisplayMode
import app.drive.model.DriveUIModel
import app.drive.settings.DriveSettingsState
import app.drive.settings.DriveSettingsState.SettingsData
import app.drive.settings.DriveSettingsState.SettingsData.RouteSetting
import app.theme.ThemeType
import app.lab.AutoMode
import app.navigation6.GuideLocation
import app.navi.route.CoordinateConverter
import app.navi.setting.DeviceVolumeObserver
import app.navi.setting.GetVolumeLevel
import app.navi.setting.SetDeviceVolume
import app.navi.setting.SetSoundVolume
import app.navi.setting.SetVoiceMinimumMode
import app.navi.setting.SoundVolumeLevel
import app.navi.setting.UserEnvUpdater
import app.navi.settings2.AppSettings
import app.navi.settings2.NaviSettingRepository
import app.navi.settings4.NaviSettingManager
import app.plugin.model.UserDriveTheme
import drive.viewmodel.DrawableIds
import drive.viewmodel.StringResources
import java.util.Calendar
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.rx2.await
import timber.log.Timber

class DriveSettingViewModel(
    private val viewModelScope: CoroutineScope,
    private val npSettingBridge: NaviSettingManager,
    private val naviSettingRepository: NaviSettingRepository,
    private val settingRepository: AppSettings,
    private val pluginContext: ApiContainer,
    internal val uploadUserSettingsUseCase: UserEnvUpdater,
    private val setSoundVolumeUseCase: SetSoundVolume,
    private val getSoundVolumeUseCase: SoundVolumeLevel,
    private val setDeviceVolumeUseCase: SetDeviceVolume,
    private val getDeviceVolumeUseCase: GetVolumeLevel,
    private val setMinimumModeUseCase: SetVoiceMinimumMode,
    private val trackingDeviceVolumeUseCase: DeviceVolumeObserver,
    private val sdkRepository: NaviEngine,
) : GuideBaseViewModel() {

    /**
     * One-off events for the screen; unlike the state, they are not kept for collectors that
     * subscribe later.
     */
    sealed class UiEvent {
        enum class ToastType {
            DEVICE_VOLUME_OFF,
            ROUTE_VOLUME_OFF
        }

        data class ShowToast(val state: ToastType) : UiEvent()
    }

    /**
     * Passes true with a callback that copies each reported device volume into the state as a
     * Float; onCleared passes false to the same use case.
     */
    private fun trackDeviceVolume() {
        trackingDeviceVolumeUseCase.invoke(true) { volume ->
            updateState {
                it.copy(
                    volumeSetting = it.volumeSetting.copy(
                        deviceVolume = volume.toFloat()
                    )
                )
            }
        }
    }

    private fun syncNightMode() {
        val displayMode = when (npSettingBridge.nightModeState) {
            AutoMode.AUTO -> DisplayMode.AUTO
            AutoMode.ALWAYS -> DisplayMode.ALWAYS
            AutoMode.DISABLE -> DisplayMode.DISABLE
        }
        applyNightMode(displayMode)
    }

    /**
     * Compares the current time with today's sunrise and sunset at the most recent GPS point,
     * converted to WGS84 and passed as latitude (y) then longitude (x). For example, with sunrise
     * at 06:00 and sunset at 19:00, 20:00 and 05:00 count as night and 12:00 does not.
     */
    private fun isNightNow(): Boolean {
        val night: Boolean
        val calendar = Calendar.getInstance()
        val point = CoordinateConverter.recentGpsPoint
        val wgsPoint = CoordinateConverter.katecToWgs84(point.x, point.y)
        // If either time can't be computed, the current time stands in for it: a missing sunset
        // makes it night (now <= now), and a missing sunrise on its own never makes it night (now
        // < now is false).
        val sunriseTime = SunTimeCalculator.getSunriseTime(wgsPoint.y, wgsPoint.x, calendar) ?: calendar
        val sunsetTime = SunTimeCalculator.getSunsetTime(wgsPoint.y, wgsPoint.x, calendar) ?: calendar
        night = sunsetTime.timeInMillis <= calendar.timeInMillis || calendar.timeInMillis < sunriseTime.timeInMillis
        return night
    }

    /**
     * The running minute ticker for AUTO night mode; null when the mode is ALWAYS or DISABLE or
     * before any mode has been applied.
     */
    private var dataJob: Job? = null
    private fun startNightModeAutoUpdate() {
        // Cancels any earlier ticker first, so repeated AUTO selections never leave two tickers
        // writing the night flag.
        cancelNightModeJob()
        // Ticks once a minute so the night flag follows sunrise and sunset.
        dataJob = flow {
            while (currentCoroutineContext().isActive) {
                // The first tick is emitted at once, so the flag is correct straight away instead
                // of after the first minute.
                emit(Unit)
                delay(60_000)
            }
        }
            .map {
                isNightNow()
            }
            .flowOn(Dispatchers.IO)
            .onEach {
                updateNightFlag(it)
            }
            .launchIn(viewModelScope)
    }

    private fun updateNightFlag(isNight: Boolean) {
        updateState {
            it.copy(
                routeSetting = it.routeSetting.copy(
                    isNight = isNight
                )
            )
        }
    }

    /**
     * AUTO recomputes the flag every minute, while ALWAYS and DISABLE stop the ticker and pin the
     * flag to true or false.
     */
    private fun applyNightMode(mode: DisplayMode) {
        when (mode) {
            DisplayMode.AUTO -> startNightModeAutoUpdate()
            DisplayMode.ALWAYS -> {
                cancelNightModeJob()
                updateNightFlag(true)
            }

            DisplayMode.DISABLE -> {
                cancelNightModeJob()
                updateNightFlag(false)
            }
        }
    }

    private fun cancelNightModeJob() {
        dataJob?.cancel()
        dataJob = null
    }

    private val mutableState: MutableStateFlow<DriveSettingsState> = MutableStateFlow(DriveSettingsState.SettingsEmpty)
    private val state = mutableState.asStateFlow()
    /**
     * Leaves SettingsEmpty untouched, so nothing can be updated until initData has stored a
     * SettingsData.
     */
    private fun updateState(update: (SettingsData) -> SettingsData) {
        mutableState.update {
            when (it) {
                is SettingsData -> update(it)
                else -> it
            }
        }
    }

    /**
     * A missing location clears isViaExist. Otherwise it is true when any remaining via of the
     * current route has a location whose distToLocation from here is above zero; vias without a
     * location are dropped, and no current route yields an empty list and false.
     */
    fun fetchViaExist(guideLocation: GuideLocation) {
        val currentLoc = guideLocation.location
        if (currentLoc == null) {
            updateState { it.copy(isViaExist = false) }
        } else {
            val route = sdkRepository.currentRoute
            val viaIds = route?.let { sdkRepository.getRemainVias(it) } ?: emptyList()
            val isViaNearby = viaIds.mapNotNull { it.second }.any { currentLoc.distToLocation(it) > 0 }
            updateState { it.copy(isViaExist = isViaNearby) }
        }
    }

    fun getData(): StateFlow<DriveSettingsState> = state

    /**
     * MutableSharedFlow with no replay or buffer: emit suspends until every current collector has
     * taken the event, and the event is lost if none is collecting.
     */
    internal val mutableEvents = MutableSharedFlow<UiEvent>()
    private val events = mutableEvents.asSharedFlow()

    fun getSettingEvent(): SharedFlow<UiEvent> {
        return events
    }

    /**
     * Runs in viewModelScope, so initData returns at once and the snapshot appears on getData some
     * time later.
     */
    fun initData() = viewModelScope.launch {
        val serverAutoRoute = npSettingBridge.useAutoDetectRouteTrafficDisplay
        val driveCCTV = npSettingBridge.driveCctvOn
        val autoRotate = npSettingBridge.useAutoScreenRotate
        val displayMode = when (npSettingBridge.nightModeState) {
            AutoMode.AUTO -> DisplayMode.AUTO
            AutoMode.ALWAYS -> DisplayMode.ALWAYS
            AutoMode.DISABLE -> DisplayMode.DISABLE
        }
        val deviceVolume = getDeviceVolumeUseCase.invoke()
        val routeVolume = getSoundVolumeUseCase.invoke()

        val volumeSetting = SettingsData.VolumeSetting(
            deviceVolume = deviceVolume.toFloat(),
            routeVolume = routeVolume.toFloat(),
        )
        val soundSetting = SettingsData.SoundSetting(
            ducking = npSettingBridge.useSoundDucking,
            minimumMode = npSettingBridge.voiceMinimumMode
        )
        // Passes false to the user API and treats a null result as no user themes.
        val userThemes = pluginContext.userApi.specialDriveThemeAvailable(false).orEmpty()

        val availableThemes = when {
            AppConfig.U_PLUS_FLAVOR -> {
                ThemeType.uplusValues
            }

            else -> {
                ThemeType.defaultValues
            }
        }

        val jordyTheme = userThemes.find { it.code == UserDriveTheme.DriveCode.JORDY }
        // Stays true once the visit has been stored; otherwise it is false only when the Jordy
        // theme's status is OK or FAIL, so a missing Jordy theme or any other status yields true.
        val visitJordiTheme = if (npSettingBridge.visitedJordiTheme) {
            true
        } else {
            val status = jordyTheme?.status
            !(status == UserDriveTheme.DriveStatus.OK || status == UserDriveTheme.DriveStatus.FAIL)
        }

        val themeSettings = mutableListOf<RouteSetting.DriveThemeSetting>()

        // Builds one entry per offered theme in the order of the offered list. Default, low-vision
        // and solid themes always get status OK; each character theme gets an entry only when the
        // user has that theme with a status other than NOT_EXPOSED, and it carries that status.
        availableThemes.forEach { theme ->
            val themeSetting = when (theme) {
                ThemeType.ThemeTypeDefault -> RouteSetting.DriveThemeSetting(
                    theme,
                    DrawableIds.img_theme_default,
                    StringResources.route_setting_drive_theme_default,
                    UserDriveTheme.DriveStatus.OK
                )

                ThemeType.LowVision -> RouteSetting.DriveThemeSetting(
                    theme,
                    DrawableIds.img_theme_lowvision,
                    StringResources.route_setting_drive_theme_low_vision,
                    UserDriveTheme.DriveStatus.OK
                )

                ThemeType.Character.Apeach -> {
                    val userTheme = userThemes.find { it.code == UserDriveTheme.DriveCode.LOVELY_APEACH }
                    val status = userTheme?.status
                    if (status == null || status == UserDriveTheme.DriveStatus.NOT_EXPOSED) {
                        null
                    } else {
                        RouteSetting.DriveThemeSetting(
                            theme,
                            DrawableIds.img_theme_apeach,
                            StringResources.route_setting_drive_theme_appeach,
                            status
                        )
                    }
                }

                ThemeType.Character.Choonsik -> {
                    val userTheme = userThemes.find { it.code == UserDriveTheme.DriveCode.CHOONSIC }
                    val status = userTheme?.status
                    if (status == null || status == UserDriveTheme.DriveStatus.NOT_EXPOSED) {
                        null
                    } else {
                        RouteSetting.DriveThemeSetting(
                            theme,
                            DrawableIds.img_theme_choonsik,
                            StringResources.route_setting_drive_theme_choonsik,
                            status
                        )
                    }
                }

                ThemeType.Character.Jordy -> {
                    val userTheme = userThemes.find { it.code == UserDriveTheme.DriveCode.JORDY }
                    val status = userTheme?.status
                    if (status == null || status == UserDriveTheme.DriveStatus.NOT_EXPOSED) {
                        null
                    } else {
                        RouteSetting.DriveThemeSetting(
                            theme,
                            DrawableResources.navi_img_theme_jordy,
                            StringResources.route_setting_drive_theme_jordi,
                            status
                        )
                    }
                }

                ThemeType.Solid.Red -> RouteSetting.DriveThemeSetting(
                    theme,
                    DrawableIds.img_theme_red,
                    StringResources.route_setting_drive_theme_red,
                    UserDriveTheme.DriveStatus.OK
                )

                ThemeType.Solid.Orange -> RouteSetting.DriveThemeSetting(
                    theme,
                    DrawableIds.img_theme_orange,
                    StringResources.route_setting_drive_theme_orange,
                    UserDriveTheme.DriveStatus.OK
                )

                ThemeType.Solid.Yellow -> RouteSetting.DriveThemeSetting(
                    theme,
                    DrawableIds.img_theme_yellow,
                    StringResources.route_setting_drive_theme_yellow,
                    UserDriveTheme.DriveStatus.OK
                )

                ThemeType.Solid.Green -> RouteSetting.DriveThemeSetting(
                    theme,
                    DrawableIds.img_theme_green,
                    StringResources.route_setting_drive_theme_green,
                    UserDriveTheme.DriveStatus.OK
                )

                ThemeType.Solid.Purple -> RouteSetting.DriveThemeSetting(
                    theme,
                    DrawableIds.img_theme_purple,
                    StringResources.route_setting_drive_theme_purple,
                    UserDriveTheme.DriveStatus.OK
                )

                ThemeType.Solid.Black -> RouteSetting.DriveThemeSetting(
                    theme,
                    DrawableIds.img_theme_black,
                    StringResources.route_setting_drive_theme_black,
                    UserDriveTheme.DriveStatus.OK
                )
                // Themes outside the offered lists get no entry.
                else -> null
            }

            if (themeSetting != null) {
                themeSettings.add(themeSetting)
            }
        }

        val routeSetting = SettingsData.RouteSetting(
            routeTraffic = serverAutoRoute,
            cctvOn = driveCCTV,
            autoScreenRotate = autoRotate,
            nightMode = displayMode,
            isNight = false,
            driveThemeSettings = themeSettings
        )

        val data = SettingsData(
            volumeSetting = volumeSetting,
            routeSetting = routeSetting,
            soundSetting = soundSetting,
            isViaExist = false,
            visitJordiTheme = visitJordiTheme
        )

        // The snapshot must be published before syncNightMode and trackDeviceVolume, because their
        // updates go through updateState and would be dropped while the state is still
        // SettingsEmpty.
        mutableState.update { data }
        syncNightMode()
        trackDeviceVolume()

        // Route volume is checked first, so when both volumes are 0 only the ROUTE_VOLUME_OFF
        // toast is sent.
        when {
            (routeVolume == 0) -> {
                // Emitting in its own coroutine keeps initData from suspending on slow collectors.
                viewModelScope.launch {
                    try {
                        mutableEvents.emit(UiEvent.ShowToast(UiEvent.ToastType.ROUTE_VOLUME_OFF))
                    } catch (e: CancellationException) {
                        // Cancellation is rethrown so the coroutine still ends normally; any other
                        // failure is only logged.
                        throw e
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        Timber.e(e)
                    }
                }
            }

            (deviceVolume == 0) -> {
                viewModelScope.launch {
                    try {
                        mutableEvents.emit(UiEvent.ShowToast(UiEvent.ToastType.DEVICE_VOLUME_OFF))
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        Timber.e(e)
                    }
                }
            }
        }
    }


    fun onCleared() {
        trackingDeviceVolumeUseCase.invoke(false)
    }


    /**
     * The state keeps the value as given, and the device use case gets it divided by 15, e.g. 15
     * becomes 1.0 and 7.5 becomes 0.5.
     */
    fun setDeviceSoundVolume(volume: Float) {
        val scaledVolume =
            (volume / 15.0f)
        setDeviceVolumeUseCase.invoke(scaledVolume)
        updateState {
            it.copy(
                volumeSetting = it.volumeSetting.copy(
                    deviceVolume = volume
                )
            )
        }
        // Only an exact 0 raises the device-volume toast; any other value sends nothing.
        if (volume == 0f) {
            this.viewModelScope.launch {
                try {
                    mutableEvents.emit(UiEvent.ShowToast(UiEvent.ToastType.DEVICE_VOLUME_OFF))
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    e.printStackTrace()
                    Timber.e(e)
                }
            }
        }
    }

    fun setDriveAutoRotate(value: Boolean) {
        naviSettingRepository.useAutoScreenRotate = value
        updateState { it.copy(routeSetting = it.routeSetting.copy(autoScreenRotate = value)) }
    }

    fun setDriveCCTV(value: Boolean) {
        naviSettingRepository.isDriveCCTVOn = value
        updateState { it.copy(routeSetting = it.routeSetting.copy(cctvOn = value)) }
    }

    /**
     * Applies the mode first, so the ticker starts or stops and the night flag changes before the
     * stored value and the selected mode in the state are updated.
     */
    fun setNightMode(mode: DisplayMode) {
        applyNightMode(mode)
        settingRepository.nightModeStatus = AutoMode.from(mode.id)!!
        updateState { it.copy(routeSetting = it.routeSetting.copy(nightMode = mode)) }
    }

    override fun setOrientation(isPortrait: Boolean) {}

    /**
     * The use case gets the value divided by 10, e.g. 5 becomes 0.5, while the state keeps 5.
     */
    fun setRouteSoundVolume(volume: Float) {
        setSoundVolumeUseCase.invoke(volume / 10.0f)
        updateState { it.copy(volumeSetting = it.volumeSetting.copy(routeVolume = volume)) }
        // Emits the toast and uploads the user settings in order in one coroutine. The upload runs
        // for every volume, waits for the toast to reach current collectors, and is skipped only
        // when that emission fails with an error other than cancellation.
        viewModelScope.launch {
            try {
                if(volume == 0f) {
                    mutableEvents.emit(UiEvent.ShowToast(UiEvent.ToastType.ROUTE_VOLUME_OFF))
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                e.printStackTrace()
                Timber.e(e)
                return@launch
            }

            try {
                // Waits on the Rx result of the upload; a failure is logged and the local value
                // already stored stays.
                uploadUserSettingsUseCase.invoke().await()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                e.printStackTrace()
                Timber.e(e)
            }
        }
    }

    fun setRouteTraffic(value: Boolean) {
        naviSettingRepository.autoDetectRouteTrafficDisplay = value
        updateState { it.copy(routeSetting = it.routeSetting.copy(routeTraffic = value)) }
    }

    fun setSoundMinimumMode(value: Boolean) {
        settingRepository.voiceMinimumMode = value
        updateState { it.copy(soundSetting = it.soundSetting.copy(minimumMode = value)) }
    }

    override fun setType(type: DriveUIModel.Type2) {}

    fun setUseDucking(value: Boolean) {
        naviSettingRepository.musicDucking = value
        updateState { it.copy(soundSetting = it.soundSetting.copy(ducking = value)) }
    }

    /**
     * Updates the screen state and stores the flag; once stored, initData always sets
     * visitJordiTheme to true.
     */
    fun setVisitJordiTheme() {
        updateState { it.copy(visitJordiTheme = true) }
        naviSettingRepository.visitJordiTheme = true
    }
}
