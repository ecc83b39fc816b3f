package com.brisavik.navi

import com.google.firebase.FirebaseApp

/**
 * The app's Application as a device starts it. The platform creates the manifest's content
 * providers, FirebaseInitProvider among them, before Application.onCreate; Robolectric creates
 * none, so this does what that provider does, then the app's own start runs.
 */
class TestNaviApplication : NaviApplication() {

    override fun onCreate() {
        FirebaseApp.initializeApp(this)
        super.onCreate()
    }
}
