/*
 * Backs the navigation settings screen: at construction it reads stored navigation, sound, map,
 * theme, black box, insurance and traffic options into LiveData. Afterwards it turns user actions
 * into repository writes, analytics events and Event2 posts for the view. Most set methods write
 * NaviSettingRepository, AppSettings, BlackBoxRecorder or the melneNoApi, read the stored value
 * back into the matching LiveData, and many then start refreshInBackground. Many onClick methods
 * only flip a LiveData or post an event, and it is the paired set method that persists. Device
 * volume is observed from construction until onCleared, and the 3D building switch depends on the
 * current camera mode.
 */
package com.brisavik.navi.home.ui.more.drive

import app.data.api.AccountRepository2 as AccountRepository
import analytics2.AnalyticsLogger
import analytics2.AnalyticsLogger.MoreUsageType
import analytics2.AnalyticsLogger.RouteGuideType
import android.app.Application
import android.provider.Settings
import android.widget.SeekBar
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.common3.BlackBoxRecorder
import app.drive.common.DateFormatter
import app.drive.common.FileUtils2
import dlc.DlcPathInfoProvider
import dlc.DlcType
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import app.livedata.Event2
import app.car3.SimulNavigator
import moreui.R
import app.navi.route.NaviSettings
import app.lab.Anchor
import app.lab.AutoMode
import app.lab.DriveTheme
import app.lab.MapFontSize
import app.lab.MapScaleRatio
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.torravan.ApiContainer
import app.navi.settings2.AppSettings
import app.navi.settings2.NaviSettingRepository
import settingui.R as SettingR
import app.navi.setting.CarIconNeedsUpdate
import app.navi.setting.DeviceVolumeObserver
import app.navi.setting.GetVolumeLevel
import app.navi.setting.HasNewThemeBadge
import app.navi.setting.MapUpdateCheck
import app.navi.setting.MusicDuckingUseCase
import app.navi.setting.SetDeviceVolume
import app.navi.setting.SetSoundVolume
import app.navi.setting.SoundContentUpdateCheck
import app.navi.setting.SoundVolumeLevel
import app.navi.setting.ToggleMusicDucking
import app.navi.setting.UserEnvUpdater
import app.util4.ViewUtils
import timber.log.Timber

/**
 * Constructor arguments come from the caller, while the use cases below are resolved through
 * Koin's lazy inject(). init reads several of them, so those resolve during construction.
 */
