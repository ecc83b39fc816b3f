package app.service

import app.di8.ServiceModule
import di.modules2.KoinModules
import di.modules2.ModuleInjector
import org.koin.dsl.module

/**
 * The service bindings of app.di8.ServiceModule (the app.core types and their use cases).
 */
object ServiceModuleInjector : ModuleInjector {
    override fun inject() {
        KoinModules.modules.add(module(moduleDeclaration = ServiceModule))
        KoinModules.modules.add(app.audio2.soundModule)
    }
}
