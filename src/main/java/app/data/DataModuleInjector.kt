package app.data

import app.di10.dataModule
import app.di10.dbModule
import di.modules2.KoinModules
import di.modules2.ModuleInjector

/**
 * The data layer: repositories, API services, preferences and the Room database.
 */
object DataModuleInjector : ModuleInjector {
    override fun inject() {
        KoinModules.modules.addAll(dataModule)
        KoinModules.modules.add(dbModule)
    }
}
