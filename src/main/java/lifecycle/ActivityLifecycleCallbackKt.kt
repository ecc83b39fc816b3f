package lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Builds Application.ActivityLifecycleCallbacks from the handlers set in [block]; the events with
 * no handler do nothing.
 */
fun activityLifecycleCallback(block: ActivityLifecycleCallbackBuilder.() -> Unit): Application.ActivityLifecycleCallbacks =
    ActivityLifecycleCallbackBuilder().apply(block).build()

class ActivityLifecycleCallbackBuilder {
    private var created: (Activity, Bundle?) -> Unit = { _, _ -> }

    fun onCreated(handler: (activity: Activity, savedInstance: Bundle?) -> Unit) {
        created = handler
    }

    fun build(): Application.ActivityLifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = created(activity, savedInstanceState)
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }
}
