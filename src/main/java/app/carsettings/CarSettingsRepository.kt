/*
 * Implements SettingsStore by forwarding each setting to one of several Koin-injected stores. Most
 * drive and map values go to NaviSettingRepository. Mute, map camera mode, safety-drive start and
 * the voice alert toggles go to the voice settings store. Recent destination, notification channel
 * and permission flags go to RoutePreferences. The injected dependencies are Lazy, so each is
 * resolved on its first use, while the car info repository and DLC helpers are fetched with get on
 * every call. The suspend methods sync car info, record the hipass setup and check downloadable
 * content, returning text for the caller or null. Several properties convert between the guide
 * model enums and the setting enums on every read and write.
 */
package app.carsettings

import android.content.Context
import app.lab2.AppSettings
import app.core.SettingsStore
import dlc.DlcType
import app.dlc.check.CheckResult
import dlc.control.DlcAvailabilityChecker
import dlc.control.DlcPurchaser
import driveinfo.ui.DriveInfoDialog
import app.guide.model.CarFuelType
import app.guide.model.CarType
import app.guide.model.VoiceGenderType
import app.guide.model.VoiceLanguageType
import kotlinx.coroutines.rx2.await
import app.lab.DriveTheme
import app.lab.FuelType
import app.lab.MapFontSize
import app.lab.MapScaleRatio
import app.lab.CarType as SettingCarType
import app.lab.VoiceLanguage
import app.lab.VoiceType2
import app.navi.settings.MapMode
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import app.recent2.RecentDestination
import app.repository.CarInfoRepository
import routing.RoutePreferences
import app.navi.setting.UserEnvUpdater
import app.navi.settings2.NaviSettingRepository
import app.navi.settings2.UserSettingRepository
import app.navi.settings2.AppSettings as VoiceSettingRepository
import app.map2.CarInfoSyncUseCase
import app.map2.CheckDriveAvailableMemoryUseCase

/**
 * KoinComponent supplies the inject and get calls used below; context is used only to build the
 * changed-car text in checkChangedCarInfo.
 */
class CarSettingsRepository(val context: Context) : SettingsStore, KoinComponent {

    /**
     * Resolved on first access through value; checkChangedCarInfo uses it to compare the current
     * car info and return what changed, or null.
     */
    private val executor: Lazy<CarInfoSyncUseCase> = inject()
    private val setupSettings: Lazy<UserSettingRepository> = inject()
    /**
     * Called as a function to obtain an Rx source that setFirstHipassSetup awaits after the hipass
     * data is stored.
     */
    private val hipassSetupSource: Lazy<UserEnvUpdater> = inject()
    private val driveSettings: Lazy<NaviSettingRepository> = inject()
    /**
     * Invoked directly by isAvailableMemory on every read, so the answer is recomputed each time
     * rather than cached.
     */
    private val memoryChecker: Lazy<CheckDriveAvailableMemoryUseCase> = inject()
    private val voiceSettings: Lazy<VoiceSettingRepository> = inject()
    private val recentDestinations: Lazy<RoutePreferences> = inject()

    /**
     * Fetches the current car info, asks the sync use case for the changed part, and turns a
     * non-null change into display text; a null result means nothing changed and no text is built.
     */
    override suspend fun checkChangedCarInfo(): String? {
        val carInfo = get<CarInfoRepository>().fetchCurrentCarInfo()
        val changedInfo = executor.value.execute(carInfo)
        if (changedInfo == null) {
            return null
        }

        // The text is produced by DriveInfoDialog from the changed info and context, so callers
        // get a ready message rather than raw data.
        return DriveInfoDialog.createDestText(context, changedInfo)
    }

    /**
     * Delegates to the user setting store; this class keeps no copy of the flag.
     */
    override suspend fun checkFirstHipassSetting(): Boolean {
        return setupSettings.value.checkHipassSetup()
    }

