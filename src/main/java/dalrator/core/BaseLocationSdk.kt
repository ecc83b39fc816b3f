package dalrator.core

import api.gateway.AuthSession
import app.geo3.TripMonitor
import app.geo3.TripReporter
import qz.LocationSdk
import qz.Logger2

/**
 * base of Devices
 */
abstract class BaseLocationSdk() {
    /**
     * These flags live on the companion, so every instance shares them; a setter called on any
     * instance changes them for all.
     */
    companion object {
        // use IndoorLocation Flag
        var useIndoorLoc = false

        // use sandbox/production server for config Flag
        var useSandBox = false

        var isRunning = false

        // Background location update
        var backgroundLocUpdate: Boolean = false

        var intervalTime: Long = 500
    }

    internal var callback: SdkConfig? = null

    /** The config set through setListener, under the name the location simulator reads. */
    internal val kmConfig: SdkConfig?
        get() = callback

    open fun sendExternalIndoorLog(code: Int, logMsg: String) {
        // do nothing
    }

    open val libraryVersion: String = "1.3.80"

    internal var authToken: String? = null
    internal var appId: String? = null
    internal var serviceId: String? = null
    internal var motionActivityEnabled = false
    internal var rapidChangeEnabled = false

    internal var locationUpdateEnabled = true
    /**
     * Starts as "99999999" and is replaced only by setKMUserId with a non-null value.
     */
    internal var userId: String? = "99999999"

    fun setListener(callback: SdkConfig?) {
        this.callback = callback
    }

    /**
     * Logger2 and locationGateway are bound to the same AuthSession instance created with this
     * object.
     */
    internal open fun bindingGatewayManager() {
        Logger2.bindKMLocationGatewayMgr(kmLocationGatewayManager)
        locationSDKMonitoring.bindKMLocationGatewayMgr(kmLocationGatewayManager)
    }


    /**
     * if Feature is available, return true. or else, return false
     * @param kmFeatureAvailability FeatureType
     * @return Boolean
     */
    open fun isFeatureAvailable(kmFeatureAvailability: FeatureType): Boolean {
        // Stays false; each branch returns true early only when its config flag is set, so every
        // other case reaches the final return.
        val result = false
        when (kmFeatureAvailability) {
            // INDOOR and FIN count as enabled only when the config value is exactly 1; any other
            // integer is unavailable.
            FeatureType.INDOOR ->
                if (LocationSdk.config.functionEnable.indoor == 1) return true
            FeatureType.FIN ->
                if (LocationSdk.config.functionEnable.fin == 1) return true
            FeatureType.RAPID_CHANGE ->
                if (LocationSdk.config.functionEnable.rapidChangedDetection) return true
            FeatureType.MOTION_ACTIVITY ->
                if (LocationSdk.config.functionEnable.motionActivityDetection) return true
        }
        return result
    }

    @JvmField
    internal var filterType = FilterType.VEHICLE

    internal open fun setFilterType(KMFilter: FilterType) {
        filterType = KMFilter
    }

    open fun setCarConnected(connected: Boolean) {
        // The car-connected state is reported to the trip monitor before LocationSdk is updated.
        locationSDKMonitoring.requestMonitoring(TripMonitor.IS_CAR_CONNECTED, reason = "isCarConnected:${connected}")
        LocationSdk.isCarConnected = connected
    }

    internal val kmLocationGatewayManager: AuthSession = AuthSession()
    internal val locationSDKMonitoring: TripReporter = TripReporter()

    open fun getFilterType(): FilterType {
        return filterType
    }

    abstract fun getAlgoVersion(type: FilterType): String //to check version of related library

    /**
     * set Console Log With This Flag
     * @param consoleFlag Boolean
     */
    internal fun setConsoleLog(consoleFlag: Boolean) {
        Logger2.setConsoleLog(consoleFlag)
    }

    /**
     * Use Sand Box Server Config
     * @param sandBoxFlag Boolean
     */
    internal open fun useSandBox(sandBoxFlag: Boolean) {
        // This writes the shared companion flag, so it applies to every instance before Logger2
        // receives it and logs it under A07.
        useSandBox = sandBoxFlag
        Logger2.setSandBoxFlag(useSandBox)
        Logger2.printInfo("A07", "useSandBox:$useSandBox")
    }

    /**
     * This method is Call When App is Backgrounded
     * @param needLocationUpdate Boolean
     */
    open fun onAppBackgrounded(needLocationUpdate: Boolean) {
        // Sets both the per-instance flag and the shared companion flag to the same value.
        locationUpdateEnabled = needLocationUpdate
        backgroundLocUpdate = needLocationUpdate
    }

    /**
     * This method is Call When App is Foregrounded
     */
    open fun onAppForegrounded() {
    }

    /**
     * Set the Indoor Location Flag
     * @param useIndoorLoc Boolean
     */
    internal fun useIndoorLocation(useIndoorLoc: Boolean) {
        Companion.useIndoorLoc = useIndoorLoc
    }

    internal open fun setDemoUrl(url: String) {
        kmLocationGatewayManager.setDemoUrl(url)
    }

    /**
     * Set interval time
     * @param interval Long
     */
    internal open fun setIntervalTime(interval: Long) {
        intervalTime = interval
    }

    /**
     * Use Motion Activity Server Config
     * @param motionFlag Boolean
     */
    internal open fun useMotionActivity(motionFlag: Boolean) {
        motionActivityEnabled = motionFlag
        Logger2.printInfo("A08", "useMotionActivity:$motionActivityEnabled")
    }

    /**
     * Use Rapid Changed Event Flag
     * @param rapidChangeFlag Boolean
     */
    internal open fun useRapidChangedEvent(rapidChangeFlag: Boolean) {
        rapidChangeEnabled = rapidChangeFlag
        Logger2.printInfo("A09", "useRapidChangedEvent:$rapidChangeEnabled")
    }

    /**
     * Set Auth related values
     * @param authToken String
     * @param appId String
     * @param serviceId String
     */
    internal open fun setKMAuth(authToken: String?, appId: String?, serviceId: String?) {
        this.authToken = authToken
        this.appId = appId
        this.serviceId = serviceId
    }

    /**
     * Set User ID, ignored when null
     * @param userId String
     */
    internal open fun setKMUserId(userId: String?) {
        // A null userId keeps the current value instead of clearing it.
        if (userId == null) return
        this.userId = userId
    }

    open fun setRouteId(routeId: String) {
    }

    /**
     * Internal Method for stopping Location updates
     */
    abstract fun stopLocationManager()

    /**
     * Internal Method for starting Location updates
     */
    abstract fun startLocationManager()

    /**
     * Internal Method for checking the GPS Setting State
     */
    abstract fun checkGPSSettingStatus()


    /**
     * The base version only starts Logger2 logging; stopTrip stops it, so overrides keep the pair
     * balanced by calling super.
     */
    open fun startTrip(transId: String){
        Logger2.startLogging()
    }

    open fun stopTrip(){
        Logger2.stopLogging()
    }
}
