/*
 * Supplies the use-case bindings as a ModuleProvider by including useCaseModule, exporting no
 * types.
 */
package usecase

import di.ExportType
import di.ModuleProvider
import org.koin.core.module.Module
import org.koin.dsl.module

class UseCaseFeature : ModuleProvider {
    override val module: Module = module {
        includes(useCaseModule)
    }

    override val exportTypes: List<ExportType> = emptyList()
}
