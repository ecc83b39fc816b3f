/*
 * Samples the shared fused location once a minute and reports whether the device appears
 * stationary on kmMotionObservable. A sample counts only if its provider is "gps" or "fused" and
 * it was updated within the last second. start creates the interval subscription and stop disposes
 * of it. All timer errors are swallowed.
 */
package app.indoor

import filter.LocationFusion
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import app.location3.KatecLocation

class MotionDetector2 {

  private var subscription: Disposable? = null
  private val motionSubject: PublishSubject<Boolean> = PublishSubject.create()
  /**
   * DROP discards values emitted while subscribers have no outstanding demand.
   */
  val kmMotionObservable: Flowable<Boolean> = motionSubject.toFlowable(BackpressureStrategy.DROP)
  private val recentLocations: MutableList<KatecLocation> = ArrayList()
  private val windowSize = 20

  private fun subscribeLocation() {
    subscription =
      Flowable.interval(0, 1, TimeUnit.MINUTES)
        .onBackpressureBuffer()
        .subscribe(
          {
            if ((LocationFusion.sharedLoc.get().provider != "gps") && (LocationFusion.sharedLoc.get().provider != "fused")) return@subscribe
            val curLocation = KatecLocation(LocationFusion.sharedLoc.get())
            // A reading 1000 ms old or older is skipped, so nothing is emitted that minute.
            if ((System.currentTimeMillis() - curLocation.measurementUpdateSystemTime) < 1000) {
              recentLocations.add(curLocation)
              motionSubject.onNext(isStationary())
            }
          },
          IgnoreErrorHandler
        )
  }

  fun start() {
    subscribeLocation()
  }

  fun stop() {
    subscription?.dispose()
    subscription = null
  }

  // True when the oldest and newest recent locations lie less than 500 apart
  private fun isStationary(): Boolean {
    // With zero or one sample, the device never counts as stationary.
    if (recentLocations.size < 2) return false
    // Trimming runs after each add, so a 21st entry drops the oldest and the window holds 20.
    if (recentLocations.size >= (windowSize + 1)) {
      recentLocations.removeFirst()
    }
    val distance500 = 500.0
    return (recentLocations.first().distance2DTo(recentLocations.last().x, recentLocations.last().y) < distance500)
  }
}
