/*
 * Emits IndoorLocation markers on a fixed timer, or on demand from outside. start subscribes to an
 * interval that ticks immediately and then every BaseLocationSdk.intervalTime milliseconds. Each
 * tick pushes a location unless externalSource is set, in which case only setExternalData pushes.
 * stop disposes the timer so that start can create a fresh one.
 */
package app.datasource

import app.source.DataSource
import io.reactivex.disposables.Disposable
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import dalrator.core.BaseLocationSdk
import dalrator.core.IndoorLocation
import app.geo3.TripMonitor
import app.geo3.TripReporter
import qz.Logger2
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

/**
 * 通过 Flowable.interval 定时推送 IndoorLocation
 */
class IntervalDataSource : DataSource {
    constructor() : super()
    constructor(calledFrom: String) : super(calledFrom)

    private var running = false
    val disposedStatus
        get() = running
    override fun start() {
        if (!running) {
            // With an interval of 500, ticks arrive at 0, 500, 1000 ms and so on; ticks a slow
            // subscriber cannot take are dropped.
            val intervalFlowable: Flowable<Long> = Flowable.interval(
                0L,
                BaseLocationSdk.intervalTime,
                TimeUnit.MILLISECONDS
            )
                .onBackpressureDrop()

            disposable = intervalFlowable.subscribe(
                {
                    if (!externalSource) {
                        locationSubject.onNext(IndoorLocation("interval"))
                    }
                },
                {
                    // A timer error ends the interval; it is logged and, if a reporter was set,
                    // reported with calledFrom in the message.
                    Logger2.printError("E12", it.message.toString())
                    monitoring?.requestMonitoring(
                        TripMonitor.FLOWABLE_INTERVAL_ERROR,
                        IndoorLocation(""),
                        TripMonitor.FLOWABLE_INTERVAL_ERROR_MSG + calledFrom
                    )
                }
            )

            running = true
            Logger2.printInfo("A12", "$calledFrom(${System.identityHashCode(this)}) IntervalDataSource Start")
        }
    }

    override fun stop() {
        if (running) {
            disposable?.dispose()
            disposable = null
            running = false
            Logger2.printInfo("A13", "$calledFrom(${System.identityHashCode(this)}) IntervalDataSource Stop")
        }
    }

    private val locationSubject = PublishSubject.create<IndoorLocation>()
    val locationObservable =
        locationSubject
            .toFlowable(BackpressureStrategy.DROP)
            .doOnError { e ->
                Logger2.printError(msg = e.message.toString())
                Logger2.stopLogging()
            }
    var disposable: Disposable? = null
        private set

    // 为 true 时定时器不推送，改由 setExternalData 推送
    var externalSource = false
    /**
     * Null until setMonitoring is called, so errors before then are only logged.
     */
    private var monitoring: TripReporter? = null
    fun setExternalData() {
        if (externalSource) {
            locationSubject.onNext(IndoorLocation("interval"))
        }
    }

    override fun setMonitoring(monitoringManager: Any) {
        // Throws ClassCastException if the argument is not a TripReporter.
        monitoring = monitoringManager as TripReporter
    }
}
