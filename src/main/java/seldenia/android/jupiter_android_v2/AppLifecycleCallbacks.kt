/*
 * Logs every Activity lifecycle event to Logcat under a single debug tag, so the order in which
 * the app's screens are created, shown, hidden and destroyed can be followed. Once registered with
 * an Application, Android calls these overrides for every activity. Each override writes one line
 * and returns without changing any state. The BLE manager and thread passed in are only stored as
 * fields.
 */
package seldenia.android.jupiter_android_v2

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log

class AppLifecycleCallbacks(
    private val jupiterBLEManager: JupiterBLEManager,
    private val jupiterThread: JupiterThread
) : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        Log.d("SeldeNiaLifecycleCallback", "Lifecycle callback : onActivityCreated()")
    }

    override fun onActivityStarted(activity: Activity) {
        Log.d("SeldeNiaLifecycleCallback", "Lifecycle callback : onActivityStarted()")
    }

    override fun onActivityResumed(activity: Activity) {
        Log.d("SeldeNiaLifecycleCallback", "Lifecycle callback : onActivityResumed()")
    }

    override fun onActivityPaused(activity: Activity) {
        Log.d("SeldeNiaLifecycleCallback", "Lifecycle callback : onActivityPaused()")
    }

    override fun onActivityStopped(activity: Activity) {
        Log.d("SeldeNiaLifecycleCallback", "Lifecycle callback : onActivityStopped()")
    }


    /**
     * Android calls this only when it saves the activity's state, so this line does not appear on
     * every pause or stop.
     */
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        Log.d("SeldeNiaLifecycleCallback", "Lifecycle callback : onActivitySaveInstanceState()")
    }

    override fun onActivityDestroyed(activity: Activity) {
        Log.d("SeldeNiaLifecycleCallback", "Lifecycle callback : onActivityDestroyed()")
    }
}
