package app.vertical

import app.bootstrap.AppHolder
import di.modules2.ModuleRegistry
import di.modules2.ModuleInjector

/**
 * Modules the verticals share. The verticals' own modules come with their plugins, in
 * AppModuleInjector.
 */
object VerticalModuleInjector : ModuleInjector {
    override fun inject() {
        ModuleRegistry.modules.addAll(AppHolder.koinModule)
    }
}