class MoreDriveViewModel(
    internal val appContext: Application,
    private val naviSettingRepository: NaviSettingRepository,
    internal val settingRepository: AppSettings,
    private val blackboxRepository: BlackBoxRecorder,
    private val userRepository: AccountRepository,
    private val pluginContext: ApiContainer,
    internal val baseLogger: AnalyticsLogger,
) :
    AndroidViewModel(appContext), KoinComponent {
    /**
     * Maps a content id and DlcType to a file path. checkCarIcon and checkVoice test that path to
     * decide whether downloaded content is still on disk.
     */
    private val contentsManager: DlcPathInfoProvider by inject()
    private val carIconCheckUseCase: CarIconNeedsUpdate by inject()
    private val mapNewCheck: MapUpdateCheck by inject()
    private val driveThemeNewCheck: HasNewThemeBadge by inject()
    private val voiceNewCheck: SoundContentUpdateCheck by inject()
    private val deviceVolumeUseCase: GetVolumeLevel by inject()
    private val setDeviceVolumeUseCase: SetDeviceVolume by inject()
    /**
     * Holds the DeviceVolumeObserver. init calls it with true and a callback, and onCleared calls
     * it again with false. Every volume level the callback reports in between lands in
     * _moreDeviceVolume.
     */
    private val screenStateObserver: DeviceVolumeObserver by inject()
    private val soundVolumeUseCase: SoundVolumeLevel by inject()
    private val setSoundVolumeUseCase: SetSoundVolume by inject()
    private val duckingStateUseCase: MusicDuckingUseCase by inject()
    /**
     * Toggles ducking and returns the new state; it takes no target value. For that reason
     * setDucking compares against duckingStateUseCase before calling it.
     */
    private val duckingUseCase: ToggleMusicDucking by inject()
    /**
     * Returns an Rx source that refreshInBackground awaits through kotlinx.coroutines.rx2.
     */
    private val refreshUseCase: UserEnvUpdater by inject()

    /**
     * Toasts posted through toastMsg. BLACKBOX_ERROR comes from onClickBlackbox once the black box
     * is disabled. CTT_OFF comes from setAutoDetect when turning detection off also clears route
     * traffic display. MAP_BUILDING_3D_UNAVAILABLE comes from changeMapCameraMode when Top is
     * chosen while 3D buildings are stored on.
     */
    enum class ToastMessage {
        BLACKBOX_ERROR,
        CTT_OFF,
        MAP_BUILDING_3D_UNAVAILABLE
    }

    // 기기볼륨
    private val _moreDeviceVolume = MutableLiveData<Int>()
    val moreDeviceVolume: LiveData<Int> get() = _moreDeviceVolume

    // 안내 음량
    private val _moreSoundVolume = MutableLiveData<Int>()
    val moreSoundVolume: LiveData<Int> get() = _moreSoundVolume

    // 기기 볼륨이 0보다 큰지 여부
    private val _moreSoundVolumeEnable = MutableLiveData<Boolean>()
    /**
     * Set from init, the observer callback and onDeviceVolumeStopTrackingTouch, but not from
     * onDeviceVolumeProgressChanged, so during a drag it changes only when the touch ends.
     */
    val moreSoundVolumeEnable: LiveData<Boolean> get() = _moreSoundVolumeEnable

    // 보이스 클릭
    private val _moreSoundVoiceEvent = MutableLiveData<Event2<*>>()
    val moreSoundVoiceEvent: LiveData<Event2<*>> get() = _moreSoundVoiceEvent

    // 보이스 제목
    private val _moreSoundVoiceTitle = MutableLiveData<String>()
    val moreSoundVoiceTitle: LiveData<String> get() = _moreSoundVoiceTitle

    // 보이스 옵션
    private val _moreSoundVoiceOption = MutableLiveData<String>()
    val moreSoundVoiceOption: LiveData<String> get() = _moreSoundVoiceOption

    // 보이스 new 유무
    private val _moreSoundVoiceHasNew = MutableLiveData<Boolean>().apply { value = false }
    val moreSoundVoiceHasNew: LiveData<Boolean> get() = _moreSoundVoiceHasNew

    // 볼륨 옵션 클릭
    private val _moreSoundVolumeOptionEvent = MutableLiveData<Event2<*>>()
    val moreSoundVolumeOptionEvent: LiveData<Event2<*>> get() = _moreSoundVolumeOptionEvent

    // 안내 시 음악 볼륨 줄이기
    private val _moreVoiceOptionDucking = MutableLiveData<Boolean>().apply { value = false }
    val moreVoiceOptionDucking: LiveData<Boolean> get() = _moreVoiceOptionDucking

    private val _moreMapSettingEvent = MutableLiveData<Event2<*>>()
    val moreMapSettingEvent: LiveData<Event2<*>> get() = _moreMapSettingEvent

    private val newMapState = MutableLiveData<Boolean>()
    /**
     * Set once in init from MapUpdateCheck; no method in this class updates it afterwards.
     */
    val isNewMap: LiveData<Boolean> = newMapState

    private val newDriveThemeState = MutableLiveData<Boolean>()
    /**
     * Refreshed by updateHasNewInDriveTheme, which init calls and which can be called again later.
     */
    val isNewDriveTheme: LiveData<Boolean> = newDriveThemeState

    // 지도 시점 : Top / 2D, Bird / 3D
    private val _moreMapCameraModeValue = MutableLiveData<String>()
    val moreMapCameraModeValue: LiveData<String> get() = _moreMapCameraModeValue

    private val _moreMapCameraModeEvent = MutableLiveData<Event2<*>>()
    val moreMapCameraModeEvent: LiveData<Event2<*>> get() = _moreMapCameraModeEvent


    // 건물 3D (평면 -> 입체 효과)
    private val _moreMapCameraBuilding3d = MutableLiveData<Boolean>().apply { value = false }
    val moreMapCameraBuilding3d: LiveData<Boolean> get() = _moreMapCameraBuilding3d

    // 3D 지도가 가능한지 여부
    private val _moreMapCameraBuilding3dAvailable = MutableLiveData<Boolean>().apply { value = true }
    /**
     * Starts true, so setMapCameraBuilding3d is not blocked before a camera mode is applied.
     * setMapCameraMode sets it true only for Bird. applyMapCameraSettings leaves it unchanged.
     */
    val moreMapCameraBuilding3dAvailable: LiveData<Boolean> get() = _moreMapCameraBuilding3dAvailable

    // 지도 축척 : 먼거리 ~ 가까운 거리
    private val _moreMapScaleRatio = MutableLiveData<String>()
    val moreMapScaleRatio: LiveData<String> get() = _moreMapScaleRatio

    private val _moreMapScaleRatioEvent = MutableLiveData<Event2<*>>()
    val moreMapScaleRatioEvent: LiveData<Event2<*>> get() = _moreMapScaleRatioEvent


    private val _moreMapFontSize = MutableLiveData<String>()
    val moreMapFontSize: LiveData<String> get() = _moreMapFontSize

    private val _moreMapFontSizeEvent = MutableLiveData<Event2<*>>()
    val moreMapFontSizeEvent: LiveData<Event2<*>> get() = _moreMapFontSizeEvent

    // 드라이브 테마
    internal val _moreDriveTheme = MutableLiveData<String>()
    val moreDriveTheme: LiveData<String> get() = _moreDriveTheme

    internal val _moreDriveThemeEvent = MutableLiveData<Event2<*>>()
    val moreDriveThemeEvent: LiveData<Event2<*>> get() = _moreDriveThemeEvent

    // 아이콘 클릭
    private val _moreDriveIconEvent = MutableLiveData<Event2<*>>()
    val moreDriveIconEvent: LiveData<Event2<*>> get() = _moreDriveIconEvent

    // 아이콘 제목
    internal val _moreDriveIconTitle = MutableLiveData<String>()
    val moreDriveIconTitle: LiveData<String> get() = _moreDriveIconTitle

    // 아이콘 new 유무
    private val _moreDriveIconHasNew = MutableLiveData<Boolean>().apply { value = false }
    val moreDriveIconHasNew: LiveData<Boolean> get() = _moreDriveIconHasNew

    private val _moreDriveScreenEvent = MutableLiveData<Event2<*>>()
    val moreDriveScreenEvent: LiveData<Event2<*>> get() = _moreDriveScreenEvent
    private val _moreDriveScreenValue = MutableLiveData<Boolean>()
    val moreDriveScreenValue: LiveData<Boolean> get() = _moreDriveScreenValue

    /**
     * Has no initial value, so it reads null until setBlackBoxSettingDisable sets it true.
     * onClickBlackbox treats null like false. No method here sets it back to false.
     */
    private val _moreDriveBlackboxSettingDisable = MutableLiveData<Boolean>()
    val moreDriveBlackboxSettingDisable: LiveData<Boolean> get() = _moreDriveBlackboxSettingDisable
    private val _moreDriveBlackboxValue = MutableLiveData<String>()
    val moreDriveBlackboxValue: LiveData<String> get() = _moreDriveBlackboxValue

    /**
     * The inverse of BlackBoxRecorder.isUseBlackBox. updateBlackbox keeps it together with the
     * On/Off label.
     */
    private val _moreDriveBlackboxValueOff = MutableLiveData<Boolean>().apply { value = false }
    val moreDriveBlackboxValueOff: LiveData<Boolean> get() = _moreDriveBlackboxValueOff

    private val _moreDriveNightEvent = MutableLiveData<Event2<*>>()
    val moreDriveNightEvent: LiveData<Event2<*>> get() = _moreDriveNightEvent

    private val _moreDriveNightValue = MutableLiveData<String>()
    val moreDriveNightValue: LiveData<String> get() = _moreDriveNightValue

    /**
     * Starts false and is changed only by updateNightMode. init does not call that, so the night
     * label stays unset until updateNightMode or setNightMode runs.
     */
    private val _moreDriveNightValueOff = MutableLiveData<Boolean>().apply { value = false }
    val moreDriveNightValueOff: LiveData<Boolean> get() = _moreDriveNightValueOff

    /**
     * Read once in init from NaviSettings.isSimulDrive() and not changed afterwards.
     */
    private val _moreDriveShowSimulSpeed = MutableLiveData<Boolean>()
    val moreDriveShowSimulSpeed: LiveData<Boolean> get() = _moreDriveShowSimulSpeed
    private val _moreDriveSimulSpeed = MutableLiveData<String>()
    val moreDriveSimulSpeed: LiveData<String> get() = _moreDriveSimulSpeed
    private val _moreDriveSimulSpeedEvent = MutableLiveData<Event2<*>>()
    val moreDriveSimulSpeedEvent: LiveData<Event2<*>> get() = _moreDriveSimulSpeedEvent
    private val _moreDriveBlackboxEvent = MutableLiveData<Event2<*>>()
    val moreDriveBlackboxEvent: LiveData<Event2<*>> get() = _moreDriveBlackboxEvent

    private val _moreDriveWidget = MutableLiveData<Boolean>().apply { value = false }
    val moreDriveWidget: LiveData<Boolean> get() = _moreDriveWidget

    /**
     * Posted with Unit when the widget is turned on without overlay permission; in that case the
     * stored widget flag is not written.
     */
    private val _showOverlayPopup = MutableLiveData<Unit>()
    val showOverlayPopup: LiveData<Unit> get() = _showOverlayPopup

    private val _moreDriveSafetyMode = MutableLiveData<Boolean>().apply { value = false }
    val moreDriveSafetyMode: LiveData<Boolean> get() = _moreDriveSafetyMode

    /**
     * Carries the new auto-start value on each change, separately from the switch state in
     * _moreDriveSafetyMode.
     */
    private val _moreDriveSafetyModeShow = MutableLiveData<Event2<Boolean>>()
    val moreDriveSafetyModeShow: LiveData<Event2<Boolean>> get() = _moreDriveSafetyModeShow

    //  인슈어런스
    private val _moreDriveInsurance = MutableLiveData<Boolean>().apply { value = true }
    val moreDriveInsurance: LiveData<Boolean> get() = _moreDriveInsurance

    // 인슈어런스 지원 여부
    private val _moreDriveInsuranceShow = MutableLiveData<Boolean>()
    val moreDriveInsuranceShow: LiveData<Boolean> get() = _moreDriveInsuranceShow
    /**
     * Each traffic flag from here on starts false and is loaded in init. Its onClick method flips
     * it without saving, and its set method saves it and reads it back.
     */
    private val _moreTrafficHighway = MutableLiveData<Boolean>().apply { value = false }
    val moreTrafficHighway: LiveData<Boolean> get() = _moreTrafficHighway

    private val _moreTrafficJcimg = MutableLiveData<Boolean>().apply { value = false }
    val moreTrafficJcimg: LiveData<Boolean> get() = _moreTrafficJcimg

    private val _moreTrafficAutoDetect = MutableLiveData<Boolean>().apply { value = false }
    val moreTrafficAutoDetect: LiveData<Boolean> get() = _moreTrafficAutoDetect

    private val _moreRouteTrafficDisplayAutoDetect = MutableLiveData<Boolean>().apply { value = false }
    val moreRouteTrafficDisplayAutoDetect: LiveData<Boolean> get() = _moreRouteTrafficDisplayAutoDetect

    private val _moreTrafficShowDirection = MutableLiveData<Boolean>().apply { value = false }
    val moreTrafficShowDirection: LiveData<Boolean> get() = _moreTrafficShowDirection

    private val _moreTrafficCenterGuidance = MutableLiveData<Boolean>().apply { value = false }
    val moreTrafficCenterGuidance: LiveData<Boolean> get() = _moreTrafficCenterGuidance

    private val _moreTrafficShowMapMove = MutableLiveData<Boolean>().apply { value = false }
    val moreTrafficShowMapMove: LiveData<Boolean> get() = _moreTrafficShowMapMove

    private val _moreTrafficMultiroute = MutableLiveData<Boolean>().apply { value = false }
    val moreTrafficMultiroute: LiveData<Boolean> get() = _moreTrafficMultiroute

    private val _moreTrafficCitsGuide = MutableLiveData<Boolean>().apply { value = false }
    val moreTrafficCitsGuide: LiveData<Boolean> get() = _moreTrafficCitsGuide


    private val _onClickCitsGuideEvent = MutableLiveData<Event2<*>>()
    val onClickCitsGuide: LiveData<Event2<*>> get() = _onClickCitsGuideEvent

    /**
     * One shared channel for every ToastMessage; each post wraps a new Event2.
     */
    private val _toastMsg = MutableLiveData<Event2<ToastMessage>>()
    val toastMsg: LiveData<Event2<ToastMessage>> get() = _toastMsg

    /**
     * Carries the stored auto-apply value, not the requested one, and is posted only when the two
     * differ.
     */
    private val _onClickInsuranceModeEvent = MutableLiveData<Event2<Boolean>>()
    val onClickInsuranceMode: LiveData<Event2<Boolean>> get() = _onClickInsuranceModeEvent

    /**
     * Fills the LiveData from storage. fetchMapSettingsAndDriveTheme runs setMapCameraMode, which
     * sets 3D availability; applyMapCameraSettings then rewrites the mode text and 3D switch from
     * the same stored values. The camera fields therefore end with the applyMapCameraSettings
     * result, with availability still coming from setMapCameraMode.
     */
    init {
        // The callback is registered first, and the current level is then read directly, so the
        // LiveData has a value before any change is reported.
        screenStateObserver.invoke(true) { result ->
            _moreDeviceVolume.value = result
            _moreSoundVolumeEnable.value = result > 0
        }
        // Example: a level of 0 shows device volume 0 and disables the sound volume row; a level
        // of 3 enables it.
        deviceVolumeUseCase.invoke().also { result ->
            _moreDeviceVolume.value = result
            _moreSoundVolumeEnable.value = result > 0
        }

        _moreSoundVolume.value = soundVolumeUseCase.invoke()
        _moreVoiceOptionDucking.value = duckingStateUseCase.invoke()
        newMapState.value = mapNewCheck.invoke()

        updateHasNewInDriveTheme()
        fetchMapSettingsAndDriveTheme()

        applyMapCameraSettings(
            naviSettingRepository.mapCameraMode,
            naviSettingRepository.mapCameraBuilding3d
        )
        // Scale, font size and theme are set again from the same stored values. setDriveTheme
        // launches a further ThemeNameLoader coroutine.
        setMapScaleRatio(naviSettingRepository.mapScaleRatio)
        setMapFontSize(naviSettingRepository.mapFontSize)
        setDriveTheme(naviSettingRepository.driveTheme)

        setDriveScreenOn(naviSettingRepository.useAutoScreenRotate)
        // Derives the black box label and off flag from BlackBoxRecorder.
        updateBlackbox()
        _moreDriveWidget.value = naviSettingRepository.backgroundWidget
        _moreDriveSafetyMode.value = settingRepository.autoStartSafetyDrive

        // Launches a coroutine, so the two insurance LiveData are filled after init returns.
        refreshMelneNoSettings()
        _moreTrafficHighway.value = naviSettingRepository.highwayMode
        _moreTrafficJcimg.value = naviSettingRepository.jcViewImgDisplay
        _moreTrafficAutoDetect.value = naviSettingRepository.autoDetectTrafficChanges
        _moreRouteTrafficDisplayAutoDetect.value = naviSettingRepository.autoDetectRouteTrafficDisplay
        _moreTrafficShowDirection.value = naviSettingRepository.destinationLineDisplay
        _moreTrafficCenterGuidance.value = naviSettingRepository.centerGuidance
        _moreTrafficShowMapMove.value = naviSettingRepository.showTrafficWhenDrag
        _moreTrafficMultiroute.value = naviSettingRepository.multiRoute
        _moreTrafficCitsGuide.value = naviSettingRepository.citsGuide

        // The simulation values come from the static NaviSettings, not from the injected
        // repositories.
        _moreDriveShowSimulSpeed.value = NaviSettings.isSimulDrive()
        _moreDriveSimulSpeed.value = NaviSettings.simulSpeed.toString()
    }


    /**
     * Runs both melneNoApi reads in one viewModelScope coroutine, in order: the show flag is
     * written before the auto-apply flag is read.
     */
    private fun refreshMelneNoSettings(){
        viewModelScope.launch {
            _moreDriveInsuranceShow.value = pluginContext.melneNoApi.getSupportedSignedMelneNo() != null
            _moreDriveInsurance.value = pluginContext.melneNoApi.getMelneNoAutoApplyInDrive()
        }
    }

    /**
     * Writes the status to AppSettings and schedules a refresh. setNightMode calls updateNightMode
     * afterwards to read it back for display.
     */
    private fun saveNightModeStatus(status: AutoMode) {
        settingRepository.nightModeStatus = status
        refreshInBackground()
    }

    /**
     * Runs UserEnvUpdater in viewModelScope and drops any Exception. A failed refresh leaves the
     * settings already written in place and shows nothing to the user. The coroutine ends with the
     * view model's scope.
     */
    private fun refreshInBackground() {
        viewModelScope.launch {
            try {
                refreshUseCase.invoke().await()
            } catch (e: Exception) {
                // 갱신 실패는 무시
            }
        }
    }

    /**
     * Stores the mode and then updates the display through setMapCameraMode. The stored 3D flag is
     * kept, so returning to Bird shows it again. Example: Top with mapCameraBuilding3d true shows
     * the 3D switch off, posts MAP_BUILDING_3D_UNAVAILABLE and logs layer2 "2D".
     */
    fun changeMapCameraMode(mode: Anchor) {
        naviSettingRepository.mapCameraMode = mode
        refreshInBackground()
        setMapCameraMode(mode)

        if (mode == Anchor.Top && naviSettingRepository.mapCameraBuilding3d) {
            _toastMsg.value = Event2(ToastMessage.MAP_BUILDING_3D_UNAVAILABLE)
        }

        // Any mode other than Top is logged as "3D".
        baseLogger.sendMoreRouteGuideEvent(
            RouteGuideType.MAP_VIEW_CHANGE,
            layer2 = if (mode == Anchor.Top) "2D" else "3D"
        )
    }

    /**
     * Refreshes the new-icon badge and falls back to the default icon when the stored one is the
     * default or its file is missing. It then launches CarIconNameUpdater with the given default
     * name. A null carId becomes an empty string before the lookup.
     */
    fun checkCarIcon(defaultCarName: String) {
        _moreDriveIconHasNew.value = carIconCheckUseCase.invoke()
        val carId = naviSettingRepository.carId.orEmpty()

        val contentsPath = contentsManager.getDlContentsFilePath(carId, DlcType.CAR_ICON)

        // 기본 아이콘이거나 아이콘 파일이 없으면 기본값으로 되돌림
        if (
            carId == "car_default" ||
            (carId != "car_default" && !FileUtils2.isExistsFile(contentsPath))
        ) {
            // The condition reduces to "id is car_default or its file is missing". The reset also
            // clears the md5 and sets the expire type to 0.
            naviSettingRepository.carId = "car_default"
            naviSettingRepository.carMd5 = null
            naviSettingRepository.carExpireType = 0
        }

        // Launched after the reset writes, so any fallback id is already stored when the coroutine
        // starts.
        viewModelScope.launch {
            CarIconNameUpdater(this@MoreDriveViewModel, defaultCarName)()
        }
    }

    /**
     * Refreshes the voice badge. It resets the sound data when the stored id is neither built-in
     * default voice and has no file. The name is read after that reset, so the title reflects it.
     */
    fun checkVoice() {
        _moreSoundVoiceHasNew.value = voiceNewCheck.invoke()
        val contentsId = naviSettingRepository.soundContentsId
        // A null id skips the path lookup entirely.
        val contentsPath = contentsId?.let { contentsManager.getDlContentsFilePath(it, DlcType.SOUND) }.orEmpty()

        if (
            !ViewUtils.isSndDefaultWoman(contentsId) &&
            !ViewUtils.isSndDefaultMan(contentsId) &&
            !FileUtils2.isExistsFile(contentsPath)
        ) {
            naviSettingRepository.resetSoundData()
        }

        _moreSoundVoiceTitle.value = naviSettingRepository.soundContentsName
    }

    /**
     * Shows minimumModeStr when voice minimum mode is on, otherwise an empty string.
     */
    fun checkVoiceOption(minimumModeStr: String) {
        _moreSoundVoiceOption.value =
            if (settingRepository.voiceMinimumMode) minimumModeStr else ""
    }

    /**
     * Reads all four values before applying any. setMapCameraMode, setMapScaleRatio and
     * setMapFontSize only map the values to labels, so calling this again does not write storage.
     */
    fun fetchMapSettingsAndDriveTheme() {
        val mapCameraMode = naviSettingRepository.mapCameraMode
        val mapScaleRatio = naviSettingRepository.mapScaleRatio
        val mapFontSize = naviSettingRepository.mapFontSize
        val driveTheme = naviSettingRepository.driveTheme

        setMapCameraMode(mapCameraMode)
        setMapScaleRatio(mapScaleRatio)
        setMapFontSize(mapFontSize)
        setDriveTheme(driveTheme)
    }

    fun getNaviOrientation(): Int = naviSettingRepository.screenOrientation.value

    /**
     * Flips only the LiveData, computed from storage; setAutoDetect is what saves it. Two calls
     * without a save both show the same flipped value, because each call rereads the stored flag.
     */
    fun onClickAutoDetect() {
        _moreTrafficAutoDetect.value = !naviSettingRepository.autoDetectTrafficChanges
    }

    /**
     * Once setBlackBoxSettingDisable has run, the click toasts instead of posting the navigation
     * event.
     */
    fun onClickBlackbox() {
        if (_moreDriveBlackboxSettingDisable.value == true) {
            _toastMsg.value = Event2(ToastMessage.BLACKBOX_ERROR)
        } else {
            _moreDriveBlackboxEvent.value = Event2(Any())
        }
    }

    fun onClickCenterGuidance() {
        _moreTrafficCenterGuidance.value = !naviSettingRepository.centerGuidance
    }

    fun onClickCitsGuide() {
        _onClickCitsGuideEvent.value = Event2(Any())
    }

    /**
     * Unlike the traffic onClick methods, this one saves, because setDriveOrientation writes the
     * repository and refreshes.
     */
    fun onClickDriveOrientation() {
        setDriveOrientation(!naviSettingRepository.useAutoScreenRotate)
    }

    /**
     * Returns the launched Job; DrivingThemeSelector runs inside viewModelScope.
     */
    fun onClickDriveTheme() = viewModelScope.launch {
        DrivingThemeSelector(this@MoreDriveViewModel)()
    }

    /**
     * Always toggles; the analytics event and the LiveData both use the state returned by the
     * toggle.
     */
    fun onClickDucking() {
        val newDucking = duckingUseCase.invoke()
        baseLogger.sendMoreRouteGuideEvent(RouteGuideType.AUTO, newDucking)
        _moreVoiceOptionDucking.value = newDucking
        refreshInBackground()
    }

    fun onClickHighwayMode() {
        _moreTrafficHighway.value = !naviSettingRepository.highwayMode
    }

    fun onClickIcon() {
        _moreDriveIconEvent.value = Event2(Any())
    }


    /**
     * Reads the stored auto-apply value in a coroutine and posts it when it differs from value.
     * Example: stored false and value true posts Event2(false). Stored true and value true posts
     * nothing. The value itself is not written here; setInsuranceMode does that.
     */
    fun onClickInsuranceMode(value: Boolean) {
        viewModelScope.launch {
            pluginContext.melneNoApi.getMelneNoAutoApplyInDrive().also {
                Timber.w("onClickInsuranceMode current:$it value:$value")
                if(it != value) {
                    _onClickInsuranceModeEvent.value = Event2(it == true)
                }
            }
        }
    }

    fun onClickJcImg() {
        _moreTrafficJcimg.value = !naviSettingRepository.jcViewImgDisplay
    }

    /**
     * Flips the stored flag through the setter. While Top is active, availability is false, so the
     * setter does nothing.
     */
    fun onClickMapCameraBuilding3d() {
        setMapCameraBuilding3d(!naviSettingRepository.mapCameraBuilding3d)
    }

    /**
     * Posts Event2(Unit) and logs the click; the font size itself is changed through
     * setMapFontSize.
     */
    fun onClickMapFontSize() {
        _moreMapFontSizeEvent.value = Event2(Unit)
        baseLogger.sendMoreRouteGuideEvent(RouteGuideType.MAP_FONT_SIZE)
    }

    fun onClickMapScale() {
        _moreMapScaleRatioEvent.value = Event2(Unit)
        baseLogger.sendMoreRouteGuideEvent(RouteGuideType.MAP_SCALE_RATIO)
    }

    fun onClickMapSetting() {
        _moreMapSettingEvent.value = Event2(Any())
    }

    fun onClickMultiroute() {
        _moreTrafficMultiroute.value = !naviSettingRepository.multiRoute
    }

    fun onClickNight() {
        _moreDriveNightEvent.value = Event2(Any())
        baseLogger.sendMoreRouteGuideEvent(RouteGuideType.NIGHT_MODE)
    }

    fun onClickRouteTrafficDisplayAutoDetect() {
        _moreRouteTrafficDisplayAutoDetect.value = !naviSettingRepository.autoDetectRouteTrafficDisplay
    }

    /**
     * Flips and saves in one step, then reads the value back for the switch, the one-shot event
     * and the log. Unlike setSafetyMode, it always changes the state.
     */
    fun onClickSafetyMode() {
        settingRepository.apply {
            autoStartSafetyDrive = !autoStartSafetyDrive
            _moreDriveSafetyMode.value = autoStartSafetyDrive
            _moreDriveSafetyModeShow.value = Event2(autoStartSafetyDrive)
            baseLogger.sendMoreRouteGuideEvent(RouteGuideType.SD_AUTO_PLAY, autoStartSafetyDrive)

            refreshInBackground()
        }
    }

    fun onClickScreen() {
        _moreDriveScreenEvent.value = Event2(Any())
    }

    fun onClickSetMapCameraMode() {
        _moreMapCameraModeEvent.value = Event2(Any())
        baseLogger.sendMoreRouteGuideEvent(RouteGuideType.MAP_VIEW)
    }

    fun onClickShowDirection() {
        _moreTrafficShowDirection.value = !naviSettingRepository.destinationLineDisplay
    }

    fun onClickShowMapMove() {
        _moreTrafficShowMapMove.value = !naviSettingRepository.showTrafficWhenDrag
    }

    fun onClickSimulSpeed() {
        _moreDriveSimulSpeedEvent.value = Event2(Any())
    }

    fun onClickVoice() {
        _moreSoundVoiceEvent.value = Event2(Any())
    }

    fun onClickVolumeOption() {
        _moreSoundVolumeOptionEvent.value = Event2(Any())
    }

    /**
     * Turning on needs overlay permission; without it only the popup is posted and nothing is
     * saved. Turning off always saves and refreshes.
     */
    fun onClickWidget() {
        if (!naviSettingRepository.backgroundWidget) {
            if (Settings.canDrawOverlays(appContext)) {
                naviSettingRepository.backgroundWidget = true
                _moreDriveWidget.value = true
                refreshInBackground()
            } else {
                _showOverlayPopup.value = Unit
            }
        } else {
            naviSettingRepository.backgroundWidget = false
            _moreDriveWidget.value = false
            refreshInBackground()
        }
    }

    /**
     * Only moves the displayed value during a drag; the device volume is applied in
     * onDeviceVolumeStopTrackingTouch.
     */
    fun onDeviceVolumeProgressChanged(progress: Int) {
        _moreDeviceVolume.value = progress
    }


    /**
     * Example: progress 6 gives 0.4f, 15 gives 1.0f, and 0 gives 0.0f and disables the sound
     * volume row. Unlike the sound volume, no background refresh follows.
     */
    fun onDeviceVolumeStopTrackingTouch(progress: SeekBar) {
        val newVolume = progress.progress / 15.0f
        _moreSoundVolumeEnable.value = newVolume > 0
        setDeviceVolumeUseCase.invoke(newVolume)
        baseLogger.sendMoreUsage(MoreUsageType.OPTION_DEVICE_VOLUME_CHANGE)
    }

    fun onSoundVolumeProgressChanged(progress: Int) {
        _moreSoundVolume.value = progress
    }

    /**
     * Example: progress 7 gives 0.7f and 10 gives 1.0f; the sound volume row's enabled state is
     * not touched here.
     */
    fun onSoundVolumeStopTrackingTouch(progress: SeekBar) {
        setSoundVolumeUseCase.invoke(progress.progress / 10.0f)
        baseLogger.sendMoreUsage(MoreUsageType.OPTION_SOUND_VOLUME_CHANGE)
        refreshInBackground()
    }

    /**
     * Saves the flag and keeps route traffic display in step on screen. Turning off while route
     * display shows on sets that LiveData false and toasts CTT_OFF, with no refresh. Turning on
     * while it shows false sets it true and refreshes. The stored route display value is not
     * written here.
     */
    fun setAutoDetect(isChecked: Boolean) {
        baseLogger.sendMoreRouteGuideEvent(RouteGuideType.RT_TRAFFIC_DETECT, isChecked)
        naviSettingRepository.autoDetectTrafficChanges = isChecked
        _moreTrafficAutoDetect.value = naviSettingRepository.autoDetectTrafficChanges
        if (!isChecked && _moreRouteTrafficDisplayAutoDetect.value == true) {
            _moreRouteTrafficDisplayAutoDetect.value = false
            _toastMsg.value = Event2(ToastMessage.CTT_OFF)
        } else {
            if (isChecked && _moreRouteTrafficDisplayAutoDetect.value == false) _moreRouteTrafficDisplayAutoDetect.value = true
            refreshInBackground()
        }
    }

    /**
     * Marks the setting unavailable and turns recording off in BlackBoxRecorder; updateBlackbox
     * then shows the Off label.
     */
    fun setBlackBoxSettingDisable() {
        _moreDriveBlackboxSettingDisable.value = true
        blackboxRepository.isUseBlackBox = false
        updateBlackbox()
        refreshInBackground()
    }

    fun setCenterGuidance(check: Boolean) {
        baseLogger.sendMoreRouteGuideEvent(RouteGuideType.SCREEN_CENTER_DIRECTION, check)
        naviSettingRepository.centerGuidance = check
        _moreTrafficCenterGuidance.value = naviSettingRepository.centerGuidance
        refreshInBackground()
    }

    fun setCitsGuide(check: Boolean) {
        baseLogger.sendMoreRouteGuideEvent(RouteGuideType.CITS_SETTING, check)
        naviSettingRepository.citsGuide = check
        _moreTrafficCitsGuide.value = naviSettingRepository.citsGuide
        refreshInBackground()
    }

    /**
     * Saves, updates the screen switch, refreshes and logs "on" or "off".
     */
    fun setDriveOrientation(check: Boolean) {
        naviSettingRepository.useAutoScreenRotate = check
        setDriveScreenOn(check)
        refreshInBackground()
        baseLogger.sendMoreRouteGuideEvent(
            RouteGuideType.SCREEN_ROTATION,
            layer2 = if (check) "on" else "off",
        )
    }

    /**
     * Returns the launched Job; the label is produced by ThemeNameLoader inside viewModelScope.
     */
    fun setDriveTheme(type: DriveTheme) = viewModelScope.launch{ ThemeNameLoader(type, this@MoreDriveViewModel)() }

    /**
     * Calls the toggle only when the current state differs, so passing the state already in effect
     * does nothing and logs nothing.
     */
    fun setDucking(duck: Boolean) {
        val currentDucking = duckingStateUseCase.invoke()
        if (currentDucking != duck) {
            val newDucking = duckingUseCase.invoke()
            baseLogger.sendMoreRouteGuideEvent(RouteGuideType.AUTO, newDucking)
            _moreVoiceOptionDucking.value = newDucking
            refreshInBackground()
        }
    }

    fun setHighwayMode(check: Boolean) {
        baseLogger.sendMoreRouteGuideEvent(RouteGuideType.DRIVING_HIGHWAY, check)
        naviSettingRepository.highwayMode = check
        _moreTrafficHighway.value = naviSettingRepository.highwayMode
        refreshInBackground()
    }

    /**
     * Writes and then reads back in the same coroutine, so the switch shows what the API stored;
     * no refresh follows.
     */
    fun setInsuranceMode(value: Boolean) {
        viewModelScope.launch {
            pluginContext.melneNoApi.setMelneNoAutoApplyInDrive(value)
            _moreDriveInsurance.value = pluginContext.melneNoApi.getMelneNoAutoApplyInDrive()
        }
    }
    fun setJcImg(check: Boolean) {
        baseLogger.sendMoreRouteGuideEvent(RouteGuideType.JUNCTIONVIEW_TOGGLE, check)
        naviSettingRepository.jcViewImgDisplay = check
        _moreTrafficJcimg.value = naviSettingRepository.jcViewImgDisplay
        refreshInBackground()
    }

    /**
     * Ignored unless 3D is available. SimulNavigator receives the inverse value, so check true
     * sets buildings not flat.
     */
    fun setMapCameraBuilding3d(check: Boolean) {
        if (_moreMapCameraBuilding3dAvailable.value == true) {
            _moreMapCameraBuilding3d.value = check
            naviSettingRepository.mapCameraBuilding3d = check
            refreshInBackground()
            SimulNavigator.setBuildingFlat(!check)
            baseLogger.sendMoreRouteGuideEvent(
                RouteGuideType.BUILDING_VIEW_3D,
                layer2 = if (check) "on" else "off",
            )
        }
    }

    /**
     * stringResId holds resolved text, not a resource id. Any non-Top mode shows the bird text,
     * but only Bird makes 3D available. Top shows availability false and the switch off; Bird
     * shows availability true and the switch equal to the stored flag.
     */
    fun setMapCameraMode(mode: Anchor) {
        val stringResId = when (mode) {
            Anchor.Top -> appContext.getString(R.string.more_navi_map_camera_mode_top)
            else -> appContext.getString(R.string.more_navi_map_camera_mode_bird)
        }
        _moreMapCameraModeValue.value = stringResId
        _moreMapCameraBuilding3dAvailable.value = mode == Anchor.Bird

        _moreMapCameraBuilding3d.value = if (mode == Anchor.Top) {
            false
        } else {
            naviSettingRepository.mapCameraBuilding3d
        }
    }

    /**
     * The when is an expression over SMALL, MEDIUM and LARGE with no else, so an added MapFontSize
     * value must be handled here to compile.
     */
    fun setMapFontSize(type: MapFontSize) {
        val stringResId = when (type) {
            MapFontSize.SMALL -> appContext.getString(R.string.more_navi_map_font_size_small)
            MapFontSize.MEDIUM -> appContext.getString(R.string.more_navi_map_font_size_normal)
            MapFontSize.LARGE -> appContext.getString(R.string.more_navi_map_font_size_big)
        }
        _moreMapFontSize.value = stringResId
    }

    /**
     * SMALL shows the far label and LARGE the close label.
     */
    fun setMapScaleRatio(type: MapScaleRatio) {
        val stringResId = when (type) {
            MapScaleRatio.SMALL -> appContext.getString(R.string.more_navi_map_camera_scale_far)
            MapScaleRatio.MEDIUM -> appContext.getString(R.string.more_navi_map_camera_scale_normal)
            MapScaleRatio.LARGE -> appContext.getString(R.string.more_navi_map_camera_scale_close)
        }
        _moreMapScaleRatio.value = stringResId
    }

    fun setMultiroute(check: Boolean) {
        baseLogger.sendMoreRouteGuideEvent(RouteGuideType.RT_MULTIPATH_TOGGLE, check)
        naviSettingRepository.multiRoute = check
        _moreTrafficMultiroute.value = naviSettingRepository.multiRoute
        refreshInBackground()
    }

    /**
     * Matches the label against the three localized night mode strings, and any other text becomes
     * DISABLE. Analytics receives the raw label, not the enum.
     */
    fun setNightMode(statusStr: String) {
        val status = when (statusStr) {
            appContext.getString(SettingR.string.label_setting_night_mode_auto) -> AutoMode.AUTO
            appContext.getString(SettingR.string.label_setting_night_mode_always) -> AutoMode.ALWAYS
            appContext.getString(SettingR.string.label_setting_night_mode_disable) -> AutoMode.DISABLE
            else -> AutoMode.DISABLE
        }
        saveNightModeStatus(status)
        updateNightMode()

        baseLogger.sendMoreRouteGuideEvent(
            RouteGuideType.NIGHT_MODE_CHANGE, layer2 = statusStr
        )
    }

    fun setRouteTrafficDisplayAutoDetect(check: Boolean) {
        baseLogger.sendMoreRouteGuideEvent(RouteGuideType.CTT_SETTING, check)
        naviSettingRepository.autoDetectRouteTrafficDisplay = check
        _moreRouteTrafficDisplayAutoDetect.value = naviSettingRepository.autoDetectRouteTrafficDisplay
        refreshInBackground()
    }

    /**
     * Returns early when mode already matches, so no event, log or refresh happens for an
     * unchanged value.
     */
    fun setSafetyMode(mode: Boolean) {
        if (mode == settingRepository.autoStartSafetyDrive) return
        settingRepository.apply {
            autoStartSafetyDrive = mode
            _moreDriveSafetyMode.value = autoStartSafetyDrive
            _moreDriveSafetyModeShow.value = Event2(autoStartSafetyDrive)
            baseLogger.sendMoreRouteGuideEvent(RouteGuideType.SD_AUTO_PLAY, autoStartSafetyDrive)

            refreshInBackground()
        }
    }

    fun setShowDirection(check: Boolean) {
        baseLogger.sendMoreRouteGuideEvent(RouteGuideType.DESTINATION_DIRECTION_VIEW, check)
        naviSettingRepository.destinationLineDisplay = check
        _moreTrafficShowDirection.value = naviSettingRepository.destinationLineDisplay
        refreshInBackground()
    }

    fun setShowMapMove(check: Boolean) {
        baseLogger.sendMoreRouteGuideEvent(RouteGuideType.PENNING_TRAFFIC_VIEW, check)
        naviSettingRepository.showTrafficWhenDrag = check
        _moreTrafficShowMapMove.value = naviSettingRepository.showTrafficWhenDrag
        refreshInBackground()
    }

    /**
     * Writes the static NaviSettings max speed and shows it as text; no refresh follows.
     */
    fun setSimulSpeed(speed: Int) {
        NaviSettings.setSimulMaxSpeed(speed)
        _moreDriveSimulSpeed.value = speed.toString()
    }

    /**
     * Same flow as onClickWidget but with an explicit target value. check true without overlay
     * permission posts the popup and saves nothing.
     */
    fun setWidget(check: Boolean) {
        if (check) {
            if (Settings.canDrawOverlays(appContext)) {
                naviSettingRepository.backgroundWidget = true
                _moreDriveWidget.value = true
                refreshInBackground()
            } else {
                _showOverlayPopup.value = Unit
            }
        } else {
            naviSettingRepository.backgroundWidget = false
            _moreDriveWidget.value = false
            refreshInBackground()
        }
    }

    /**
     * Flips only the LiveData from the stored value; setCitsGuide saves it.
     */
    fun switchCitsGuide() {
        _moreTrafficCitsGuide.value = !naviSettingRepository.citsGuide
    }

    /**
     * isUseBlackBox true shows the On label with the off flag false; false shows Off with the off
     * flag true.
     */
    fun updateBlackbox() {
        if (blackboxRepository.isUseBlackBox) {
            _moreDriveBlackboxValue.value = appContext.getString(SettingR.string.label_setting_on)
            _moreDriveBlackboxValueOff.value = false
        } else {
            _moreDriveBlackboxValue.value = appContext.getString(SettingR.string.label_setting_off)
            _moreDriveBlackboxValueOff.value = true
        }
    }

    /**
     * Hides the badge. The last update time is copied to AppSettings only when DateFormatter
     * parses it, so an unparsable value keeps the old time.
     */
    fun updateCarIconCheckTime() {
        _moreDriveIconHasNew.value = false
        val lastUpdateTime = naviSettingRepository.lastCarIconUpdateTime
        if (DateFormatter.getDateObject(lastUpdateTime) != null) {
            settingRepository.lastCarIconUpdate = lastUpdateTime
        }
    }

    fun updateHasNewInDriveTheme() {
        newDriveThemeState.value = driveThemeNewCheck.invoke()
    }

    /**
     * The when over AutoMode has no else, so switchState is assigned on every branch. AUTO and
     * ALWAYS both count as on; only DISABLE sets the off flag.
     */
    fun updateNightMode() {
        val nightMode = settingRepository.nightModeStatus
        var switchState: Boolean
        val stateString = when (nightMode) {
            AutoMode.AUTO -> {
                switchState = true
                appContext.getString(SettingR.string.label_setting_night_mode_auto)
            }
            AutoMode.ALWAYS -> {
                switchState = true
                appContext.getString(SettingR.string.label_setting_night_mode_always)
            }
            AutoMode.DISABLE -> {
                switchState = false
                appContext.getString(SettingR.string.label_setting_night_mode_disable)
            }
        }
        _moreDriveNightValueOff.value = !switchState
        _moreDriveNightValue.value = stateString
    }

    fun updateSettings() {
    }

    /**
     * Hides the badge and copies the time only when DateFormatter can parse it.
     */
    fun updateVoiceCheckTime() {
        _moreSoundVoiceHasNew.value = false
        val lastUpdateTime = naviSettingRepository.lastSoundContentUpdateTime
        if (DateFormatter.getDateObject(lastUpdateTime) != null) {
            settingRepository.lastSoundContentUpdate = lastUpdateTime
        }
    }

    /**
     * Calls the volume observer with false after super.onCleared, matching the true passed in
     * init.
     */
    override fun onCleared() {
        super.onCleared()
        screenStateObserver.invoke(false)
    }


    /**
     * Like setMapCameraMode, this shows the 3D switch off for Top, but it leaves the availability
     * flag alone. init calls it after fetchMapSettingsAndDriveTheme, so its
     * values are the ones that remain.
     */
    private fun applyMapCameraSettings(mode: Anchor, isMapCameraBuilding3d: Boolean) {
        val modeText = when (mode) {
            Anchor.Top -> appContext.getString(R.string.more_navi_map_camera_mode_top)
            else -> appContext.getString(R.string.more_navi_map_camera_mode_bird)
        }
        _moreMapCameraModeValue.value = modeText
        // Example: Bird with true shows the switch on; Top with true shows it off.
        _moreMapCameraBuilding3d.value = isMapCameraBuilding3d && mode != Anchor.Top
    }

    /**
     * Sets only the display value; setDriveOrientation is what stores it.
     */
    private fun setDriveScreenOn(isOn: Boolean) {
        _moreDriveScreenValue.value = isOn
    }
}
