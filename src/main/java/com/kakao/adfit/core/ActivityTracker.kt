/*
 * Tracks which of the app's activities are started and resumed, using one lifecycle callback
 * object registered on the Application. Other code can then ask whether any activity is in the
 * foreground or visible. Until register runs, both lists stay empty and both queries return false.
 * The recorder holds weak references, so tracking never keeps an activity alive, and it prunes
 * collected entries when activities are created or destroyed.
 */
package com.kakao.adfit.core

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

internal object ActivityTracker {

    private val registered = AtomicBoolean(false)
    private val activityRecorder = ActivityRecorder()

    /**
     * Checks get() rather than the list size, because entries whose activity was collected can
     * remain until the next prune.
     */
    val hasResumedActivity: Boolean
        get() = activityRecorder.resumedActivities.any { it.get() != null }

    val hasStartedActivity: Boolean
        get() = activityRecorder.startedActivities.any { it.get() != null }

    /**
     * The get() check skips the cast on later calls; a context whose applicationContext is not an
     * Application throws ClassCastException here.
     */
    fun register(context: Context) {
        if (!registered.get()) {
            register(context.applicationContext as Application)
        }
    }

    fun register(application: Application) {
        // compareAndSet lets exactly one caller register, so racing calls cannot add the recorder
        // twice and double every event.
        if (registered.compareAndSet(false, true)) {
            application.registerActivityLifecycleCallbacks(activityRecorder)
        }
    }

    class ActivityRecorder : Application.ActivityLifecycleCallbacks {

        val startedActivities = ArrayList<WeakReference<Activity>>()
        val resumedActivities = ArrayList<WeakReference<Activity>>()

        private fun removeClearedRefs() {
            resumedActivities.removeAll { it.get() == null }
            startedActivities.removeAll { it.get() == null }
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            removeClearedRefs()
            activity.applicationContext?.let { context ->
                ApplicationContextHolder.initialize(context)
            }
        }

        override fun onActivityDestroyed(activity: Activity) {
            removeClearedRefs()
        }

        override fun onActivityPaused(activity: Activity) {
            // Removes only the first entry that points at this activity, compared by identity; a
            // pause with no matching entry changes nothing.
            resumedActivities.indexOfFirst { it.get() === activity }.takeIf { it >= 0 }?.let {
                resumedActivities.removeAt(it)
            }
        }

        override fun onActivityResumed(activity: Activity) {
            resumedActivities.add(WeakReference(activity))
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        override fun onActivityStarted(activity: Activity) {
            startedActivities.add(WeakReference(activity))
        }

        override fun onActivityStopped(activity: Activity) {
            startedActivities.indexOfFirst { it.get() === activity }.takeIf { it >= 0 }?.let {
                startedActivities.removeAt(it)
            }
        }
    }
}
