/*
 * Counts activities that are started but not yet stopped, and turns changes in that count into
 * app-level background and foreground events. Each event is logged to Timber and Crashlytics and
 * then passed to the injected state handler. onActivityStarted raises the count through
 * showAppScreen. onActivityStopped first records whether the stopping activity is changing
 * configuration, then lowers the count through hideAppScreen. Terminate events are handled apart
 * from this count and are throttled by time.
 */
package app.navi.route

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.guide.model.AppLifecycleEvent
import app.sdk.usecase.HandleSdkStateUseCase
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

object AppLifecycleObserver : Application.ActivityLifecycleCallbacks, KoinComponent {

    /**
     * Activities between start and stop; 0 means no app screen is visible.
     */
    private var visibleCount = 0
    /**
     * Updated only on stop, so the start that follows a configuration-change stop also sees true
     * and sends no foreground event.
     */
    private var changingConfig = false
    /**
     * Wall-clock millis of the last forwarded terminate; 0 lets the first call through.
     */
    private var lastTerminateTime = 0L

    private val stateHandler: HandleSdkStateUseCase by inject()

    private fun notifyEnterBackground() {
        Timber.i("NPSDKHandleState.DidEnterBackground")
        FirebaseCrashlytics.getInstance().log("NPSDKHandleState.DidEnterBackground")
        stateHandler.invoke(AppLifecycleEvent.DidEnterBackground)
    }

    private fun notifyEnterForeground() {
        Timber.i("NPSDKHandleState.WillEnterForeground")
        FirebaseCrashlytics.getInstance().log("NPSDKHandleState.WillEnterForeground")
        stateHandler.invoke(AppLifecycleEvent.WillEnterForeground)
    }

    /**
     * 앱 terminate 이벤트
     * 1초 이내에 다시 호출되면 무시함
     */
    fun handleAppTerminate() {
        // Example: calls at 5000 and 5800 differ by 800, so the second is dropped; a gap of
        // exactly 1000 is dropped too.
        if (System.currentTimeMillis() - lastTerminateTime > 1000L) {
            lastTerminateTime = System.currentTimeMillis()
            stateHandler.invoke(AppLifecycleEvent.WillTerminate)
        }
    }

    fun hideAppScreen() {
        // Only reaching exactly 0 reports background; with two activities started and one stopped
        // the count is 1 and nothing is sent.
        visibleCount--
        if (visibleCount == 0 && changingConfig == false) {
            notifyEnterBackground()
        }
    }

    fun showAppScreen() {
        // Only the step from 0 to 1 reports foreground, so starting a second activity while one is
        // visible sends nothing.
        visibleCount++
        if (visibleCount == 1 && changingConfig == false) {
            notifyEnterForeground()
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
        showAppScreen()
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {
        // Read before hideAppScreen so that a drop to 0 caused by rotation is not reported as
        // background.
        changingConfig = activity.isChangingConfigurations
        hideAppScreen()
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }
}
