package app.core

import app.di2.resourceModule
import di.modules2.KoinModules
import di.modules2.ModuleInjector

/**
 * The app's base modules: the app.di6 group (base, data source, repository, use case, view model,
 * logger and drive base) and the resource module.
 */
object CoreModuleInjector : ModuleInjector {
    override fun inject() {
        app.di6.ModuleInjector.inject()
        KoinModules.modules.add(resourceModule)
    }
}
