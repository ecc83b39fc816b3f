/*
 * Implements the injector contract by appending this package's modules, plus the repository,
 * use-case, view-model and drive modules, to ModuleRegistry's shared module list in the order
 * given.
 */
package app.di6

import app.di2.repositoryModule
import app.di2.useCaseModule
import t50.DriveModuleProvider
import di.modules2.ModuleRegistry

object ModuleInjector : di.modules2.ModuleInjector {
    override fun inject() {
        ModuleRegistry.modules.addAll(arrayListOf(
            BaseModule.baseModule,
            DataSourceModule.dataSourceModule,
            repositoryModule,
            useCaseModule,
            viewmodelModule,
            LoggerModule.baseLoggerModule,
            DriveModuleProvider.driveBaseModule,
        ))
    }
}