    /**
     * Stores the value first, then awaits the updater's Rx source. Any exception from that source
     * is caught and dropped, so the stored value stays and the call returns normally.
     */
    override suspend fun setFirstHipassSetup(value: Boolean) {
        setupSettings.value.updateHipassSetupData(value)
        try {
            hipassSetupSource.value().await()
        } catch (e: Exception) {
        }
    }

    /**
     * Resolves the availability checker and purchaser on each call, then branches on the DLC type.
     * A non-null result is the OutDate message to show; null means no message, whether the content
     * was current, updated or left as is.
     */
    override suspend fun checkDlc(type: DlcType): String? {
        val availabilityChecker = get<DlcAvailabilityChecker>()
        val downloader = get<DlcPurchaser>()

        return when (type) {
            DlcType.SOUND -> {
                // The id is read from the AppSettings singleton, not from the soundContentsId
                // property below. The !! makes a null id throw NullPointerException before any
                // check runs.
                val soundId = AppSettings.getInstance().soundContentsId!!
                val availability = availabilityChecker(soundId, DlcType.SOUND)
                when (availability) {
                    is CheckResult.OutDate -> {
                        return availability.message
                    }
                    is CheckResult.NeedUpdate -> {
                        // Download failures are ignored; the check result stays empty
                        try {
                            // Suspends until the purchaser's Rx source finishes; the branch still
                            // ends in null whether the download succeeds or fails.
                            downloader(soundId).await()
                        } catch (e: Exception) {
                        }
                    }
                    else -> {
                    }
                }
                null
            }

            DlcType.CAR_ICON -> {
                // Car icons only surface the OutDate message; a NeedUpdate result here triggers no
                // download and yields null.
                val carId = AppSettings.getInstance().carId
                val availability = availabilityChecker(carId, DlcType.CAR_ICON)
                when (availability) {
                    is CheckResult.OutDate -> {
                        return availability.message
                    }
                    else -> {
                    }
                }
                null
            }
        }
    }

    /**
     * Appends the resources folder to the app data directory on each read, e.g. appDataDir
     * "/data/app" gives "/data/app/resources/".
     */
    override val appResourceDir: String get() {
        return AppSettings.getInstance().appDataDir + "/resources/"
    }

    override val sdkDataDir: String get() {
        return AppSettings.getInstance().sdkDataDir
    }

    /**
     * A fixed constant, not read from any settings store.
     */
    override val minStorageSize: Int get() {
        return 50
    }

    override val isAvailableMemory: Boolean get() {
        return memoryChecker.value()
    }

    override val driveTheme: DriveTheme get() {
        return driveSettings.value.driveTheme
    }

    /**
     * Mute lives in the voice settings store, unlike most drive values, which use driveSettings.
     */
    override var mute: Boolean
        get() = voiceSettings.value.mute
        set(value) {
            voiceSettings.value.mute = value
        }

    /**
     * Read-only here even though the neighbouring traffic flag below is writable.
     */
    override val autoDetectRouteTrafficDisplay: Boolean get() {
        return driveSettings.value.autoDetectRouteTrafficDisplay
    }

    override var autoDetectTrafficChanges: Boolean
        get() = driveSettings.value.autoDetectTrafficChanges
        set(value) {
            driveSettings.value.autoDetectTrafficChanges = value
        }

    override var autoMapFontSize: MapFontSize
        get() = driveSettings.value.autoMapFontSize
        set(value) {
            driveSettings.value.autoMapFontSize = value
        }

    override var autoMapScaleRatio: MapScaleRatio
        get() = driveSettings.value.autoMapScaleRatio
        set(value) {
            driveSettings.value.autoMapScaleRatio = value
        }

    override var lastUpdateClientVersion: String? get() {
        return driveSettings.value.lastUpdateClientVersion
    }

        set(lastVersion) {
        driveSettings.value.lastUpdateClientVersion = lastVersion
    }

    override val isNW: Boolean get() {
        return driveSettings.value.isNW
    }

    override var destinationLineDisplay: Boolean
        get() = driveSettings.value.destinationLineDisplay
        set(value) {
            driveSettings.value.destinationLineDisplay = value
        }

