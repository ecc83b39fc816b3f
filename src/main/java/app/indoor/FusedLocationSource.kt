/*
 * Exposes a single fused location data source through the trip location interface, with no
 * filtering or coordinate conversion. The location stream only wraps each fix as an
 * IndoorLocation, and rawLocation passes fixes through unchanged. Status and result codes come
 * straight from the same source, which is created lazily on first use and started or stopped by
 * setBackgroundUpdate and stopUpdate.
 */
package app.indoor

import android.location.Location
import api.gateway.AuthSession
import app.datasource.FusedLocationDataSource
import app.location.tracking.TripLocationService
import com.google.android.gms.common.api.Status
import dalrator.core.IndoorLocation
import dalrator.core.ResultCode
import io.reactivex.Observable

class FusedLocationSource : TripLocationService {

    companion object {
        const val algoVersion = "1.0"
    }

    private val fusedSource: FusedLocationDataSource by lazy { FusedLocationDataSource(javaClass.name) }

    /**
     * Starts the source only when its disposedStatus is false and stops it only when
     * disposedStatus is true. Any other combination of flag and status does nothing.
     */
    override fun setBackgroundUpdate(updateFlag: Boolean) {
        if (updateFlag) {
            if (!fusedSource.disposedStatus) {
                fusedSource.start()
            }
        } else {
            if (fusedSource.disposedStatus) {
                fusedSource.stop()
            }
        }
    }

    override fun stopUpdate() {
        fusedSource.stop()
    }

    override val location: Observable<IndoorLocation>
        get() = fusedSource.locationObservable.map { location -> IndoorLocation(location) }

    /**
     * The identity map leaves each fix unchanged.
     */
    override val rawLocation: Observable<Location>
        get() = fusedSource.locationObservable.map { location -> location }

    override val status: Observable<Status>
        get() = fusedSource.settingStatusObservable

    override val KMStatus: Observable<ResultCode> get() = fusedSource.locationStatusObservable

    override val algoVersion: String
        get() = FusedLocationSource.algoVersion


    override fun setBackgroundUpdateIndoor(updateFlag: Boolean): Unit = TODO("Not yet implemented")

    override fun setBackgroundIndoor(isBackgroundFlag: Boolean): Unit = TODO("Not yet implemented")

    override fun checkGPSSettingStatus(): Unit = TODO("Not yet implemented")

    override fun updateConfig(): Unit = TODO("Not yet implemented")

    override fun initTrip(routeId: String, startOrStop: Boolean?): Unit = TODO("Not yet implemented")

    override fun startUpdate(): Unit = TODO("Not yet implemented")

    override fun setKMLocationGatewayMgr(kmLocationGatewayManager: AuthSession): Unit = TODO("Not yet implemented")

    override fun setMonitoring(monitoringManager: Any?): Unit = TODO("Not yet implemented")

}
