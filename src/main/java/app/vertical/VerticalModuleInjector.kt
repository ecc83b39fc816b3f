package app.vertical

import app.bootstrap.AppHolder
import app.electro3.ElectroContext
import di.modules2.ModuleRegistry as KoinModules
import di.modules2.ModuleInjector

/**
 * Modules the verticals share, and those of the EV vertical, which has no plugin to add them.
 * The other verticals' modules come with their plugins, in AppModuleInjector.
 */
object VerticalModuleInjector : ModuleInjector {
    override fun inject() {
        KoinModules.modules.addAll(AppHolder.koinModule)
        KoinModules.modules.addAll(ElectroContext.getKoinModule())
    }
}
