package app.di6

import t50.DriveModuleProvider
import di.modules2.ModuleRegistry

object ModuleInjector : di.modules2.ModuleInjector {
    override fun inject() {
        // Cross-module get() calls resolve only if these seven modules are registered together.
        ModuleRegistry.modules.addAll(arrayListOf(
            BaseModule.baseModule,
            DataSourceModule.dataSourceModule,
            RepositoryModule.repositoryModule,
            UseCaseModule.useCaseModule,
            ViewModelModule.viewmodelModule,
            LoggerModule.baseLoggerModule,
            DriveModuleProvider.driveBaseModule,
        ))
    }
}
