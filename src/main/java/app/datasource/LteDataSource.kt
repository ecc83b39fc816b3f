/*
 * Polls the device's cell information once per second while started, turns each reading's LTE
 * cells into an LteInfo snapshot, and pushes it to lteObservable. lteStatusObservable receives
 * true on each real start and false on each real stop. When externalSource is set, start and stop
 * skip polling and only open or close a gate, so setExternalData forwards injected snapshots and
 * locally built ones are never emitted. Call setMonitoring before start so that an interval
 * failure can be reported.
 */
package app.datasource

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.telephony.CellInfo
import android.telephony.CellInfoLte
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import app.source.DataSource
import app.config2.Lte as LteCell
import app.config2.LteInfo
import app.geo3.TripReporter
import app.geo3.TripMonitor
import io.reactivex.subjects.PublishSubject
import qz.LocationSdk
import qz.Logger2
import dalrator.core.IndoorLocation
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class LteDataSource : DataSource {

    constructor() : super()

    constructor(calledFrom: String) : super(calledFrom)

    /**
     * Resolved on first use in start or a polling tick, so LocationSdk.applicationContext must be
     * available by then.
     */
    private val context by lazy { LocationSdk.applicationContext }

    private val lteSubject = PublishSubject.create<LteInfo>()

    /**
     * Stops start from creating a second interval subscription; it is cleared by stop or by an
     * interval error.
     */
    private var running = false

    private val intervalMs = 1000L

    @Volatile
    private var subscription: Disposable? = null

    /**
     * When true, start and stop never poll, and createLteInfos builds and logs snapshots without
     * emitting them.
     */
    var externalSource: Boolean = false
    /**
     * Opened by start and closed by stop in external mode; setExternalData forwards only while
     * both flags are true.
     */
    var externalSourceControl: Boolean = false

    private val lteFlowable = lteSubject.toFlowable(BackpressureStrategy.BUFFER)
    val lteObservable: Flowable<LteInfo>
        get() = lteFlowable

    private val lteStatusSubject = PublishSubject.create<Boolean>()

    private val lteStatusFlowable = lteStatusSubject.toFlowable(BackpressureStrategy.BUFFER)
    val lteStatusObservable: Flowable<Boolean>
        get() = lteStatusFlowable

    private var monitoringManager: TripReporter? = null

    override fun setMonitoring(monitoringManager: Any) {
        // Throws ClassCastException if the argument is not a TripReporter.
        this.monitoringManager = monitoringManager as TripReporter
    }

    private fun generateLteInfo() {
        // Checked on every tick; a tick without permission produces no snapshot and no error.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
            == PackageManager.PERMISSION_GRANTED
        ) {
            val telephonyManager =
                context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // From Q onward a fresh scan is requested and its callback runs on the main executor,
            // so the snapshot arrives after the tick returns; older releases read the cached list
            // synchronously and skip a null result.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                telephonyManager.requestCellInfoUpdate(
                    context.mainExecutor,
                    object : TelephonyManager.CellInfoCallback() {
                        override fun onCellInfo(cellInfo: MutableList<CellInfo>) {
                            createLteInfos(cellInfo)
                        }
                    })
            } else {
                telephonyManager.allCellInfo?.let { createLteInfos(it) }
            }
        }
    }

    /**
     * Non-LTE entries are ignored; an empty list still emits a snapshot with an empty ltes list
     * and networkOperator 0.
     */
    fun createLteInfos(cellInfo: List<CellInfo>) {
        val currentTimeMillis = System.currentTimeMillis()
        val lteInfo = LteInfo()
        lteInfo.ltes = arrayListOf()
        lteInfo.networkOperator = 0
        cellInfo.filterIsInstance<CellInfoLte>().forEach {
            val mno = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // Prefers the operator string and falls back to mnc only when it is null.
                it.cellIdentity.mobileNetworkOperator ?: it.cellIdentity.mnc.toString()
            } else {
                it.cellIdentity.mnc.toString() //used for less than P
            }
            // Example: "12345" parses to 12345, which is below 100000 and is kept if no earlier
            // cell set an operator; "123456" or a non-numeric string is skipped. The first
            // accepted value wins.
            val result = mno.toIntOrNull()
            // not null condition
            if (result is Int) {
                if (result < 100000) {
                    if (lteInfo.networkOperator == 0) {
                        lteInfo.networkOperator = result
                    }
                }
            }
            // Each LTE cell is added even when its operator was rejected.
            lteInfo.ltes?.add(
                LteCell(
                    it.cellIdentity.ci.toLong(),
                    it.cellSignalStrength.rsrp.toDouble(),
                    it.cellIdentity.earfcn,
                    it.cellIdentity.pci
                )
            )
        }
        // The time is taken before the loop, so it marks when processing began.
        lteInfo.timestamp = currentTimeMillis

        if (saveLog) {
            Logger2.saveLogLte(lteInfo)
        }

        if (!externalSource) {
            lteSubject.onNext(lteInfo)
        }
    }

    fun setExternalData(lteInfo: LteInfo) {
        // Snapshots sent before start or after stop are dropped.
        if (externalSource && externalSourceControl) {
            lteSubject.onNext(lteInfo)
        }
    }

    override fun start() {
        if (externalSource) {
            externalSourceControl = true
            return
        }

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
            != PackageManager.PERMISSION_GRANTED
        ) {
            Logger2.printError("E01", "cannot start. LTE permission is not granted.")
            return
        }
        if (!running) {
            // Fires immediately, then every intervalMs (1000 ms); ticks not yet consumed are
            // discarded rather than queued.
            subscription = Flowable.interval(0, intervalMs, TimeUnit.MILLISECONDS)
                .onBackpressureDrop()
                .subscribe({
                    generateLteInfo()
                }, { it ->
                    running = false
                    Logger2.printError("E12", "${it.message}")
                    monitoringManager?.requestMonitoring(
                        TripMonitor.FLOWABLE_INTERVAL_ERROR,
                        IndoorLocation(""),
                        TripMonitor.FLOWABLE_INTERVAL_ERROR_MSG + calledFrom
                    )
                })

            running = true
            lteStatusSubject.onNext(running)
            Logger2.printInfo("A12", calledFrom + "(${System.identityHashCode(this)}) LteDataSource Start")

        }
    }

    override fun stop() {

        if (externalSource) {
            externalSourceControl = false
        }

        // Also runs in external mode when a subscription is still active.
        if (running) {
            subscription?.dispose()
            subscription = null

            running = false
            lteStatusSubject.onNext(running)
            Logger2.printInfo("A13", calledFrom + "(${System.identityHashCode(this)}) LteDataSource Stop")
        }
    }

    /**
     * Returns true while polling is active.
     */
    fun getDisposedStatus(): Boolean = running
}
