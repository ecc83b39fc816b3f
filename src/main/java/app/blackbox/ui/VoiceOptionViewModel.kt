/*
 * Keeps the on/off state of a screen of voice guidance options, mirroring each option between the
 * stored AppSettings value and LiveData that the view observes. At construction every option
 * LiveData is loaded from settingRepository, and four section-fold flags start closed. A click
 * handler reads the stored value, negates it and passes it to a private setter. The setter logs an
 * analytics event, writes the repository, updates the LiveData and then launches
 * syncVoiceSettings. resetVoiceOptions restores fixed defaults in both places with a single sync,
 * while onClickDelete only emits an event; minimum mode is tied to the over-speed option and to
 * the fold flags.
 */
package app.blackbox.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import analytics2.AnalyticsLogger
import app.drive.theme2.Event2 as Event
import app.navi.setting.UserEnvUpdater
import app.navi.settings2.AppSettings
import app.navi.settings2.NaviSettingRepository
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Takes AppSettings as the store that every option is read from and written to. The analytics
 * logger and UserEnvUpdater come from Koin rather than from the constructor.
 */
class VoiceOptionViewModel(
    private val naviSettingRepository: NaviSettingRepository,
    private val settingRepository: AppSettings,
) : ViewModel(), KoinComponent {
    /**
     * Koin's inject is lazy, so the logger is looked up on the first setter call, not when the
     * view model is built; a missing definition shows up at that first click.
     */
    private val routeGuide: AnalyticsLogger by inject()
    /**
     * Also lazily injected; it is first touched inside the coroutine launched by
     * syncVoiceSettings.
     */
    private val naviService: UserEnvUpdater by inject()

    /**
     * Carries a one-shot Event rather than a Boolean so that each delete click is a distinct
     * emission; only onClickDelete writes it.
     */
    private val _moreVoiceOptionReset = MutableLiveData<Event<*>>()
    /**
     * One Boolean stream per voice option, each paired with an AppSettings property of matching
     * name. After init, the only writers are the setters below and resetVoiceOptions.
     */
    private val _moreVoiceOptionAccident = MutableLiveData<Boolean>()
    private val _moreVoiceOptionAlert = MutableLiveData<Boolean>()
    private val _moreVoiceOptionAnimal = MutableLiveData<Boolean>()
    private val _moreVoiceOptionBump = MutableLiveData<Boolean>()
    private val _moreVoiceOptionBusLane = MutableLiveData<Boolean>()
    private val _moreVoiceOptionChild = MutableLiveData<Boolean>()
    private val _moreVoiceOptionCutting = MutableLiveData<Boolean>()
    private val _moreVoiceOptionDeignatedLane = MutableLiveData<Boolean>()
    private val _moreVoiceOptionDirection = MutableLiveData<Boolean>()
    private val _moreVoiceOptionFee = MutableLiveData<Boolean>()
    private val _moreVoiceOptionFog = MutableLiveData<Boolean>()
    private val _moreVoiceOptionFrozenRoad = MutableLiveData<Boolean>()
    private val _moreVoiceOptionHipass = MutableLiveData<Boolean>()
    private val _moreVoiceOptionMinimumMode = MutableLiveData<Boolean>()
    private val _moreVoiceOptionOverSpeed = MutableLiveData<Boolean>()
    /**
     * Not stored on its own: init, resetVoiceOptions and setMinimumMode each set it to the
     * negation of minimum mode, so it reads true exactly when minimum mode is off.
     */
    private val _moreVoiceOptionOverSpeedEnable = MutableLiveData<Boolean>()
    private val _moreVoiceOptionParkingAndStop = MutableLiveData<Boolean>()
    private val _moreVoiceOptionRestArea = MutableLiveData<Boolean>()
    private val _moreVoiceOptionSafetyBlet = MutableLiveData<Boolean>()
    private val _moreVoiceOptionSharpTurn = MutableLiveData<Boolean>()
    private val _moreVoiceOptionShoulder = MutableLiveData<Boolean>()
    private val _moreVoiceOptionSleep = MutableLiveData<Boolean>()
    private val _moreVoiceOptionSteep = MutableLiveData<Boolean>()
    private val _moreVoiceOptionTrain = MutableLiveData<Boolean>()
    private val _moreVoiceOptionVds = MutableLiveData<Boolean>()
    private val _moreVoiceShowProgress = MutableLiveData<Event<*>>()
    private val _moreVoiceHideProgress = MutableLiveData<Event<*>>()
    private val _moreVoiceShowDeleteComplete = MutableLiveData<Event<*>>()
    /**
     * Fold state of four collapsible sections. It is kept only in memory, is never persisted, and
     * is forced closed by init, by resetVoiceOptions and by turning minimum mode on.
     */
    private val _etcCrackDownOpened = MutableLiveData<Boolean>()
    private val _directionInfoOpened = MutableLiveData<Boolean>()
    private val _cautionFoldOpened = MutableLiveData<Boolean>()
    private val _facilitiesAndInfoOpened = MutableLiveData<Boolean>()

    val moreVoiceOptionReset: LiveData<Event<*>> get() = _moreVoiceOptionReset
    val moreVoiceOptionAccident: LiveData<Boolean> get() = _moreVoiceOptionAccident
    val moreVoiceOptionAlert: LiveData<Boolean> get() = _moreVoiceOptionAlert
    val moreVoiceOptionAnimal: LiveData<Boolean> get() = _moreVoiceOptionAnimal
    val moreVoiceOptionBump: LiveData<Boolean> get() = _moreVoiceOptionBump
    val moreVoiceOptionBusLane: LiveData<Boolean> get() = _moreVoiceOptionBusLane
    val moreVoiceOptionChild: LiveData<Boolean> get() = _moreVoiceOptionChild
    val moreVoiceOptionCutting: LiveData<Boolean> get() = _moreVoiceOptionCutting
    val moreVoiceOptionDeignatedLane: LiveData<Boolean> get() = _moreVoiceOptionDeignatedLane
    val moreVoiceOptionDirection: LiveData<Boolean> get() = _moreVoiceOptionDirection
    val moreVoiceOptionFee: LiveData<Boolean> get() = _moreVoiceOptionFee
    val moreVoiceOptionFog: LiveData<Boolean> get() = _moreVoiceOptionFog
    val moreVoiceOptionFrozenRoad: LiveData<Boolean> get() = _moreVoiceOptionFrozenRoad
    val moreVoiceOptionHipass: LiveData<Boolean> get() = _moreVoiceOptionHipass
    val moreVoiceOptionMinimumMode: LiveData<Boolean> get() = _moreVoiceOptionMinimumMode
    val moreVoiceOptionOverSpeed: LiveData<Boolean> get() = _moreVoiceOptionOverSpeed
    val moreVoiceOptionOverSpeedEnable: LiveData<Boolean> get() = _moreVoiceOptionOverSpeedEnable
    val moreVoiceOptionParkingAndStop: LiveData<Boolean> get() = _moreVoiceOptionParkingAndStop
    val moreVoiceOptionRestArea: LiveData<Boolean> get() = _moreVoiceOptionRestArea
    val moreVoiceOptionSafetyBlet: LiveData<Boolean> get() = _moreVoiceOptionSafetyBlet
    val moreVoiceOptionSharpTurn: LiveData<Boolean> get() = _moreVoiceOptionSharpTurn
    val moreVoiceOptionShoulder: LiveData<Boolean> get() = _moreVoiceOptionShoulder
    val moreVoiceOptionSleep: LiveData<Boolean> get() = _moreVoiceOptionSleep
    val moreVoiceOptionSteep: LiveData<Boolean> get() = _moreVoiceOptionSteep
    val moreVoiceOptionTrain: LiveData<Boolean> get() = _moreVoiceOptionTrain
    val moreVoiceOptionVds: LiveData<Boolean> get() = _moreVoiceOptionVds
    val moreVoiceShowProgress: LiveData<Event<*>> get() = _moreVoiceShowProgress
    val moreVoiceHideProgress: LiveData<Event<*>> get() = _moreVoiceHideProgress
    val moreVoiceShowDeleteComplete: LiveData<Event<*>> get() = _moreVoiceShowDeleteComplete
    val etcCrackDownOpened: LiveData<Boolean> get() = _etcCrackDownOpened
    val directionInfoOpened: LiveData<Boolean> get() = _directionInfoOpened
    val cautionFoldOpened: LiveData<Boolean> get() = _cautionFoldOpened
    val facilitiesAndInfoOpened: LiveData<Boolean> get() = _facilitiesAndInfoOpened

    /**
     * LiveData.setValue must run on the main thread, so the view model has to be created there.
     * The literal option defaults are written first and then overwritten from settingRepository;
     * since no observer can be attached yet, observers see only the stored values.
     */
    init {
        _moreVoiceOptionMinimumMode.value = false
        _moreVoiceOptionOverSpeed.value = true
        _moreVoiceOptionOverSpeedEnable.value = true
        _moreVoiceOptionAlert.value = true
        _moreVoiceOptionParkingAndStop.value = true
        _moreVoiceOptionCutting.value = true
        _moreVoiceOptionShoulder.value = true
        _moreVoiceOptionBusLane.value = true
        _moreVoiceOptionDeignatedLane.value = true
        _moreVoiceOptionSafetyBlet.value = true
        _moreVoiceOptionDirection.value = true
        _moreVoiceOptionFee.value = true
        _moreVoiceOptionHipass.value = true
        _moreVoiceOptionAccident.value = true
        _moreVoiceOptionChild.value = true
        _moreVoiceOptionBump.value = true
        _moreVoiceOptionSharpTurn.value = true
        _moreVoiceOptionSteep.value = true
        _moreVoiceOptionFog.value = false
        _moreVoiceOptionTrain.value = false
        _moreVoiceOptionAnimal.value = false
        _moreVoiceOptionFrozenRoad.value = false
        _moreVoiceOptionSleep.value = true
        _moreVoiceOptionVds.value = true
        _moreVoiceOptionRestArea.value = true
        _etcCrackDownOpened.value = false
        _directionInfoOpened.value = false
        _cautionFoldOpened.value = false
        _facilitiesAndInfoOpened.value = false

        // Loads the stored values. overSpeedEnable is derived from voiceMinimumMode rather than
        // read from storage, e.g. a stored minimum mode of true gives enable false.
        with(settingRepository) {
            _moreVoiceOptionMinimumMode.value = voiceMinimumMode
            _moreVoiceOptionOverSpeedEnable.value = !voiceMinimumMode
            _moreVoiceOptionOverSpeed.value = voiceOverSpeed
            _moreVoiceOptionAlert.value = voiceAlert
            _moreVoiceOptionParkingAndStop.value = voiceParkingAndStop
            _moreVoiceOptionCutting.value = voiceCutting
            _moreVoiceOptionShoulder.value = voiceShoulder
            _moreVoiceOptionBusLane.value = voiceBusLane
            _moreVoiceOptionDeignatedLane.value = voiceDesignatedLane
            _moreVoiceOptionSafetyBlet.value = voiceSafetyBelt
            _moreVoiceOptionDirection.value = voiceDirection
            _moreVoiceOptionFee.value = voiceFee
            _moreVoiceOptionHipass.value = voiceHipass
            _moreVoiceOptionAccident.value = voiceAccident
            _moreVoiceOptionChild.value = voiceChild
            _moreVoiceOptionBump.value = voiceBump
            _moreVoiceOptionSharpTurn.value = voiceSharpTurn
            _moreVoiceOptionSteep.value = voiceSteep
            _moreVoiceOptionFog.value = voiceFog
            _moreVoiceOptionTrain.value = voiceTrain
            _moreVoiceOptionAnimal.value = voiceAnimal
            _moreVoiceOptionFrozenRoad.value = voiceFrozenRoad
            _moreVoiceOptionSleep.value = voiceSleep
            _moreVoiceOptionVds.value = voiceVds
            _moreVoiceOptionRestArea.value = voiceRestArea
        }
    }


    /**
     * Compares with != true, so a null or false value opens the section: null becomes true, true
     * becomes false, false becomes true. The four title handlers work the same way and touch
     * neither settings nor analytics.
     */
    fun onClickEtcCrackdownTitle() {
        _etcCrackDownOpened.value = _etcCrackDownOpened.value != true
    }

    fun onClickDirectionInfoTitle() {
        _directionInfoOpened.value = _directionInfoOpened.value != true
    }

    fun onClickCautionTitle() {
        _cautionFoldOpened.value = _cautionFoldOpened.value != true
    }

    fun onClickFacilitiesAndInfoTitle() {
        _facilitiesAndInfoOpened.value = _facilitiesAndInfoOpened.value != true
    }

    /**
     * Emits a new Event wrapping a fresh Any each time. It changes no option and does not call
     * resetVoiceOptions itself.
     */
    fun onClickDelete() {
        _moreVoiceOptionReset.value = Event(Any())
    }

    /**
     * Restores a fixed default set: minimum mode, fog, train, animal and frozen road off, and
     * every other option on. Unlike the per-option setters, it sends no analytics events.
     */
    fun resetVoiceOptions() {
        _etcCrackDownOpened.value = false
        _directionInfoOpened.value = false
        _cautionFoldOpened.value = false
        _facilitiesAndInfoOpened.value = false

        // The LiveData values here and the repository writes below must carry the same values, or
        // the switches shown will differ from what is stored after a reset.
        _moreVoiceOptionMinimumMode.value = false
        _moreVoiceOptionOverSpeedEnable.value = true
        _moreVoiceOptionOverSpeed.value = true
        _moreVoiceOptionAlert.value = true
        _moreVoiceOptionParkingAndStop.value = true
        _moreVoiceOptionCutting.value = true
        _moreVoiceOptionShoulder.value = true
        _moreVoiceOptionBusLane.value = true
        _moreVoiceOptionDeignatedLane.value = true
        _moreVoiceOptionSafetyBlet.value = true
        _moreVoiceOptionDirection.value = true
        _moreVoiceOptionFee.value = true
        _moreVoiceOptionHipass.value = true
        _moreVoiceOptionAccident.value = true
        _moreVoiceOptionChild.value = true
        _moreVoiceOptionBump.value = true
        _moreVoiceOptionSharpTurn.value = true
        _moreVoiceOptionSteep.value = true
        _moreVoiceOptionFog.value = false
        _moreVoiceOptionTrain.value = false
        _moreVoiceOptionAnimal.value = false
        _moreVoiceOptionFrozenRoad.value = false
        _moreVoiceOptionSleep.value = true
        _moreVoiceOptionVds.value = true
        _moreVoiceOptionRestArea.value = true

        // Persists the same defaults that were just published to the LiveData above.
        with(settingRepository) {
            voiceMinimumMode = false
            voiceOverSpeed = true
            voiceAlert = true
            voiceParkingAndStop = true
            voiceCutting = true
            voiceShoulder = true
            voiceBusLane = true
            voiceDesignatedLane = true
            voiceSafetyBelt = true
            voiceDirection = true
            voiceFee = true
            voiceHipass = true
            voiceAccident = true
            voiceChild = true
            voiceBump = true
            voiceSharpTurn = true
            voiceSteep = true
            voiceFog = false
            voiceTrain = false
            voiceAnimal = false
            voiceFrozenRoad = false
            voiceSleep = true
            voiceVds = true
            voiceRestArea = true
        }
        // One sync after all writes, instead of the one-per-option syncs that calling each setter
        // would launch.
        syncVoiceSettings()
    }

    /**
     * Each click handler reads the current value from settingRepository, not from its LiveData,
     * and passes the negation. For example, a stored voiceFog of false makes onClickFog call
     * setFog(true). The stored value therefore decides the new state even if the LiveData shows
     * something else.
     */
    fun onClickMinimumMode() { setMinimumMode(!settingRepository.voiceMinimumMode) }
    fun onClickOverSpeed() { setOverSpeed(!settingRepository.voiceOverSpeed) }
    fun onClickAlert() { setAlert(!settingRepository.voiceAlert) }
    fun onClickParkingAndStop() { setParkingAndStop(!settingRepository.voiceParkingAndStop) }
    fun onClickCutting() { setCutting(!settingRepository.voiceCutting) }
    fun onClickShoulder() { setShoulder(!settingRepository.voiceShoulder) }
    fun onClickBusLane() { setBusLane(!settingRepository.voiceBusLane) }
    fun onClickDeignatedLane() { setDesignatedLane(!settingRepository.voiceDesignatedLane) }
    fun onClickSafetyBelt() { setSafetyBelt(!settingRepository.voiceSafetyBelt) }
    fun onClickDirection() { setDirection(!settingRepository.voiceDirection) }
    fun onClickFee() { setFee(!settingRepository.voiceFee) }
    fun onClickHipass() { setHipass(!settingRepository.voiceHipass) }
    fun onClickAccident() { setAccident(!settingRepository.voiceAccident) }
    fun onClickChild() { setChild(!settingRepository.voiceChild) }
    fun onClickBump() { setBump(!settingRepository.voiceBump) }
    fun onClickSharpTurn() { setSharpTurn(!settingRepository.voiceSharpTurn) }
    fun onClickSteep() { setSteep(!settingRepository.voiceSteep) }
    fun onClickFog() { setFog(!settingRepository.voiceFog) }
    fun onClickTrain() { setTrain(!settingRepository.voiceTrain) }
    fun onClickAnimal() { setAnimal(!settingRepository.voiceAnimal) }
    fun onClickFrozenRoad() { setFrozenRoad(!settingRepository.voiceFrozenRoad) }
    fun onClickSleep() { setSleep(!settingRepository.voiceSleep) }
    fun onClickVds() { setVds(!settingRepository.voiceVds) }
    fun onClickRestArea() { setRestArea(!settingRepository.voiceRestArea) }

    /**
     * Launches a new coroutine on viewModelScope and returns at once, so callers never wait for
     * the sync; the coroutine is cancelled when the view model is cleared. Rapid toggles each
     * launch their own coroutine, and nothing orders them against one another.
     */
    private fun syncVoiceSettings() {
        viewModelScope.launch {
            try {
                // await suspends the coroutine until the Rx result of invoke finishes, without
                // blocking the main thread.
                naviService.invoke().await()
            } catch (e: Exception) {
                // Sync failures are ignored
            }
        }
    }

    /**
     * Besides its own flag, minimum mode drives overSpeedEnable to the opposite value and, when
     * turned on, closes all four sections.
     */
    private fun setMinimumMode(value: Boolean) {
        routeGuide.sendMoreRouteGuideEvent(AnalyticsLogger.RouteGuideType.MINIMUM_GUIDE, value)
        settingRepository.voiceMinimumMode = value
        _moreVoiceOptionMinimumMode.value = value
        _moreVoiceOptionOverSpeedEnable.value = !value
        if (value) {
            _etcCrackDownOpened.value = false
            _directionInfoOpened.value = false
            _cautionFoldOpened.value = false
            _facilitiesAndInfoOpened.value = false
        }
        // Turning minimum mode on forces over-speed on; if over-speed is already on, or minimum
        // mode is being turned off, only the sync runs. Either branch yields exactly one sync,
        // since setOverSpeed syncs itself. Example: with voiceOverSpeed false and value true,
        // MINIMUM_GUIDE true is logged, then OVER_SPEED true, and a single sync is launched.
        if (value && !settingRepository.voiceOverSpeed) {
            setOverSpeed(value)
        } else {
            syncVoiceSettings()
        }
    }

    /**
     * Every setter below follows the same pattern: log the analytics event, persist to
     * settingRepository, update the LiveData, then launch a sync. The repository is written before
     * the sync is launched, so the sync starts only after the new value is stored.
     */
    private fun setOverSpeed(value: Boolean) {
        routeGuide.sendMoreRouteGuideEvent(AnalyticsLogger.RouteGuideType.OVER_SPEED, value)
        settingRepository.voiceOverSpeed = value
        _moreVoiceOptionOverSpeed.value = value
        syncVoiceSettings()
    }

    private fun setAlert(value: Boolean) {
        routeGuide.sendMoreRouteGuideEvent(AnalyticsLogger.RouteGuideType.ALERT, value)
        settingRepository.voiceAlert = value
        _moreVoiceOptionAlert.value = value
        syncVoiceSettings()
    }

    private fun setParkingAndStop(value: Boolean) {
        routeGuide.sendMoreRouteGuideEvent(AnalyticsLogger.RouteGuideType.PARKING_AND_STOP, value)
        settingRepository.voiceParkingAndStop = value
        _moreVoiceOptionParkingAndStop.value = value
        syncVoiceSettings()
    }

    private fun setCutting(value: Boolean) {
        routeGuide.sendMoreRouteGuideEvent(AnalyticsLogger.RouteGuideType.CUTTING, value)
        settingRepository.voiceCutting = value
        _moreVoiceOptionCutting.value = value
        syncVoiceSettings()
    }

    private fun setShoulder(value: Boolean) {
        routeGuide.sendMoreRouteGuideEvent(AnalyticsLogger.RouteGuideType.SHOULDER, value)
        settingRepository.voiceShoulder = value
        _moreVoiceOptionShoulder.value = value
        syncVoiceSettings()
    }

    private fun setBusLane(value: Boolean) {
        routeGuide.sendMoreRouteGuideEvent(AnalyticsLogger.RouteGuideType.BUS_LANE, value)
        settingRepository.voiceBusLane = value
        _moreVoiceOptionBusLane.value = value
        syncVoiceSettings()
    }

    private fun setDesignatedLane(value: Boolean) {
        routeGuide.sendMoreRouteGuideEvent(AnalyticsLogger.RouteGuideType.DESIGNATED_LANE, value)
        settingRepository.voiceDesignatedLane = value
        _moreVoiceOptionDeignatedLane.value = value
        syncVoiceSettings()
    }

    private fun setSafetyBelt(value: Boolean) {
        routeGuide.sendMoreRouteGuideEvent(AnalyticsLogger.RouteGuideType.SAFETY_BELT, value)
        settingRepository.voiceSafetyBelt = value
        _moreVoiceOptionSafetyBlet.value = value
        syncVoiceSettings()
    }

    private fun setDirection(value: Boolean) {
        routeGuide.sendMoreRouteGuideEvent(AnalyticsLogger.RouteGuideType.DIRECTION, value)
        settingRepository.voiceDirection = value
        _moreVoiceOptionDirection.value = value
        syncVoiceSettings()
    }

    private fun setFee(value: Boolean) {
        routeGuide.sendMoreRouteGuideEvent(AnalyticsLogger.RouteGuideType.FEE, value)
        settingRepository.voiceFee = value
        _moreVoiceOptionFee.value = value
        syncVoiceSettings()
    }

    private fun setHipass(value: Boolean) {
        routeGuide.sendMoreRouteGuideEvent(AnalyticsLogger.RouteGuideType.HIPASS, value)
        settingRepository.voiceHipass = value
        _moreVoiceOptionHipass.value = value
        syncVoiceSettings()
    }

    private fun setAccident(value: Boolean) {
        routeGuide.sendMoreRouteGuideEvent(AnalyticsLogger.RouteGuideType.ACCIDENT, value)
        settingRepository.voiceAccident = value
        _moreVoiceOptionAccident.value = value
        syncVoiceSettings()
    }

    private fun setChild(value: Boolean) {
        routeGuide.sendMoreRouteGuideEvent(AnalyticsLogger.RouteGuideType.CHILD, value)
        settingRepository.voiceChild = value
        _moreVoiceOptionChild.value = value
        syncVoiceSettings()
    }

    private fun setBump(value: Boolean) {
        routeGuide.sendMoreRouteGuideEvent(AnalyticsLogger.RouteGuideType.BUMP, value)
        settingRepository.voiceBump = value
        _moreVoiceOptionBump.value = value
        syncVoiceSettings()
    }

    private fun setSharpTurn(value: Boolean) {
        routeGuide.sendMoreRouteGuideEvent(AnalyticsLogger.RouteGuideType.SHARP_TURN, value)
        settingRepository.voiceSharpTurn = value
        _moreVoiceOptionSharpTurn.value = value
        syncVoiceSettings()
    }

    private fun setSteep(value: Boolean) {
        routeGuide.sendMoreRouteGuideEvent(AnalyticsLogger.RouteGuideType.STEEP, value)
        settingRepository.voiceSteep = value
        _moreVoiceOptionSteep.value = value
        syncVoiceSettings()
    }

    /**
     * Fog is one of the four options that resetVoiceOptions turns off. Otherwise its setter works
     * like the rest.
     */
    private fun setFog(value: Boolean) {
        routeGuide.sendMoreRouteGuideEvent(AnalyticsLogger.RouteGuideType.FOG, value)
        settingRepository.voiceFog = value
        _moreVoiceOptionFog.value = value
        syncVoiceSettings()
    }

    private fun setTrain(value: Boolean) {
        routeGuide.sendMoreRouteGuideEvent(AnalyticsLogger.RouteGuideType.TRAIN, value)
        settingRepository.voiceTrain = value
        _moreVoiceOptionTrain.value = value
        syncVoiceSettings()
    }

    private fun setAnimal(value: Boolean) {
        routeGuide.sendMoreRouteGuideEvent(AnalyticsLogger.RouteGuideType.ANIMAL, value)
        settingRepository.voiceAnimal = value
        _moreVoiceOptionAnimal.value = value
        syncVoiceSettings()
    }

    private fun setFrozenRoad(value: Boolean) {
        routeGuide.sendMoreRouteGuideEvent(AnalyticsLogger.RouteGuideType.FROZEN_ROAD, value)
        settingRepository.voiceFrozenRoad = value
        _moreVoiceOptionFrozenRoad.value = value
        syncVoiceSettings()
    }

    private fun setSleep(value: Boolean) {
        routeGuide.sendMoreRouteGuideEvent(AnalyticsLogger.RouteGuideType.SLEEP, value)
        settingRepository.voiceSleep = value
        _moreVoiceOptionSleep.value = value
        syncVoiceSettings()
    }

    private fun setVds(value: Boolean) {
        routeGuide.sendMoreRouteGuideEvent(AnalyticsLogger.RouteGuideType.VDS, value)
        settingRepository.voiceVds = value
        _moreVoiceOptionVds.value = value
        syncVoiceSettings()
    }

    /**
     * Logs under RouteGuideType.REST while persisting voiceRestArea.
     */
    private fun setRestArea(value: Boolean) {
        routeGuide.sendMoreRouteGuideEvent(AnalyticsLogger.RouteGuideType.REST, value)
        settingRepository.voiceRestArea = value
        _moreVoiceOptionRestArea.value = value
        syncVoiceSettings()
    }
}
