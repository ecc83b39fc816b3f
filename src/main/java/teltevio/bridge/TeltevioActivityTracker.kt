/*
 * Counts started activities that provide a TelteVio delegate and, when that count falls back to
 * zero, tells the SDK manager to stop recognizing and then request an unbind. Application
 * lifecycle callbacks drive the count: started adds one, stopped subtracts one, and all other
 * callbacks do nothing. The setter is private, so only these callbacks change it.
 */
package teltevio.bridge

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.navi.instruction.TelteVioActivityDelegateProvider
import app.res4.TelteVioManager
import kotlin.properties.Delegates

internal object TeltevioActivityTracker {

    /**
     * Counts only started activities that implement TelteVioActivityDelegateProvider. The observer
     * fires only on a change from nonzero to 0 (for example 1 to 0), never on 0 to 0, so an
     * unmatched stop callback cannot trigger it a second time.
     */
    var startedActivityCount: Int by Delegates.observable(0) { _, oldValue, newValue ->
        if (newValue == 0 && oldValue != 0) {
            // stopped
            TelteVioManager.stopRecognizing()
            TelteVioManager.requestUnbind()
        }
    }
        private set

    /**
     * Call once: each call registers another callbacks instance, and each registered instance
     * changes the count on its own.
     */
    fun initialize(application: Application) {
        registerCallbacks(application)
    }

    private fun registerCallbacks(application: Application) {
        application.registerActivityLifecycleCallbacks(ActivityCountCallbacks())
    }

    private class ActivityCountCallbacks : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        }

        override fun onActivityDestroyed(activity: Activity) {
        }

        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivityResumed(activity: Activity) {
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        /**
         * Example: provider activities A and B start (count 2), A stops (1), B stops (0), and only
         * that last stop reaches the observer's stop-and-unbind branch.
         */
        override fun onActivityStarted(activity: Activity) {
            if (activity is TelteVioActivityDelegateProvider) {
                startedActivityCount = startedActivityCount + 1
            }
        }

        override fun onActivityStopped(activity: Activity) {
            if (activity is TelteVioActivityDelegateProvider) {
                startedActivityCount = startedActivityCount - 1
            }
        }
    }
}
