/*
 * Switches an LTE source on and off according to position along a set of pattern areas. Every 1.2
 * seconds while active, it reads the shared fused location. It starts the source when the fix
 * comes within 100 units of an unfinished pattern's start point and remembers that pattern. It
 * stops the source once the fix leaves that pattern's bounds widened by the same margin. A fin
 * status stream marks the current pattern finished, and updatePatternInfo replaces the patterns
 * and resets that progress.
 */
package app.positioning

import android.annotation.SuppressLint
import app.config2.PatternBounds
import app.datasource.FusedLocationDataSource
import app.datasource.LegacyLocationDataSource
import app.datasource.LteDataSource
import app.geo3.FinPatternReporter
import app.indoor.TripLocationReporter
import app.location3.KatecLocation
import controller.BaseController
import filter.LocationFusion
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import qz.Logger2
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult")
public class LteController(
        private val lteDataSource: LteDataSource,
        private val legacyLocationDataSource: LegacyLocationDataSource,
        private val fusedLocationDataSource: FusedLocationDataSource
) : BaseController() {
    private var positionSubscription: Disposable? = null
    private var lteStatusSubscription: Disposable? = null
    var disposedStatus = false
        private set
    private var monitoringManager: FinPatternReporter? = null
    /**
     * Locked on itself both in the tick handler and in updatePatternInfo, so a replacement never
     * interleaves with a scan.
     */
    private val latestPatternInfo = ArrayList<PatternBounds>()
    /**
     * The same KATEC distance serves as the start-point radius and as the margin around a
     * pattern's bounds.
     */
    private val distanceThreshold = 100
    /**
     * -1 means no pattern is in progress; any other value indexes latestPatternInfo.
     */
    private var currentPatternIndex = -1
    private val finishedPatternIndices = ArrayList<Int>()

    private fun startLteSource() {
        this.lteDataSource.start()
        // The shared TripLocationReporter flag is kept in step with the source's running state.
        TripLocationReporter.isFinRegions=true
    }

    private fun stopLteSource() {
        this.lteDataSource.stop()
        TripLocationReporter.isFinRegions=false
    }

    override fun activate() {
        if (!this.disposedStatus) {
            this.legacyLocationDataSource.start()
            this.fusedLocationDataSource.start()
            // Reports (0,0) when the source signals start and (1,1) when it signals stop, but only
            // if a reporter was set through setMonitoring beforehand.
            lteStatusSubscription=this.lteDataSource.lteStatusObservable.subscribe({startFlag ->
                if(this.monitoringManager != null) {
                    if (startFlag) {
                        this.monitoringManager?.reportFinPattern(0,0) // 시작
                    } else {
                        this.monitoringManager?.reportFinPattern(1,1) // 종료 성공
                    }
                }
            })
            this.positionSubscription = Flowable
                    .interval(0, 1200, TimeUnit.MILLISECONDS)
                    .onBackpressureDrop()
                    .filter { this.disposedStatus }.subscribe({
                        // Only valid gps/fused fixes or fin fixes are used to track the pattern areas
                        val internal:KatecLocation? = if((LocationFusion.sharedLoc.get().provider=="gps" || LocationFusion.sharedLoc.get().provider=="fused") && LocationFusion.sharedLoc.get().isValid||LocationFusion.sharedLoc.get().provider=="fin") KatecLocation(LocationFusion.sharedLoc.get()) else null
                        internal?.let { currentLoc -> synchronized(latestPatternInfo) {
                            // If several unfinished start points are in range, the last one in
                            // list order becomes the current pattern.
                            latestPatternInfo.forEachIndexed { index, patternBounds ->
                                if (index !in finishedPatternIndices && currentLoc.distance2DTo(patternBounds.startX, patternBounds.startY) < distanceThreshold) {
                                    startLteSource()
                                    currentPatternIndex = index
                                }
                            }
                            if (currentPatternIndex >= latestPatternInfo.size) {
                                stopLteSource()
                             } else if (currentPatternIndex > -1) {
                                // Example: for a pattern with minX 1000 and maxX 2000, x 2150
                                // exceeds 2000 + 100 and stops the source, while x 2080 keeps it
                                // running.
                                if (latestPatternInfo[currentPatternIndex].maxX + distanceThreshold < currentLoc.x ||
                                        latestPatternInfo[currentPatternIndex].minX - distanceThreshold > currentLoc.x ||
                                        latestPatternInfo[currentPatternIndex].maxY + distanceThreshold < currentLoc.y ||
                                        latestPatternInfo[currentPatternIndex].minY - distanceThreshold > currentLoc.y) {
                                    stopLteSource()
                                    currentPatternIndex = -1
                                }
                            } else stopLteSource()
                        }
                        }
                    }, {
                        Logger2.printDebug.onNext(Pair("E02", "LteController Error ${it.message}"))
                        // The interval stream ends after this error, so no more ticks run until
                        // deactivate and activate rebuild it.
                        stopLteSource()
                    })
            this.disposedStatus = true
        }
    }

    override fun deactivate() {
        if (this.disposedStatus) {
            this.disposedStatus = false
            this.positionSubscription?.dispose()
            this.lteStatusSubscription?.dispose()
            stopLteSource()
            this.legacyLocationDataSource.stop()
            this.fusedLocationDataSource.stop()
        }
    }

    override fun setMonitoring(monitoringManager: Any) {
        this.monitoringManager = monitoringManager as FinPatternReporter
    }

    @SuppressLint("CheckResult")
    fun setFinStatusObservable(finStatus: Flowable<String>) {
        finStatus.subscribe({
            // On this status the current index is recorded as finished, so the start-point scan
            // skips it until updatePatternInfo clears the list.
            if(it=="F001"){
                finishedPatternIndices.add(currentPatternIndex)
                stopLteSource()
            }
        })
    }

    fun updatePatternInfo(patternInfoList: List<PatternBounds>) {
        synchronized(latestPatternInfo) {
        this.latestPatternInfo.clear()
        this.latestPatternInfo.addAll(patternInfoList)
        // Finished indices and the current index refer to positions in the old list, so both are
        // reset along with it.
        finishedPatternIndices.clear()
        currentPatternIndex = -1
        }
    }
}
