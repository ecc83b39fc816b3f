/*
 * Sets the window of each newly created activity to a translucent pixel format; all other
 * lifecycle hooks are empty.
 */
package app.map.gesture

import android.app.Activity
import android.app.Application
import android.graphics.PixelFormat
import android.os.Bundle

class TranslucentWindowCallbacks : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // If the window is null, nothing is changed.
        activity.window?.setFormat(PixelFormat.TRANSLUCENT)
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
