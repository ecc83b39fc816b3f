/*
 * Exposes navigation settings through a single NaviSettings instance: each property and method
 * forwards to it, and the class keeps no state of its own. Getters read from the plugin on every
 * access and setters write straight through, so values never go stale in this class, and whatever
 * persistence, validation or side effects exist happen inside NaviSettings. Most settings are
 * read-write properties. A few settings are read through a property or query function but written
 * through a separate method, and some have no setter at all. Callers therefore need to check which
 * form each setting uses before assuming it can be assigned.
 */
package app.navi.settings3

import app.lab.Anchor
import app.lab.ArrivalDisplayMode
import app.lab.CarType
import app.lab.ConnectorType2
import app.lab.DriveTheme
import app.lab.FuelType
import app.lab.MapFontSize
import app.lab.MapScaleRatio
import app.lab.RemainTimeType
import app.lab.ScreenOrientation2
import app.lab.VoiceLanguage
import app.lab.VoiceType2
import app.navi.settings.MapMode
import app.navi.settings.NaviSettings

/**
 * The constructor argument is the only dependency. Every member reads from or writes to it, so two
 * wrappers built on the same NaviSettings see each other's changes immediately.
 */
class NaviSettingWrapper(
    private val naviSettingPlugin: NaviSettings
) {
    /**
     * Removes the stored avoid settings by delegating to the plugin. Compare setUserSettingAvoids
     * below, which writes new values instead of clearing them.
     */
    fun clearUserSettingAvoid() {
        naviSettingPlugin.clearUserSettingAvoid()
    }

    /**
     * Forms a pair with setHasNewInDriveTheme. This query and setter take the place of a property,
     * but they behave the same way.
     */
    fun hasNewInDriveTheme(): Boolean {
        return naviSettingPlugin.hasNewInDriveTheme()
    }

    fun setHasNewInDriveTheme(isOn: Boolean) {
        naviSettingPlugin.setHasNewInDriveTheme(isOn)
    }

    /**
     * Reading this flag goes through this function, while writing it goes through setDriveCCTVOn
     * further down. There is no Kotlin property with both directions.
     */
    fun isDriveCCTVOn(): Boolean {
        return naviSettingPlugin.isDriveCCTVOn
    }

    /**
     * Paired with setSimulOn below. Read and write are split across two functions even though the
     * plugin exposes a single isSimulOn property.
     */
    fun isSimulOn(): Boolean {
        return naviSettingPlugin.isSimulOn
    }

    fun resetSoundData() {
        naviSettingPlugin.resetSoundData()
    }

    var autoDetectRouteTrafficDisplay: Boolean
        get() = naviSettingPlugin.autoDetectRouteTrafficDisplay
        set(value) {
            naviSettingPlugin.autoDetectRouteTrafficDisplay = value
        }

    var autoDetectTrafficChanges: Boolean
        get() = naviSettingPlugin.autoDetectTrafficChanges
        set(value) {
            naviSettingPlugin.autoDetectTrafficChanges = value
        }

    var autoMapFontSize: MapFontSize
        get() = naviSettingPlugin.autoMapFontSize
        set(value) {
            naviSettingPlugin.autoMapFontSize = value
        }

    var autoMapScaleRatio: MapScaleRatio
        get() = naviSettingPlugin.autoMapScaleRatio
        set(value) {
            naviSettingPlugin.autoMapScaleRatio = value
        }

    var autoScreenRotate: Boolean
        get() = naviSettingPlugin.autoScreenRotate
        set(value) {
            naviSettingPlugin.autoScreenRotate = value
        }

    var backgroundWidget: Boolean
        get() = naviSettingPlugin.backgroundWidget
        set(value) {
            naviSettingPlugin.backgroundWidget = value
        }

    var bizTransId: String
        get() = naviSettingPlugin.bizTransId
        set(value) {
            naviSettingPlugin.bizTransId = value
        }

    var carExpireType: Int
        get() = naviSettingPlugin.carExpireType
        set(value) {
            naviSettingPlugin.carExpireType = value
        }

    var carId: String?
        get() = naviSettingPlugin.carId
        set(value) {
            naviSettingPlugin.carId = value
        }

    var carMd5: String?
        get() = naviSettingPlugin.carMd5
        set(value) {
            naviSettingPlugin.carMd5 = value
        }

    var carType: CarType
        get() = naviSettingPlugin.carType
        set(value) {
            naviSettingPlugin.carType = value
        }

    var centerGuidance: Boolean
        get() = naviSettingPlugin.centerGuidance
        set(value) {
            naviSettingPlugin.centerGuidance = value
        }

    var citsGuide: Boolean
        get() = naviSettingPlugin.citsGuide
        set(value) {
            naviSettingPlugin.citsGuide = value
        }

    /**
     * The plugin offers explicit getConnectorTypeList/setConnectorTypeList methods, which this
     * property wraps. Assigning a list hands the whole value to setConnectorTypeList in one call.
     */
    var connectorTypeList: List<ConnectorType2>
        get() = naviSettingPlugin.getConnectorTypeList()
        set(value) {
            naviSettingPlugin.setConnectorTypeList(value)
        }

    var destinationLineDisplay: Boolean
        get() = naviSettingPlugin.destinationLineDisplay
        set(value) {
            naviSettingPlugin.destinationLineDisplay = value
        }

    fun setDriveCCTVOn(isOn: Boolean) {
        naviSettingPlugin.isDriveCCTVOn = isOn
    }

    var driveTheme: DriveTheme
        get() = naviSettingPlugin.driveTheme
        set(value) {
            naviSettingPlugin.driveTheme = value
        }

    /**
     * This is read-only. The value can come back null, but setForegroundServiceType only accepts a
     * non-null name, so this wrapper gives no way to store null.
     */
    val foregroundServiceType: String?
        get() = naviSettingPlugin.getForegroundServiceType()

    fun setForegroundServiceType(name: String) {
        naviSettingPlugin.setForegroundServiceType(name)
    }

    var fuelType: FuelType
        get() = naviSettingPlugin.fuelType
        set(value) {
            naviSettingPlugin.fuelType = value
        }

    /**
     * This value is derived or held by the plugin and cannot be assigned through this class.
     */
    val fuelTypeCookie: String
        get() = naviSettingPlugin.fuelTypeCookie

    var gpsLogging: Boolean
        /**
         * Without these annotations, Java callers would see getGpsLogging/setGpsLogging. The
         * annotations fix the JVM accessor names to getGPSLogging and setGPSLogging, matching the
         * plugin's own method names.
         */
        @JvmName("getGPSLogging")
        get() = naviSettingPlugin.getGPSLogging()
        @JvmName("setGPSLogging")
        set(value) {
            naviSettingPlugin.setGPSLogging(value)
        }

    var highwayMode: Boolean
        get() = naviSettingPlugin.highwayMode
        set(value) {
            naviSettingPlugin.highwayMode = value
        }

    var hipass: Boolean
        get() = naviSettingPlugin.hipass
        set(value) {
            naviSettingPlugin.hipass = value
        }

    var hudFlip: Boolean
        get() = naviSettingPlugin.hudFlip
        set(value) {
            naviSettingPlugin.hudFlip = value
        }

    var hudTimeDisplayType: ArrivalDisplayMode
        get() = naviSettingPlugin.hudTimeDisplayType
        set(value) {
            naviSettingPlugin.hudTimeDisplayType = value
        }

    var jcViewImgDisplay: Boolean
        get() = naviSettingPlugin.jcViewImgDisplay
        set(value) {
            naviSettingPlugin.jcViewImgDisplay = value
        }

    /**
     * X and Y are stored as two independent settings. Writing a new position takes two
     * assignments, one for lastGpsPosX and one for lastGpsPosY.
     */
    var lastGpsPosX: Int
        get() = naviSettingPlugin.lastGpsPosX
        set(value) {
            naviSettingPlugin.lastGpsPosX = value
        }

    var lastGpsPosY: Int
        get() = naviSettingPlugin.lastGpsPosY
        set(value) {
            naviSettingPlugin.lastGpsPosY = value
        }

    /**
     * Like foregroundServiceType, the read can be null but the setter requires a non-null version
     * string.
     */
    val localCCTVVer: String?
        get() = naviSettingPlugin.getLocalCCTVVer()

    fun setLocalCCTVVer(cctvVer: String) {
        naviSettingPlugin.setLocalCCTVVer(cctvVer)
    }

    var mapCameraBuilding3d: Boolean
        get() = naviSettingPlugin.mapCameraBuilding3d
        set(value) {
            naviSettingPlugin.mapCameraBuilding3d = value
        }

    var mapCameraMode: Anchor
        get() = naviSettingPlugin.mapCameraMode
        set(value) {
            naviSettingPlugin.mapCameraMode = value
        }

    var mapFontSize: MapFontSize
        get() = naviSettingPlugin.mapFontSize
        set(value) {
            naviSettingPlugin.mapFontSize = value
        }

    /**
     * Assigning this property is not possible. A change must go through setMapMode, which takes a
     * result callback.
     */
    val mapMode: MapMode
        get() = naviSettingPlugin.mapMode

    /**
     * The callback is passed to the plugin unchanged. When it is invoked, and with what Boolean,
     * is decided by NaviSettings, not by this wrapper.
     */
    fun setMapMode(mapMode: MapMode, success: (Boolean) -> Unit) {
        naviSettingPlugin.setMapMode(mapMode, success)
    }

    var mapScaleRatio: MapScaleRatio
        get() = naviSettingPlugin.mapScaleRatio
        set(value) {
            naviSettingPlugin.mapScaleRatio = value
        }

    var mapVer: Int
        get() = naviSettingPlugin.mapVer
        set(value) {
            naviSettingPlugin.mapVer = value
        }

    var multiRoute: Boolean
        get() = naviSettingPlugin.multiRoute
        set(value) {
            naviSettingPlugin.multiRoute = value
        }

    var musicDucking: Boolean
        get() = naviSettingPlugin.musicDucking
        set(value) {
            naviSettingPlugin.musicDucking = value
        }

    /**
     * The Kotlin name nightMode maps onto the plugin's isNightMode property in both directions.
     */
    var nightMode: Boolean
        get() = naviSettingPlugin.isNightMode
        set(value) {
            naviSettingPlugin.isNightMode = value
        }

    var noticeTruckRoute: Boolean
        get() = naviSettingPlugin.noticeTruckRoute
        set(value) {
            naviSettingPlugin.noticeTruckRoute = value
        }

    var remainTimeType: RemainTimeType
        get() = naviSettingPlugin.remainTimeType
        set(value) {
            naviSettingPlugin.remainTimeType = value
        }

    var screenOrientation: ScreenOrientation2
        get() = naviSettingPlugin.screenOrientation
        set(value) {
            naviSettingPlugin.screenOrientation = value
        }

    var showTrafficWhenDrag: Boolean
        get() = naviSettingPlugin.showTrafficWhenDrag
        set(value) {
            naviSettingPlugin.showTrafficWhenDrag = value
        }

    var shownBottomCoachMark: Boolean
        get() = naviSettingPlugin.shownBottomCoachMark
        set(value) {
            naviSettingPlugin.shownBottomCoachMark = value
        }

    /**
     * This is the write half of isSimulOn and assigns the plugin's isSimulOn property directly.
     */
    fun setSimulOn(isOn: Boolean) {
        naviSettingPlugin.isSimulOn = isOn
    }

    /**
     * This is forwarded as a plain Int. The wrapper applies no range check, so any limits are the
     * plugin's.
     */
    var simulSpeed: Int
        get() = naviSettingPlugin.simulSpeed
        set(value) {
            naviSettingPlugin.simulSpeed = value
        }

    var soundContentsId: String?
        get() = naviSettingPlugin.soundContentsId
        set(value) {
            naviSettingPlugin.soundContentsId = value
        }

    var soundContentsLanguageType: VoiceLanguage
        get() = naviSettingPlugin.soundContentsLanguageType
        set(value) {
            naviSettingPlugin.soundContentsLanguageType = value
        }

    var soundContentsMd5: String?
        get() = naviSettingPlugin.soundContentsMd5
        set(value) {
            naviSettingPlugin.soundContentsMd5 = value
        }

    var soundContentsName: String?
        get() = naviSettingPlugin.soundContentsName
        set(value) {
            naviSettingPlugin.soundContentsName = value
        }

    var soundContentsSex: VoiceType2
        get() = naviSettingPlugin.soundContentsSex
        set(value) {
            naviSettingPlugin.soundContentsSex = value
        }

    /**
     * The volume is passed through as a Float with no clamping here.
     */
    var soundVolume: Float
        get() = naviSettingPlugin.soundVolume
        set(value) {
            naviSettingPlugin.soundVolume = value
        }

    /**
     * Truck dimensions are forwarded untouched. Height is a Float while weight below is an Int,
     * following the plugin's types.
     */
    var truckHeight: Float
        get() = naviSettingPlugin.truckHeight
        set(value) {
            naviSettingPlugin.truckHeight = value
        }

    var truckRoute: Boolean
        get() = naviSettingPlugin.truckRoute
        set(value) {
            naviSettingPlugin.truckRoute = value
        }

    var truckWeight: Int
        get() = naviSettingPlugin.truckWeight
        set(value) {
            naviSettingPlugin.truckWeight = value
        }

    /**
     * The getter reads the plugin property, but the setter calls setUseGoogleWear rather than
     * assigning the property. Any extra work that method does therefore happens on every write.
     */
    var useGoogleWear: Boolean
        get() = naviSettingPlugin.useGoogleWear
        set(value) {
            naviSettingPlugin.setUseGoogleWear(value)
        }

    /**
     * The first element is a nullable Int and the second a Boolean. The pair comes from the plugin
     * as one value rather than two separate reads.
     */
    val userSettingAvoids: Pair<Int?, Boolean>
        get() = naviSettingPlugin.userSettingAvoids

    /**
     * Both arguments are nullable and are forwarded as-is to the plugin's singular
     * setUserSettingAvoid. How a null mergedAvoids or a null enable is treated is up to
     * NaviSettings.
     */
    fun setUserSettingAvoids(mergedAvoids: Int?, enable: Boolean?) {
        naviSettingPlugin.setUserSettingAvoid(mergedAvoids, enable)
    }

    var vehicleSync: Boolean
        get() = naviSettingPlugin.vehicleSync
        set(value) {
            naviSettingPlugin.vehicleSync = value
        }

    var visitJordiTheme: Boolean
        get() = naviSettingPlugin.visitJordiTheme
        set(value) {
            naviSettingPlugin.visitJordiTheme = value
        }

    var visitRouteSetting: Boolean
        get() = naviSettingPlugin.visitRouteSetting
        set(value) {
            naviSettingPlugin.visitRouteSetting = value
        }

    /**
     * The widget position is split into X and Y settings in the same way as lastGpsPosX/Y, so
     * moving it takes two writes.
     */
    var widgetPosX: Int
        get() = naviSettingPlugin.widgetPosX
        set(value) {
            naviSettingPlugin.widgetPosX = value
        }

    var widgetPosY: Int
        get() = naviSettingPlugin.widgetPosY
        set(value) {
            naviSettingPlugin.widgetPosY = value
        }
}
