package app.location.tracking

import android.location.Location

import api.gateway.AuthSession

import com.google.android.gms.common.api.Status

import dalrator.core.IndoorLocation
import dalrator.core.ResultCode

import io.reactivex.Observable

interface TripLocationService {

    val location: Observable<IndoorLocation>
    val rawLocation: Observable<Location>
    /**
     * There are two status streams: KMStatus carries dalrator ResultCode and status carries a
     * Play services Status.
     */
    val KMStatus: Observable<ResultCode>
    val status: Observable<Status>
    val algoVersion: String

    // Start and stop update tracking info
    fun startUpdate()
    fun stopUpdate()

    // Start a trip for the given route
    fun initTrip(routeId: String, startOrStop: Boolean? = null)

    fun updateConfig()

    fun setKMLocationGatewayMgr(kmLocationGatewayManager: AuthSession)
    fun setBackgroundUpdate(updateFlag: Boolean)
    fun checkGPSSettingStatus()

    /**
     * monitoringManager is typed Any? and defaults to null, so a call with no argument compiles.
     */
    fun setMonitoring(monitoringManager : Any? = null)

    fun setBackgroundIndoor(isBackgroundFlag: Boolean)
    fun setBackgroundUpdateIndoor(updateFlag: Boolean)
}
