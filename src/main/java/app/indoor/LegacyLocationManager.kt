/*
 * Wraps a LegacyLocationDataSource as a TripLocationService. The status and location streams are
 * converted from the source's streams: location wraps each fix in a KMLocation, and rawLocation
 * passes fixes through unchanged. setBackgroundUpdate and stopUpdate start and stop the same
 * source, and algoVersion reports a fixed companion constant.
 */
package app.indoor

import android.location.Location
import com.google.android.gms.common.api.Status
import api.gateway.AuthSession
import dalrator.core.IndoorLocation as KMLocation
import dalrator.core.ResultCode
import io.reactivex.Observable
import app.datasource.LegacyLocationDataSource
import app.location.tracking.TripLocationService

class LegacyLocationManager : TripLocationService {

    /**
     * Created lazily on first use by a stream or control method, with the class name passed in.
     */
    private val legacyLocationDataSource: LegacyLocationDataSource by lazy { LegacyLocationDataSource(this.javaClass.name) }

    override fun checkGPSSettingStatus() {
        TODO("Not yet implemented")
    }

    /**
     * Always the companion's constant "1.0", the same for every instance.
     */
    override val algoVersion: String get() {
        return LegacyLocationManager.algoVersion
    }

    override val KMStatus: Observable<ResultCode> get() {
        return legacyLocationDataSource.locationStatusObservable.toObservable()
    }

    override val location: Observable<KMLocation> get() {
        // Each emitted fix is turned into a new KMLocation.
        return legacyLocationDataSource.locationObservable.toObservable().map { KMLocation(it) }
    }

    override val rawLocation: Observable<Location> get() {
        // map { it } keeps the element unchanged, so subscribers receive the source's Location
        // objects.
        return legacyLocationDataSource.locationObservable.toObservable().map { it }
    }

    override val status: Observable<Status> get() {
        TODO("Not yet implemented")
    }

    override fun initTrip(routeId: String, startOrStop: Boolean?) {
        TODO("Not yet implemented")
    }

    override fun setBackgroundIndoor(isBackgroundFlag: Boolean) {
        TODO("Not yet implemented")
    }

    override fun setBackgroundUpdate(updateFlag: Boolean) {
        if (updateFlag) {
            if (!legacyLocationDataSource.disposedStatus) legacyLocationDataSource.start()
        } else {
            if (legacyLocationDataSource.disposedStatus) legacyLocationDataSource.stop()
        }
    }

    override fun setBackgroundUpdateIndoor(updateFlag: Boolean) {
        TODO("Not yet implemented")
    }

    override fun setKMLocationGatewayMgr(kmLocationGatewayManager: AuthSession) {
        TODO("Not yet implemented")
    }

    override fun setMonitoring(monitoringManager: Any?) {
        TODO("Not yet implemented")
    }

    override fun startUpdate() {
        TODO("Not yet implemented")
    }

    /**
     * Stops the source without checking disposedStatus, unlike setBackgroundUpdate.
     */
    override fun stopUpdate() {
        legacyLocationDataSource.stop()
    }

    override fun updateConfig() {
        TODO("Not yet implemented")
    }

    companion object {
        const val algoVersion = "1.0"
    }

}
