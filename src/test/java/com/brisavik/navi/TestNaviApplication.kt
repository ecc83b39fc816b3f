package com.brisavik.navi

import android.content.ComponentName
import android.os.Handler
import android.os.Looper
import android.os.Messenger
import com.google.firebase.FirebaseApp
import org.robolectric.Shadows.shadowOf

/**
 * The app's Application as a device starts it. The platform creates the manifest's content
 * providers, FirebaseInitProvider among them, before Application.onCreate; Robolectric creates
 * none, so this does what that provider does, then the app's own start runs. Robolectric also
 * binds services with a null binder: Firebase Sessions' lifecycle service gets a messenger that
 * takes its messages, as the bound service would. On a device the platform's handler of uncaught
 * errors stands behind Crashlytics' one and ends the app's process; Robolectric sets none, and
 * Crashlytics then ends the whole test JVM, so this one prints the error as the JVM would.
 */
class TestNaviApplication : NaviApplication() {

    override fun onCreate() {
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler { thread, error ->
                System.err.println("Uncaught in ${thread.name}")
                error.printStackTrace()
            }
        }
        shadowOf(this).setComponentNameAndServiceForBindService(
            ComponentName(this, "com.google.firebase.sessions.SessionLifecycleService"),
            Messenger(Handler(Looper.getMainLooper())).binder
        )
        FirebaseApp.initializeApp(this)
        super.onCreate()
    }
}