    override var jcViewImgDisplay: Boolean
        get() = driveSettings.value.jcViewImgDisplay
        set(value) {
            driveSettings.value.jcViewImgDisplay = value
        }

    /**
     * Converts between the two CarType enums through their shared value field, so a round trip
     * keeps the setting only if both enums use the same codes.
     */
    override var carType: CarType get() {
        return CarType.from(driveSettings.value.carType.value)
    }

        set(carType) {
        // Writes the setting-side enum built from the guide model's value.
        driveSettings.value.carType = SettingCarType.from(carType.value)
    }

    /**
     * Connector types are reported only when the stored fuel type is Electric; for any other fuel
     * the stored list is ignored and an empty list is returned.
     */
    override var connectorTypeList: List<CarFuelType.ChargerConnectorType> get() {
        return if (driveSettings.value.fuelType == FuelType.Electric) {
            driveSettings.value.connectorTypeList.mapNotNull {
                // Null entries pass null through it?.value, and any entry for which from yields
                // null is dropped by mapNotNull, so the result can be shorter than the stored
                // list.
                CarFuelType.ChargerConnectorType.from(it?.value)
            }
        } else {
            emptyList()
        }
    }

        set(connectorList) {
    }

    override var fuelType: CarFuelType get() {
        // Converts the stored setting's value into the guide model fuel type on every read.
        return CarFuelType.convertSettingToFuelType(driveSettings.value.fuelType.value)
    }

        set(fuelType) {
    }

    override var highwayMode: Boolean get() {
        return driveSettings.value.highwayMode
    }

        set(highwayMode) {
        driveSettings.value.highwayMode = highwayMode
    }

    /**
     * Comes from the voice settings store and is read-only through this interface.
     */
    override val autoStartSafetyDrive: Boolean get() {
        return voiceSettings.value.autoStartSafetyDrive
    }

    override var carId: String? get() {
        return driveSettings.value.carId
    }

        set(carId) {
        driveSettings.value.carId = carId
    }

    override var carMd5: String? get() {
        return driveSettings.value.carMd5
    }

        set(carMd5) {
        driveSettings.value.carMd5 = carMd5
    }

    override var hipass: Boolean get() {
        return driveSettings.value.hipass
    }

        set(hipass) {
        driveSettings.value.hipass = hipass
    }

    override var multiRoute: Boolean get() {
        return driveSettings.value.multiRoute
    }

        set(multiRoute) {
        driveSettings.value.multiRoute = multiRoute
    }

    /**
     * Camera mode is an Int held by the voice settings store, not by driveSettings.
     */
    override var mapCameraMode: Int
        get() = voiceSettings.value.mapCameraMode
        set(value) {
            voiceSettings.value.mapCameraMode = value
        }

    /**
     * Calls getMapMode on the drive store each time instead of reading a cached field.
     */
    override val mapMode: MapMode get() {
        return driveSettings.value.getMapMode()
    }

    /**
     * Exposes the drive store's mapVer under a different name.
     */
    override val mapVersion: Int get() {
        return driveSettings.value.mapVer
    }

    override var bizTransId: String get() {
        return driveSettings.value.bizTransId
    }

        set(transId) {
        driveSettings.value.bizTransId = transId
    }

    override var soundVolume: Float get() {
        return driveSettings.value.soundVolume
    }

        set(soundVolume) {
        driveSettings.value.soundVolume = soundVolume
    }

    override var soundContentsId: String? get() {
        return driveSettings.value.soundContentsId
    }

        set(soundContentsId) {
        driveSettings.value.soundContentsId = soundContentsId
    }

    override var soundContentsName: String? get() {
        return driveSettings.value.soundContentsName
    }

        set(soundContentsName) {
        driveSettings.value.soundContentsName = soundContentsName
    }

