/*
 * Drives indoor positioning from outdoor fixes. Once activated, it starts the fused, legacy and
 * Bluetooth sources and polls them every second on an RxJava interval. Each tick pushes the latest
 * legacy and fused fixes, converted to KATEC, into two buffers. It tests the fused fix against
 * every configured region polygon and starts the indoor source with the id of any region that
 * contains it. The same tick then checks one buffer, legacy first, and stops the indoor source
 * once enough accurate fixes lie outside every region.
 */
package app.positioning

import android.annotation.SuppressLint
import app.config2.IndoorRegion
import app.datasource.BackgroundService
import app.datasource.FusedLocationDataSource
import app.datasource.IndoorDataSource
import app.datasource.LegacyLocationDataSource
import app.geo3.TripMonitor
import app.geo3.CoordinateConverter
import app.geo3.MonitoringReporter
import app.geo3.PointInPolygon
import app.indoor.IndoorLocationManager
import app.location3.KatecLocation
import app.location6.PointD
import controller.BaseController
import indoor.inout.GpsLocationBuffer
import dalrator.core.IndoorLocation
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import qz.LocationSdk
import qz.Logger2
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult")
public class IndoorSourceController(
        private val indoorDataSource: IndoorDataSource,
        private val fusedLocationDataSource: FusedLocationDataSource,
        private val legacyLocationDataSource: LegacyLocationDataSource,
        private val bluetoothDataSource: BackgroundService
) : BaseController() {
    /**
     * Must be set through generateIndoorId before any fix falls inside a region, because
     * startIndoorLocUpdate reads it and reading an unset lateinit property throws.
     */
    private lateinit var indoorUserId: String
    /**
     * True between activate and deactivate; the interval's takeWhile ends the polling stream as
     * soon as it turns false.
     */
    var disposedStatus: Boolean = false
        private set
    var disposable: Disposable? = null
        var indoorProviders: MutableList<Any>? = null
        var indoorRegions: MutableList<IndoorRegion>? = null
    /**
     * Read once from the SDK config when the controller is built; only fixes with accuracy below
     * it count toward stopping.
     */
    val STOP_ACCURACY_THRESHOLD = LocationSdk.config.indoorConfig.stopAccuracyThreshold
    private val legacyBuffer = GpsLocationBuffer(5000)
    private val fusedBuffer = GpsLocationBuffer(5000)
    internal var indoorMonitoringManager: MonitoringReporter? = null
    var outLocValid=true

    // Stops indoor positioning once enough accurate fixes lie outside every region
    // and the most recent fix is not inside one.
    private fun checkStopIndoor(passBuffer: GpsLocationBuffer) {
        if (passBuffer.buffer.isNotEmpty()) {
            var outCount = 0
            var isInside = false
            // The last buffered fix decides isInside: if it lies inside any region, stopping is
            // blocked no matter how large outCount gets.
            val lastIndex = passBuffer.buffer.lastIndex
            passBuffer.buffer.forEachIndexed { index, gpsLocation ->
                val loc = CoordinateConverter.WGS84ToKATEC(gpsLocation.longitude, gpsLocation.latitude)
                // A fix is tested against every region, and outCount grows at most once per fix,
                // only when it lies outside all of them.
                var insideAny = false
                var tested = false
                this.indoorRegions?.forEach { indoorRegion ->
                    val polygon=arrayListOf<PointD>()
                    indoorRegion.coordinates?.forEach { coordinate ->
                        polygon.add(PointD(coordinate.x,coordinate.y))
                    }
                    val isRegion = PointInPolygon.isPointInsidePolygon(loc, polygon)
                    // The shared flag is overwritten for each region, so after the loop it holds
                    // the result for the last region tested, not for all of them.
                    IndoorLocationManager.isIndoorRegions = isRegion
                    if (index == lastIndex && IndoorLocationManager.isIndoorRegions) isInside = true
                    tested = true
                    if (IndoorLocationManager.isIndoorRegions) insideAny = true
                }
                // Example: with a threshold of 20, three fixes outside all regions with accuracies
                // 8, 12 and 15 give outCount 3, while a fix with accuracy 25 is not counted. With
                // no regions configured, tested stays false and nothing counts.
                if (tested && !insideAny && gpsLocation.accuracy < this.STOP_ACCURACY_THRESHOLD) outCount++
            }

            // The source is stopped only when its own disposedStatus reads true, the same state in
            // which startIndoorLocUpdate declines to start it.
            if (outCount >= 3 && !isInside) {
                if (this.indoorDataSource.disposedStatus.get()) {
                    this.indoorDataSource.stop()
                    Logger2.printDebug.onNext(Pair("D15", "IndoorLoc stop"))
                }
            }
        }
    }

    fun generateIndoorId(driveId: String = "") {
        this.indoorUserId = driveId
    }

    /**
     * Both lists are copied, so later changes to the caller's lists do not reach the tick loop.
     */
    fun setIndoorRegionInfo(indoorRegions: List<IndoorRegion>, indoorProviders: List<Any>) {
        this.indoorRegions = indoorRegions.toMutableList()
        this.indoorProviders = indoorProviders.toMutableList()
    }

    private fun startIndoorLocUpdate(regionId: Int?) {
        // Skips the start when the source's disposedStatus is already true, so repeated ticks
        // inside a region do not restart it; the region id is set only when one is given.
        if (!this.indoorDataSource.disposedStatus.get()) {
            if (regionId != null)
                this.indoorDataSource.setRegionId(regionId)
            this.indoorDataSource.setUserId(indoorUserId)
            this.indoorDataSource.start()
        }
    }

    override fun activate() {
        if (!this.disposedStatus) {
            this.disposedStatus = true
            this.fusedLocationDataSource.start()
            this.legacyLocationDataSource.start()
            this.bluetoothDataSource.start()
            // Emits immediately and then every second; onBackpressureDrop discards ticks that
            // arrive while the subscriber cannot take them.
            this.disposable = Flowable.interval(0, 1000, TimeUnit.MILLISECONDS)
                    .onBackpressureDrop()
                    .takeWhile { this.disposedStatus }
                    .subscribe({
                        val loc2 = this.legacyLocationDataSource.latestLoc
                        val gpsLoc = loc2?.let { it -> KatecLocation(it) }
                        val loc3 = this.fusedLocationDataSource.latestLoc
                        val fusedLoc = loc3?.let { it -> KatecLocation(it) }
                        val now = System.currentTimeMillis()
                        gpsLoc?.let { _gps ->
                            this.legacyBuffer.addToBuffer(_gps)
                        }
                        // The buffer is refreshed with this tick's time even when no new fix
                        // arrived.
                        this.legacyBuffer.refreshDataBuffer(now)
                        fusedLoc?.let { _fusedLoc ->
                            this.fusedBuffer.addToBuffer(_fusedLoc)
                        }
                        this.fusedBuffer.refreshDataBuffer(now)
                        // Only the fused fix can start indoor positioning; the legacy fix only
                        // feeds the stop check.
                        if (fusedLoc != null) {
                            val loc = CoordinateConverter.WGS84ToKATEC(fusedLoc.longitude, fusedLoc.latitude)
                            this.indoorRegions?.forEach { indoorRegion ->
                                val polygon=arrayListOf<PointD>()
                                indoorRegion.coordinates?.forEach { coordinate ->
                                    polygon.add(PointD(coordinate.x,coordinate.y))
                                }
                                val isRegion = PointInPolygon.isPointInsidePolygon(loc, polygon)
                                IndoorLocationManager.isIndoorRegions = isRegion
                                if (IndoorLocationManager.isIndoorRegions) startIndoorLocUpdate(indoorRegion.regionId)
                            }
                        }
                        // The legacy buffer is preferred; the fused buffer is checked only when
                        // the legacy one is empty.
                        if (this.legacyBuffer.size() != 0) {
                            checkStopIndoor(this.legacyBuffer)
                        } else {
                            checkStopIndoor(this.fusedBuffer)
                        }
                    },
                            {
                                // After this error callback the interval stream has terminated
                                // while disposedStatus stays true, so activate will not build a
                                // new stream until deactivate has run.
                                Logger2.printError("E12", "IndoorSoureController ${it.message}")
                                indoorMonitoringManager?.requestMonitoring(TripMonitor.FLOWABLE_INTERVAL_ERROR, IndoorLocation(""), "${TripMonitor.FLOWABLE_INTERVAL_ERROR_MSG}IndoorSourceController")
                            })
        }
    }

    override fun deactivate() {
        // A second deactivate is a no-op; the flag is cleared before the dispose, so the timer's
        // takeWhile also stops.
        if (this.disposedStatus) {
            this.disposedStatus = false
            this.disposable?.dispose()
            this.disposable = null
            this.indoorDataSource.stop()
            this.fusedLocationDataSource.stop()
            this.legacyLocationDataSource.stop()
            this.bluetoothDataSource.stop()
            Logger2.printInfo("T102", "IndoorSourceController deactivate")
        }
    }

    override fun setMonitoring(monitoringManager: Any) {
        // An argument of any other type throws ClassCastException.
        this.indoorMonitoringManager = monitoringManager as MonitoringReporter
    }

    fun setOutLoc(loc:IndoorLocation){
        this.outLocValid=loc.isValid
    }
}
