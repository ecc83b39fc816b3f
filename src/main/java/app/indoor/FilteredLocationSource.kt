/*
 * Combines location fixes from a legacy data source and a fused data source into one stream for
 * the trip location interface. It offers the merged fixes unchanged and also a processed stream.
 * In the processed stream each fix is wrapped as an IndoorLocation and dropped if fusedFilter
 * rejects it. Kept fixes are converted from WGS84 to KATEC and fed to kalmanFilter, which emits
 * its estimate for the fix's time. Both filters hold state shared by every subscription and are
 * initialized once at construction, while both data sources are built lazily and started or
 * stopped together.
 */
package app.indoor

import android.location.Location
import api.gateway.AuthSession
import app.datasource.FusedLocationDataSource
import app.datasource.LegacyLocationDataSource
import app.geo3.CoordinateConverter
import app.location.tracking.TripLocationService
import app.location3.KatecLocation
import com.google.android.gms.common.api.Status
import dalrator.core.IndoorLocation
import dalrator.core.ResultCode
import io.reactivex.Observable
import location.LocationFilter
import location.filter.LocationTracker

class FilteredLocationSource : TripLocationService {

    companion object {
        const val algoVersion = "1.0"
    }

    /**
     * Built on first access, so no fused data source exists until a stream, a status read or an
     * update call touches it.
     */
    private val fusedSource: FusedLocationDataSource by lazy { FusedLocationDataSource(javaClass.name) }

    private val legacySource: LegacyLocationDataSource by lazy { LegacyLocationDataSource(javaClass.name) }

    override val location: Observable<IndoorLocation>
        get() {
            // Each read builds a new chain, and fixes from the two sources interleave in arrival
            // order. Every subscriber feeds the same fusedFilter and kalmanFilter, so two
            // subscribers would update the shared filter state twice per fix.
            return Observable
                    .merge(legacySource.locationObservable.toObservable().map { location -> IndoorLocation(location) }, fusedSource.locationObservable.map { location -> IndoorLocation(location) })
                    .filter { location -> //                        Fusion Filtering
                        fusedFilter.fusedFiltering(location)
                    }
                    .map { location ->
                        val locationKATEC = CoordinateConverter.WGS84ToKATEC(location.longitude, location.latitude)
                        // The KatecLocation built from the fix takes the converted x and y before
                        // the measurement update. The estimate is then cast to IndoorLocation,
                        // which throws ClassCastException if getEstimation returns any other type.
                        val katecLocaiton = KatecLocation(location)
                        katecLocaiton.x = locationKATEC.x
                        katecLocaiton.y = locationKATEC.y
                        kalmanFilter.measurementUpdate(katecLocaiton)
                        kalmanFilter.getEstimation(location.time) as IndoorLocation
                    }
        }

    override val rawLocation: Observable<Location>
        get() {
            return Observable
                    .merge(legacySource.locationObservable.toObservable(), fusedSource.locationObservable)
        }

    /**
     * A true flag starts each source whose disposedStatus is false, and a false flag stops each
     * source whose disposedStatus is true. A source whose flag does not match is left untouched.
     */
    override fun setBackgroundUpdate(updateFlag: Boolean) {
        if (updateFlag) {
            if (!fusedSource.disposedStatus) {
                fusedSource.start()
            }
            if (!legacySource.disposedStatus) {
                legacySource.start()
            }
        } else {
            if (fusedSource.disposedStatus) {
                fusedSource.stop()
            }
            if (legacySource.disposedStatus) {
                legacySource.stop()
            }
        }
    }

    /**
     * Stops both sources unconditionally, legacy first, without the disposedStatus checks used by
     * setBackgroundUpdate.
     */
    override fun stopUpdate() {
        legacySource.stop()
        fusedSource.stop()
    }

    override val algoVersion: String
        get() = FilteredLocationSource.algoVersion

    private val fusedFilter: LocationFilter = LocationFilter()

    private val kalmanFilter: LocationTracker = LocationTracker()

    /**
     * This block must stay below the two filter properties, because Kotlin runs initializers in
     * declaration order and moving it above them would call initialize on fields that are still
     * null.
     */
    init {
        initializeFilters()
    }

    private fun initializeFilters() {
        fusedFilter.initialize()
        kalmanFilter.initialize()
    }

    override val status: Observable<Status>
        get() = fusedSource.settingStatusObservable


    override fun setBackgroundUpdateIndoor(updateFlag: Boolean): Unit = TODO("Not yet implemented")

    override fun setBackgroundIndoor(isBackgroundFlag: Boolean): Unit = TODO("Not yet implemented")

    override fun checkGPSSettingStatus(): Unit = TODO("Not yet implemented")

    override fun updateConfig(): Unit = TODO("Not yet implemented")

    override fun initTrip(routeId: String, startOrStop: Boolean?): Unit = TODO("Not yet implemented")

    override fun startUpdate(): Unit = TODO("Not yet implemented")

    override fun setKMLocationGatewayMgr(kmLocationGatewayManager: AuthSession): Unit = TODO("Not yet implemented")

    override fun setMonitoring(monitoringManager: Any?): Unit = TODO("Not yet implemented")

    /**
     * Merges the result codes of both sources, whereas status comes from the fused source alone.
     */
    override val KMStatus: Observable<ResultCode> get() = Observable.merge(legacySource.locationStatusObservable.toObservable(), fusedSource.locationStatusObservable)

}