    /**
     * Maps each of the two stored setting languages to the matching guide model language; the when
     * has no else, so it covers exactly these two values.
     */
    override var soundContentsLanguageType: VoiceLanguageType get() {
        return driveSettings.value.soundContentsLanguageType.let {
            when (it) {
                VoiceLanguage.SettingVoiceLanguageType_KOREAN -> VoiceLanguageType.VoiceLangTypeKorean
                VoiceLanguage.SettingVoiceLanguageType_ENGLISH -> VoiceLanguageType.VoiceLangTypeEnglish
            }
        }
    }

        set(type) {
        // The inverse mapping of the getter, so Korean and English round-trip unchanged.
        driveSettings.value.soundContentsLanguageType = when (type) {
            VoiceLanguageType.VoiceLangTypeKorean -> VoiceLanguage.SettingVoiceLanguageType_KOREAN
            VoiceLanguageType.VoiceLangTypeEnglish -> VoiceLanguage.SettingVoiceLanguageType_ENGLISH
        }
    }

    /**
     * Maps the stored voice type to the guide model gender, one to one for woman and man.
     */
    override var soundContentsSex: VoiceGenderType get() {
        return driveSettings.value.soundContentsSex.let {
            when (it) {
                VoiceType2.SettingVoiceType_Woman -> VoiceGenderType.VoiceGenderTypeWoman
                VoiceType2.SettingVoiceType_Man -> VoiceGenderType.VoiceGenderTypeMan
            }
        }
    }

        set(soundContentsSex) {
        // The inverse of the getter; writing then reading returns the same gender.
        driveSettings.value.soundContentsSex = when (soundContentsSex) {
            VoiceGenderType.VoiceGenderTypeWoman -> VoiceType2.SettingVoiceType_Woman
            VoiceGenderType.VoiceGenderTypeMan -> VoiceType2.SettingVoiceType_Man
        }
    }

    /**
     * Stored in driveSettings, even though it concerns audio like the voice settings.
     */
    override var musicDucking: Boolean
        get() = driveSettings.value.musicDucking
        set(value) {
            driveSettings.value.musicDucking = value
        }

    override var showTrafficWhenDrag: Boolean get() {
        return driveSettings.value.showTrafficWhenDrag
    }

        set(show) {
        driveSettings.value.showTrafficWhenDrag = show
    }

