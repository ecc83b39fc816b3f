package com.brisavik.navi

import android.content.ComponentName
import android.os.Handler
import android.os.Looper
import android.os.Messenger
import androidx.compose.ui.platform.AndroidUiDispatcher
import app.binding.common.ViewUtils
import app.car3.SimulNavigator
import app.confirmdialog.DebounceLongClickListener
import app.confirmdialog.beforeTime
import app.koin2.KoinHolder
import app.ui2.SingleClickListener
import app.util4.lastEventTime
import com.google.firebase.FirebaseApp
import com.squareup.picasso.PicassoProvider
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import kotlin.coroutines.ContinuationInterceptor

/**
 * The app's Application as a device starts it. The platform creates the manifest's content
 * providers, FirebaseInitProvider and PicassoProvider among them, before Application.onCreate;
 * Robolectric creates none, so this does what those providers do, then the app's own start runs. Robolectric also
 * binds services with a null binder: Firebase Sessions' lifecycle service gets a messenger that
 * takes its messages, as the bound service would. On a device the platform's handler of uncaught
 * errors stands behind Crashlytics' one and ends the app's process; Robolectric sets none, and
 * Crashlytics then ends the whole test JVM, so this one stands there instead: an error left uncaught on the main
 * thread fails the running test when Robolectric ends it (onTerminate), one on another thread is printed as the JVM would.
 * Between tests Robolectric drops the main thread's queued messages and frame callbacks, while
 * Compose's UI dispatcher, one per process, still counts the dispatch it had posted as pending and
 * never posts again: later screens would then never recompose. Each test's start clears that mark
 * and the dead screens' work it still holds, and so does its end: before the next start Robolectric idles the main
 * thread, where a dead screen's endless animation, such as a loading spinner's, would otherwise run frames for ever.
 * The navigation SDK, one per process, keeps the delegate that an earlier test's initialisation set, which the app's
 * start reads as installed: it is dropped, so each test's start installs it.
 * The times of the last accepted click that the app's click filters share across the process (DebounceClickListener's,
 * DebounceLongClickListener's, onClick's lastEventTime, SingleClickListener's, ViewUtils' and the two Compose click
 * modifiers') keep an earlier test's click, and app code reads the real clock, so a later test's click made within the
 * filter's gap of it is dropped: each test's start sets them to no click yet, as a new process does. The Compose ones
 * start at their class's load there, which a user's first tap never follows within the gap, while a test's tap does:
 * they start at no click too.
 * The payment SDK's own Koin (KoinHolder), one per process, keeps the singles that earlier tests made, and the app's start
 * loads the same module objects again, singles and all: the payment-methods repository's lock stays held by a request
 * whose answer, a main-thread message, went with its test's end, and every later screen's methods request waits on it
 * for ever. They are dropped, so each test's start makes its own.
 */
class TestNaviApplication : NaviApplication() {

    override fun onCreate() {
        clearComposeDispatchMarks()
        mainThreadError = null
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler { thread, error ->
                if (thread == Looper.getMainLooper().thread) {
                    mainThreadError = mainThreadError ?: error
                } else {
                    System.err.println("Uncaught in ${thread.name}")
                    error.printStackTrace()
                }
            }
        }
        shadowOf(this).setComponentNameAndServiceForBindService(
            ComponentName(this, "com.google.firebase.sessions.SessionLifecycleService"),
            Messenger(Handler(Looper.getMainLooper())).binder
        )
        FirebaseApp.initializeApp(this)
        PicassoProvider().attachInfo(this, null)
        SimulNavigator.delegate = null
        clearLastClickTimes()
        KoinHolder.koin.instanceRegistry.instances.values.forEach { it.dropAll() }
        super.onCreate()
    }

    override fun onTerminate() {
        clearComposeDispatchMarks()
        super.onTerminate()
        mainThreadError?.let { throw AssertionError("Uncaught on the main thread, which ends the app on a device", it) }
    }

    private fun clearComposeDispatchMarks() {
        val main = AndroidUiDispatcher.Main[ContinuationInterceptor] ?: return
        fun field(name: String) = AndroidUiDispatcher::class.java.getDeclaredField(name).apply { isAccessible = true }
        // The work it still holds belongs to the last test's screens, which are gone, but for Compose's one global
        // snapshot watcher per process: dropped, no state written outside a composition would recompose a screen again.
        // Calls still answering on other threads dispatch to it meanwhile: its own lock holds them off.
        synchronized(field("lock").get(main)) {
            (field("toRunTrampolined").get(main) as MutableCollection<*>).retainAll { "GlobalSnapshotManager" in it.toString() }
            (field("toRunOnFrame").get(main) as MutableCollection<*>).clear()
            listOf("scheduledTrampolineDispatch", "scheduledFrameDispatch").forEach { field(it).setBoolean(main, false) }
        }
    }

    private fun clearLastClickTimes() {
        beforeTime = 0
        DebounceLongClickListener.beforeTime = 0
        lastEventTime = -1
        ReflectionHelpers.setStaticField(ViewUtils::class.java, "lastClickTime", -1L)
        listOf(SingleClickListener::class.java, Class.forName("compose.extension.BlackBoxBtnKtKt"),
            Class.forName("vertical.common.compose.ComposeModifierKtKt")).forEach { ReflectionHelpers.setStaticField(it, "lastClickTime", 0L) }
    }

    companion object {
        @Volatile private var mainThreadError: Throwable? = null
    }
}
