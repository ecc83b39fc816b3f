/*
 * Exposes navigation and app settings as properties and getters, reading each value from one of
 * two repositories on every access instead of keeping copies. Six values (voice gender, voice
 * language, car type, truck weight, truck height and the truck route toggle) can be overridden in
 * memory through setters, and their getters return the override when one is set, otherwise the
 * stored value. The setters never write to either repository, and clear() drops all overrides so
 * those getters fall back to stored values. The derived checks isTruckOn, isSatisfiedTruckHeight
 * and isSatisfiedTruckWeight work on these resolved values, so an override changes their results
 * as well.
 */
package app.navi.settings4

import app.guide.model.VoiceGenderType
import app.guide.model.VoiceLanguageType
import app.lab.Anchor
import app.lab.ArrivalDisplayMode
import app.lab.AutoMode
import app.lab.CarType
import app.lab.ConnectorType2
import app.lab.FuelType
import app.lab.VoiceLanguage
import app.lab.VoiceType2
import app.navi.settings2.AppSettings
import app.navi.settings2.NaviSettingRepository

class NaviSettingManager(
    private val settingRepository: AppSettings,
    private val naviSettingRepository: NaviSettingRepository,
) {
    // In-memory values that take precedence over the stored settings until cleared
    private class OverrideCache {
        /**
         * Each field stays null until its setter is called, and null means the matching getter
         * falls through to the repository value.
         */
        var voiceGenderType: VoiceGenderType? = null
        var voiceLanguageType: VoiceLanguageType? = null
        var carType: CarType? = null
        var carWeight: Int? = null
        var carHeight: Int? = null
        var truckOn: Boolean? = null

        /**
         * Resets all six fields, so every overridden getter reads from the repositories again; the
         * cache object itself is reused.
         */
        fun clear() {
            voiceGenderType = null
            voiceLanguageType = null
            carType = null
            carWeight = null
            carHeight = null
            truckOn = null
        }
    }

    /**
     * One cache per manager instance; a value stays until clear() runs or a later setter call
     * replaces it.
     */
    private val overrides = OverrideCache()

    /**
     * Drops only the in-memory overrides; nothing saved in either repository is changed.
     */
    fun clear() {
        overrides.clear()
    }

    /**
     * These getters read the repository on each access, so a change stored there shows up on the
     * next read.
     */
    val useMultiRoute: Boolean
        get() {
            return naviSettingRepository.multiRoute
        }

    val useCenterGuidance: Boolean
        get() {
            return naviSettingRepository.centerGuidance
        }

    val useHighwayMode: Boolean
        get() {
            return naviSettingRepository.highwayMode
        }

    val useJcImg: Boolean
        get() {
            return naviSettingRepository.jcViewImgDisplay
        }

    val useDestinationLine: Boolean
        get() {
            return naviSettingRepository.destinationLineDisplay
        }

    val useHipass: Boolean
        get() {
            return naviSettingRepository.hipass
        }

    val useCitsGuide: Boolean
        get() {
            return naviSettingRepository.citsGuide
        }

    val useAutoDetectTrafficChanges: Boolean
        get() {
            return naviSettingRepository.autoDetectTrafficChanges
        }

    val useAutoDetectRouteTrafficDisplay: Boolean
        get() {
            return naviSettingRepository.autoDetectRouteTrafficDisplay
        }

    val useShowTrafficWhenDrag: Boolean
        get() {
            return naviSettingRepository.showTrafficWhenDrag
        }

    val useGoogleWear: Boolean
        get() {
            return naviSettingRepository.useGoogleWear
        }

    val vehicleSync: Boolean
        get() {
            return naviSettingRepository.vehicleSync
        }

    val noticeTruckRoute: Boolean
        get() {
            return naviSettingRepository.noticeTruckRoute
        }

    val visitedJordiTheme: Boolean
        get() {
            return naviSettingRepository.visitJordiTheme
        }

    val visitedRouteSetting: Boolean
        get() {
            return naviSettingRepository.visitRouteSetting
        }

    val shownBottomCoachMark: Boolean
        get() {
            return naviSettingRepository.shownBottomCoachMark
        }

    val useWidget: Boolean
        get() {
            return naviSettingRepository.backgroundWidget
        }

    val useAutoScreenRotate: Boolean
        get() {
            return naviSettingRepository.useAutoScreenRotate
        }

    val useNightMode: Boolean
        get() {
            return naviSettingRepository.isNightMode
        }

    val hudFlip: Boolean
        get() {
            return naviSettingRepository.hudFlip
        }

    val simulOn: Boolean
        get() {
            return naviSettingRepository.isSimulOn
        }

    val simulSpeed: Int
        get() {
            return naviSettingRepository.simulSpeed
        }

    val soundVolume: Float
        get() {
            return naviSettingRepository.soundVolume
        }

    /**
     * Stores an override only; getVoiceGenderType returns it instead of soundContentsSex until
     * clear().
     */
    fun setVoiceType(genderType: VoiceGenderType) {
        overrides.voiceGenderType = genderType
    }

    fun getVoiceGenderType(): VoiceGenderType {
        // The override wins; otherwise the stored VoiceType2 maps one-to-one, Woman to
        // VoiceGenderTypeWoman and Man to VoiceGenderTypeMan.
        return overrides.voiceGenderType ?: when (naviSettingRepository.soundContentsSex) {
            VoiceType2.SettingVoiceType_Woman -> {
                VoiceGenderType.VoiceGenderTypeWoman
            }

            VoiceType2.SettingVoiceType_Man -> {
                VoiceGenderType.VoiceGenderTypeMan
            }
        }
    }

    fun setVoiceLanguageType(langType: VoiceLanguageType) {
        overrides.voiceLanguageType = langType
    }

    fun getVoiceLanguageType(): VoiceLanguageType {
        // The override wins; otherwise ENGLISH maps to VoiceLangTypeEnglish and KOREAN to
        // VoiceLangTypeKorean.
        return overrides.voiceLanguageType ?: when (naviSettingRepository.soundContentsLanguageType) {
            VoiceLanguage.SettingVoiceLanguageType_ENGLISH -> VoiceLanguageType.VoiceLangTypeEnglish
            VoiceLanguage.SettingVoiceLanguageType_KOREAN -> VoiceLanguageType.VoiceLangTypeKorean
        }
    }

    fun setCarType(carType: CarType) {
        overrides.carType = carType
    }

    fun getCarType(): CarType {
        // This resolved type also feeds isTruckOn, so setCarType changes that result too.
        return overrides.carType ?: naviSettingRepository.carType
    }

    val useSoundDucking: Boolean
        get() {
            return naviSettingRepository.musicDucking
        }

    fun setCarWeight(carWeight: Int) {
        overrides.carWeight = carWeight
    }

    val truckWeight: Int
        get() {
            // A value from setCarWeight wins over sdkTruckWeight, and it is also the base that
            // isSatisfiedTruckWeight compares against.
            return overrides.carWeight ?: naviSettingRepository.sdkTruckWeight
        }

    fun setCarHeight(carHeight: Int) {
        overrides.carHeight = carHeight
    }

    val truckHeight: Int
        get() {
            // A value from setCarHeight wins over sdkTruckHeight, and it is also the base that
            // isSatisfiedTruckHeight compares against.
            return overrides.carHeight ?: naviSettingRepository.sdkTruckHeight
        }

    fun isSatisfiedTruckHeight(limit: Int): Boolean {
        // A limit of 0 always counts as not satisfied, whatever the truck height.
        if (limit == 0) {
            return false
        }
        // Allows a 10% margin computed as a Double: with truckHeight 100 the bound is 110.0, so a
        // limit of 110 passes and 111 fails.
        return limit <= truckHeight * 1.1
    }

    fun isSatisfiedTruckWeight(limit: Int): Boolean {
        // A limit of 0 always counts as not satisfied, whatever the truck weight.
        if (limit == 0) {
            return false
        }
        // Same margin as the height check: with truckWeight 20 the bound is 22.0, so a limit of 22
        // passes and 23 fails.
        return limit <= truckWeight * 1.1
    }

    fun getCarIconName(): String? {
        // Read from settingRepository rather than naviSettingRepository, and it may be null.
        return settingRepository.carIconName
    }

    fun getMapVersion(): Int {
        return naviSettingRepository.mapVer
    }

    val carDlcId: String?
        get() = naviSettingRepository.carId
    val carDlcMd5: String?
        get() = naviSettingRepository.carMd5
    val voiceId: String?
        get() = naviSettingRepository.soundContentsId
    val voiceName: String?
        get() = naviSettingRepository.soundContentsName

    val isTruckOn: Boolean
        get() = useTruckRoute && getCarType().value in 0..4

    fun setIsTruckOn(isTruckOn: Boolean) {
        // Overrides the stored truckRoute flag read by useTruckRoute and, through it, isTruckOn.
        overrides.truckOn = isTruckOn
    }

    val nightModeState: AutoMode
        get() {
            return settingRepository.nightModeStatus
        }

    val useBlackBox: Boolean
        get() {
            return settingRepository.blackbox
        }

    val useTruckRoute: Boolean
        get() = overrides.truckOn ?: naviSettingRepository.truckRoute

    val blackboxOn: Boolean
        get() {
            return settingRepository.blackboxOn
        }

    val blackBoxAudio: Boolean
        get() {
            return settingRepository.blackboxAudio
        }

    val blackBoxQualityIndex: Int
        get() {
            return settingRepository.blackboxQualityIndex
        }

    val blackBoxFolderMaxSizeIndex: Int
        get() {
            return settingRepository.blackboxFolderMaxSizeIndex
        }

    /**
     * The voice flags from here to mute come from settingRepository and have no overrides, so
     * clear() leaves them unchanged.
     */
    val voiceHipass: Boolean
        get() {
            return settingRepository.voiceHipass
        }

    val voiceDesignatedLane: Boolean
        get() {
            return settingRepository.voiceDesignatedLane
        }

    val voiceFee: Boolean
        get() {
            return settingRepository.voiceFee
        }

    val voiceBusLane: Boolean
        get() {
            return settingRepository.voiceBusLane
        }

    val voiceCutting: Boolean
        get() {
            return settingRepository.voiceCutting
        }

    val voiceParkingAndStop: Boolean
        get() {
            return settingRepository.voiceParkingAndStop
        }

    val voiceAlert: Boolean
        get() {
            return settingRepository.voiceAlert
        }

    val voiceSleep: Boolean
        get() {
            return settingRepository.voiceSleep
        }

    val voiceAccident: Boolean
        get() {
            return settingRepository.voiceAccident
        }

    val voiceChild: Boolean
        get() {
            return settingRepository.voiceChild
        }

    val voiceDirection: Boolean
        get() {
            return settingRepository.voiceDirection
        }

    val voiceSharpTurn: Boolean
        get() {
            return settingRepository.voiceSharpTurn
        }

    val voiceAnimal: Boolean
        get() {
            return settingRepository.voiceAnimal
        }

    val voiceTrain: Boolean
        get() {
            return settingRepository.voiceTrain
        }

    val voiceSafetyBelt: Boolean
        get() {
            return settingRepository.voiceSafetyBelt
        }

    val voiceVds: Boolean
        get() {
            return settingRepository.voiceVds
        }

    val voiceRestArea: Boolean
        get() {
            return settingRepository.voiceRestArea
        }

    val voiceSteep: Boolean
        get() {
            return settingRepository.voiceSteep
        }

    val voiceMinimumMode: Boolean
        get() {
            return settingRepository.voiceMinimumMode
        }

    val voiceOverSpeed: Boolean
        get() {
            return settingRepository.voiceOverSpeed
        }

    val voiceOverweight: Boolean
        get() {
            return settingRepository.voiceOverweight
        }

    val voiceFrozenRoad: Boolean
        get() {
            return settingRepository.voiceFrozenRoad
        }

    val voiceBump: Boolean
        get() {
            return settingRepository.voiceBump
        }

    val voicePoorLoading: Boolean
        get() {
            return settingRepository.voicePoorLoading
        }

    val voiceFog: Boolean
        get() {
            return settingRepository.voiceFog
        }

    val voiceShoulder: Boolean
        get() {
            return settingRepository.voiceShoulder
        }

    val mute: Boolean
        get() {
            return settingRepository.mute
        }

    val mapCameraMode: Anchor
        get() {
            // A stored 0 maps to Anchor.Top; any other value, negatives included, maps to
            // Anchor.Bird.
            return if (settingRepository.mapCameraMode == 0) {
                Anchor.Top
            } else {
                Anchor.Bird
            }
        }

    val hudTimeDisplayType: ArrivalDisplayMode
        get() {
            // The remaining getters pass naviSettingRepository values through unchanged, with no
            // override and no mapping.
            return naviSettingRepository.hudTimeDisplayType
        }

    val connectorTypeList: List<ConnectorType2>
        get() {
            return naviSettingRepository.connectorTypeList
        }

    val fuelType: FuelType
        get() {
            return naviSettingRepository.fuelType
        }

    val driveCctvOn: Boolean
        get() {
            return naviSettingRepository.isDriveCCTVOn
        }
}