    /**
     * This and each voice toggle below read and write the voice settings store directly, with no
     * conversion.
     */
    override var voiceMinimumMode: Boolean
        get() = voiceSettings.value.voiceMinimumMode
        set(value) {
            voiceSettings.value.voiceMinimumMode = value
        }
    override var voiceAccident: Boolean
        get() = voiceSettings.value.voiceAccident
        set(value) {
            voiceSettings.value.voiceAccident = value
        }
    override var voiceBump: Boolean
        get() = voiceSettings.value.voiceBump
        set(value) {
            voiceSettings.value.voiceBump = value
        }
    override var voiceBusLane: Boolean
        get() = voiceSettings.value.voiceBusLane
        set(value) {
            voiceSettings.value.voiceBusLane = value
        }
    override var voiceDesignatedLane: Boolean
        get() = voiceSettings.value.voiceDesignatedLane
        set(value) {
            voiceSettings.value.voiceDesignatedLane = value
        }
    override var voiceAlert: Boolean
        get() = voiceSettings.value.voiceAlert
        set(value) {
            voiceSettings.value.voiceAlert = value
        }
    override var voiceChild: Boolean
        get() = voiceSettings.value.voiceChild
        set(value) {
            voiceSettings.value.voiceChild = value
        }
    override var voiceCutting: Boolean
        get() = voiceSettings.value.voiceCutting
        set(value) {
            voiceSettings.value.voiceCutting = value
        }
    override var voiceDirection: Boolean
        get() = voiceSettings.value.voiceDirection
        set(value) {
            voiceSettings.value.voiceDirection = value
        }
    override var voiceFee: Boolean
        get() = voiceSettings.value.voiceFee
        set(value) {
            voiceSettings.value.voiceFee = value
        }
    override var voiceFog: Boolean
        get() = voiceSettings.value.voiceFog
        set(value) {
            voiceSettings.value.voiceFog = value
        }
    override var voiceFrozenRoad: Boolean
        get() = voiceSettings.value.voiceFrozenRoad
        set(value) {
            voiceSettings.value.voiceFrozenRoad = value
        }
    override var voiceHipass: Boolean
        get() = voiceSettings.value.voiceHipass
        set(value) {
            voiceSettings.value.voiceHipass = value
        }
    override var voiceOverSpeed: Boolean
        get() = voiceSettings.value.voiceOverSpeed
        set(value) {
            voiceSettings.value.voiceOverSpeed = value
        }
    override var voiceOverweight: Boolean
        get() = voiceSettings.value.voiceOverweight
        set(value) {
            voiceSettings.value.voiceOverweight = value
        }
    override var voiceParkingAndStop: Boolean
        get() = voiceSettings.value.voiceParkingAndStop
        set(value) {
            voiceSettings.value.voiceParkingAndStop = value
        }
    override var voicePoorLoading: Boolean
        get() = voiceSettings.value.voicePoorLoading
        set(value) {
            voiceSettings.value.voicePoorLoading = value
        }
    override var voiceRestArea: Boolean
        get() = voiceSettings.value.voiceRestArea
        set(value) {
            voiceSettings.value.voiceRestArea = value
        }
    override var voiceSafetyBelt: Boolean
        get() = voiceSettings.value.voiceSafetyBelt
        set(value) {
            voiceSettings.value.voiceSafetyBelt = value
        }
    override var voiceSharpTurn: Boolean
        get() = voiceSettings.value.voiceSharpTurn
        set(value) {
            voiceSettings.value.voiceSharpTurn = value
        }
    override var voiceShoulder: Boolean
        get() = voiceSettings.value.voiceShoulder
        set(value) {
            voiceSettings.value.voiceShoulder = value
        }
    override var voiceSleep: Boolean
        get() = voiceSettings.value.voiceSleep
        set(value) {
            voiceSettings.value.voiceSleep = value
        }
    override var voiceSteep: Boolean
        get() = voiceSettings.value.voiceSteep
        set(value) {
            voiceSettings.value.voiceSteep = value
        }
    override var voiceTrain: Boolean
        get() = voiceSettings.value.voiceTrain
        set(value) {
            voiceSettings.value.voiceTrain = value
        }
    override var voiceVds: Boolean
        get() = voiceSettings.value.voiceVds
        set(value) {
            voiceSettings.value.voiceVds = value
        }
    override var voiceAnimal: Boolean
        get() = voiceSettings.value.voiceAnimal
        set(value) {
            voiceSettings.value.voiceAnimal = value
        }

    /**
     * Returns whatever RoutePreferences holds, or null when it has no recent destination.
     */
    override fun getRecentDestination(): RecentDestination? {
        return recentDestinations.value.getRecentDestination()
    }

    /**
     * Replaces the stored recent destination through RoutePreferences.
     */
    override fun setRecentDestination(recentDestination: RecentDestination) {
        recentDestinations.value.setRecentDestination(recentDestination)
    }

    /**
     * Clears the stored destination, so later reads of getRecentDestination reflect the removal.
     */
    override fun removeRecentDestination() {
        recentDestinations.value.removeRecentDestination()
    }

    /**
     * Tracks, per channel id, whether the auto notification channel was created, letting callers
     * avoid creating it twice.
     */
    override fun isCreatedAutoNotificationChannel(channelId: String): Boolean {
        return recentDestinations.value.isCreatedAutoNotificationChannel(channelId)
    }

    override fun setCreatedAutoNotificationChannel(channelId: String) {
        recentDestinations.value.setCreatedAutoNotificationChannel(channelId)
    }

    /**
     * The flag and its setter below go to RoutePreferences; the setter takes no argument, so it
     * can only mark the request as made.
     */
    override val isFirstPermissionRequested: Boolean get() {
        return recentDestinations.value.isFirstPermissionRequested()
    }

    override fun setFirstPermissionRequested() {
        recentDestinations.value.setFirstPermissionRequested()
    }
}
