/*
 * Builds the app's Koin module list and starts Koin. inject first runs each listed ModuleInjector
 * in order, so each one appends to the shared KoinModules.modules list. It then finds
 * VerticalPlugin and ServicePlugin implementations through ServiceLoader, stores them in their
 * registries, and appends each plugin's koinModule entries. startKoin runs only after all of these
 * are collected. A second call repeats every addition to the shared lists and calls startKoin
 * again.
 */
package app.init

import android.content.Context
import app.torravan.ServicePlugin
import app.torravan.ServicePluginRegistry
import app.torravan.VerticalPlugin
import app.torravan.VerticalPluginRegistry
import app.core.CoreModuleInjector
import app.data.DataModuleInjector
import app.feature.FeatureModuleInjector
import app.di.module2.TelteVioModuleInjector
import app.network.RetrofitModuleInjector
import app.profile.ProfileModuleInjector
import app.service.ServiceModuleInjector
import app.vertical.VerticalModuleInjector
import di.modules2.KoinModules
import di.modules2.ModuleInjector
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import java.util.ServiceLoader

object AppModuleInjector {
    /**
     * List order sets the order in which each injector's modules are appended, and ModuleRegistry
     * goes first.
     */
    private val injectors: List<ModuleInjector> =
        listOf(
            ModuleRegistry,
            CoreModuleInjector,
            ServiceModuleInjector,
            RetrofitModuleInjector,
            FeatureModuleInjector,
            DataModuleInjector,
            TelteVioModuleInjector,
            ProfileModuleInjector,
            VerticalModuleInjector,
        )

    fun inject(applicationContext: Context) {
        injectors.forEach { it.inject() }

        ServiceLoader.load(VerticalPlugin::class.java, VerticalPlugin::class.java.classLoader)
            .let { verticalPlugins ->
                VerticalPluginRegistry.verticalPluginList.addAll(verticalPlugins)
            }

        // This walks the whole registry, so any plugins already in it also contribute their
        // modules.
        VerticalPluginRegistry.verticalPluginList.forEach {
            KoinModules.modules.addAll(it.koinModule)
        }

        ServiceLoader.load(ServicePlugin::class.java, ServicePlugin::class.java.classLoader)
            .let { servicePlugins ->
                ServicePluginRegistry.otherServicePluginList.addAll(servicePlugins)
            }

        ServicePluginRegistry.otherServicePluginList.forEach {
            KoinModules.modules.addAll(it.koinModule)
        }
        // This must come last, because Koin reads KoinModules.modules only at this point.
        startKoin {
            androidContext(applicationContext)
            modules(KoinModules.modules)
        }
    }
}
