/*
 * Appends the app's fixed set of Koin modules to the shared KoinModules.modules list in the order
 * shown. It also adds one inline module that binds DiskSpaceProvider to AvailableSpaceProvider. It
 * only adds definitions and does not start Koin. AppModuleInjector runs it first among its
 * injectors.
 */
package app.init

import ad.naviAppAdModules
import app.api2.naviAppPluginModules
import navi.app.AvailableSpaceProvider
import app.di4.naviAppBaseModules
import app.naviclient.naviAppNaviClientModules
import app.setting.naviAppSettingModules
import app.data.api.DiskSpaceProvider
import app.webview.scheme.naviappLibWebViewModules
import di.modules2.KoinModules
import di.modules2.ModuleInjector
import navi.common.naviAppCommonModules
import org.koin.dsl.module

object ModuleRegistry : ModuleInjector {
    override fun inject() {
        KoinModules.modules.apply {
            add(naviAppBaseModules)
            add(naviAppCommonModules)
            add(naviappLibWebViewModules)
            add(naviAppNaviClientModules)
            add(naviAppPluginModules)
            add(naviAppAdModules)
            add(naviAppSettingModules)
            // Every request for DiskSpaceProvider shares one AvailableSpaceProvider instance.
            add(
                module {
                    single<DiskSpaceProvider> {
                        AvailableSpaceProvider()
                    }
                },
            )
        }
    }
}
