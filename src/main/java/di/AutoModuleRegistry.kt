package di

import app.di5.dataModule
import org.koin.core.module.Module

/**
 * The modules of the car (Android Auto) side that read AppDelegateHolder.delegate: its route data.
 */
object AutoModuleRegistry {
    val autoModules: List<Module>
        get() = listOf(dataModule)
}
