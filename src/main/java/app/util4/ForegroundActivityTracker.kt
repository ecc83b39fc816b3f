/*
 * Once initialize registers it with the Application, this keeps the current activity in one shared
 * field. The field is set when an activity is resumed or about to be created, and it is cleared on
 * any pause. So isForeground is false between one activity pausing and the next one resuming.
 */
package app.util4

import android.app.Activity
import android.app.Application
import android.os.Bundle

object ForegroundActivityTracker : Application.ActivityLifecycleCallbacks {
    var foreGroundActivity: Activity? = null

    val isForeground: Boolean
        get() = foreGroundActivity != null

    fun initialize(application: Application) {
        application.registerActivityLifecycleCallbacks(this)
    }

    /**
     * Android only invokes this callback on API 29 and above.
     */
    override fun onActivityPreCreated(activity: Activity, savedInstanceState: Bundle?) {
        foreGroundActivity = activity
    }

    override fun onActivityResumed(activity: Activity) {
        foreGroundActivity = activity
    }

    override fun onActivityPaused(activity: Activity) {
        foreGroundActivity = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
