/*
 * Keeps process-wide state for a location SDK: the Application, collected device details, a trip
 * report request, and one cached location manager and one cached simulator. Both getter entry
 * points store the context, rebuild DEVICE_INFO, and then build tripReportRequest from it before
 * they create or reuse their instance. registerLocationCallback sets only the context, then
 * attaches a sub-listener and starts the manager. State lives in the object's fields, so each call
 * overwrites what earlier calls stored.
 */
package qz

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.telephony.CellInfoLte
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import app.config2.Config
import app.config2.DeviceInfo
import app.config2.TripReportRequest
import dalrator.core.LocationEventListener
import dalrator.core.SdkConfig
import dalrator.core.SimulationListener
import app.simulation.KMLocationManager
import app.simulation.KmLocationSimulator

object LocationSdk {

    /**
     * These stay null until a getter or registerLocationCallback first creates them, and later
     * calls reuse them.
     */
    private var managerInstance: KMLocationManager? = null
    private var simManagerInstance: KmLocationSimulator? = null
    /**
     * collectDeviceInfo reads these lateinit fields, so every entry point assigns them before
     * calling it.
     */
    internal lateinit var application: Application
    internal lateinit var applicationContext: Context

    internal var config = Config()
    internal var DEVICE_INFO = DeviceInfo()
    internal var tripReportRequest: TripReportRequest? = null
    internal var isBackground = false
    internal var isCarConnected = false

    internal val osType = "android"
    internal val sdkVersion = "1.3.80"
    internal val osVersion = Build.VERSION.SDK_INT.toString()
    internal val model = Build.MODEL

    /**
     * This reads config and DEVICE_INFO as they are at call time, so it must run after
     * collectDeviceInfo to pick up the new appId and telecomCode.
     */
    private fun buildTripReportRequest(): TripReportRequest {
        val version = config.version
        val appId = DEVICE_INFO.appId
        val telecomCode = DEVICE_INFO.telecomCode
        // all other fields keep their defaults
        return TripReportRequest(
            configVersion = version,
            sdkVersion = sdkVersion,
            appId = appId,
            deviceModel = model,
            telecomCode = telecomCode,
            osType = osType,
            osVersion = osVersion
        )
    }

    @SuppressLint("HardwareIds")
    private fun collectDeviceInfo(
    ): DeviceInfo {
        // The ANDROID_ID secure setting, read through the application's content resolver, is used
        // as appId.
        val appId: String = Settings.Secure.getString(
            application.contentResolver,
            Settings.Secure.ANDROID_ID
        )

        val telephonyManager = applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // t is the telecom code: 99 when fine location permission is not granted, otherwise a
        // value derived from the LTE cells' network code.
        val t =
            if (ContextCompat.checkSelfPermission(applicationContext, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                var rawMnc = 0

                // If allCellInfo is null, the loop is skipped and rawMnc stays 0.
                telephonyManager.allCellInfo?.let {
                    val lteCells = it.filterIsInstance<CellInfoLte>()
                    for (cell in lteCells) {
                        // MNC 감지됨
                        val mnc = if (Build.VERSION.SDK_INT >= 28) {
                            // On API 28 and up the operator string is preferred, falling back to
                            // the numeric mcc and mnc combined when it is null.
                            cell.cellIdentity.mobileNetworkOperator ?: (cell.cellIdentity.mcc * 100L + cell.cellIdentity.mnc).toString()
                        } else {
                            (cell.cellIdentity.mcc * 100L + cell.cellIdentity.mnc).toString()
                        }
                        // toLong throws if the code is not numeric. Only values below 100000
                        // overwrite rawMnc, so the last qualifying LTE cell wins. If none
                        // qualifies, rawMnc stays 0.
                        if (mnc.toLong() < 100000) {
                            rawMnc = mnc.toInt()
                        }
                    }
                }

                // map the detected operator code to a telecom code
                when (rawMnc) {
                    // For example, mcc 450 with mnc 5 gives 450*100+5 = 45005, which maps to 11; 0
                    // or any unlisted code falls to 10.
                    45005 -> 11
                    45006 -> 13
                    45008 -> 12
                    else -> 10
                }
            } else {
                // 권한이 없음
                99
            }
        return DeviceInfo(
            sdkVersion,
            appId,
            osType,
            osVersion,
            model,
            t
        )
    }

    /**
     * An existing manager gets the new listener and config, has reportDoubleCall invoked, and then
     * has kmLocationListener assigned again directly. On the first call, the manager comes from
     * KMLocationManager.getInstance() and only receives the listener and config.
     */
    fun getManagerInstance(
        application: Application,
        kmLocationListener: LocationEventListener,
        kmConfig: SdkConfig
    ): KMLocationManager? {
        this.application = application
        this.applicationContext = application.applicationContext
        DEVICE_INFO = collectDeviceInfo()
        tripReportRequest = buildTripReportRequest()
        if (managerInstance != null) {
            managerInstance!!.setListenerAndConfig(kmLocationListener, kmConfig)
            managerInstance!!.reportDoubleCall()
            managerInstance!!.kmLocationListener = kmLocationListener
        } else {
            managerInstance = KMLocationManager.getInstance()
            managerInstance?.setListenerAndConfig(kmLocationListener, kmConfig)
        }
        return managerInstance
    }

    /**
     * An existing simulator only has its listener swapped, so kmConfig takes effect only when the
     * simulator is first constructed.
     */
    fun getSimManagerInstance(
        application: Application,
        kmLocationSimListener: SimulationListener,
        kmConfig: SdkConfig
    ): KmLocationSimulator? {
        this.application = application
        this.applicationContext = application.applicationContext
        DEVICE_INFO = collectDeviceInfo()
        tripReportRequest = buildTripReportRequest()
        if (simManagerInstance != null) {
            simManagerInstance!!.kmLocationSimListener = kmLocationSimListener
        } else {
            simManagerInstance = KmLocationSimulator(kmLocationSimListener, kmConfig)
        }
        return simManagerInstance
    }

    /**
     * This does nothing if no manager has been created yet.
     */
    fun unregisterLocationCallback(kmLocationListener: LocationEventListener) {
        if (managerInstance != null) {
            managerInstance!!.removeListener(kmLocationListener)
        }
    }

    /**
     * Unlike the getters, this leaves DEVICE_INFO and tripReportRequest untouched and stores the
     * given context as is. It may create the manager without setting a listener and config. On
     * every call it adds a sub-listener and calls startLocationManager.
     */
    fun registerLocationCallback(application: Application, context: Context, kmLocationListener: LocationEventListener) {
        this.application = application
        this.applicationContext = context
        if (managerInstance == null) {
            managerInstance = KMLocationManager.getInstance()
        }
        managerInstance?.addSubListener(kmLocationListener)
        managerInstance?.startLocationManager()
    }
}
