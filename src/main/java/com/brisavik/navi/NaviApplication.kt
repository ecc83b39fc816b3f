package com.brisavik.navi

import android.app.Application
import analytics2.AnalyticsLogger
import app.bootstrap.AppHolder
import app.cruise.DriveGuideLogger
import app.drive2.NaviSdkInitializer
import app.init.AppModuleInjector
import app.navi.bridge.NaviHostBridge
import app.torravan.ServicePluginRegistry
import app.torravan.VerticalPluginRegistry
import app.util4.ForegroundActivityTracker
import org.koin.core.context.GlobalContext
import teltevio.TelteVioManager
import vertical.bridge.VerticalServices

/**
 * The modern app's start. The activity tracker is registered before any screen opens. Koin is
 * started before AppHolder is filled, since VerticalServices and the loggers resolve through it.
 * The navigation SDK is installed here, not by a screen: the car service or a restored screen may run first.
 * The plugins come last: they read AppHolder and the running Koin (CarOwnerSdk.initKoin).
 */
open class NaviApplication : Application() {

    override fun onCreate() {
        super.onCreate()

        ForegroundActivityTracker.initialize(this)

        // Fills the module lists, finds the plugins through ServiceLoader and starts Koin.
        AppModuleInjector.inject(this)
        val koin = GlobalContext.get()
        AppHolder.initKoin(koin)
        AppHolder.initialize(VerticalServices())

        koin.get<AnalyticsLogger>().initialize(this)
        koin.get<DriveGuideLogger>().initialize(this)

        // Once per process, before any screen or service runs. installNaviSdk skips when the SDK has a delegate,
        // which only an initialisation sets: none has run yet at a process's start.
        koin.get<NaviSdkInitializer>().installNaviSdk()

        TelteVioManager.initialize(this, NaviHostBridge())

        VerticalPluginRegistry.verticalPluginList.forEach { it.initialize(this) }
        ServicePluginRegistry.otherServicePluginList.forEach { it.initialize(this) }
    }
}
