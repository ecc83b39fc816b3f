package app.di.definition

import factories.DefinitionFactory
import org.koin.core.module.Module as KoinModule

/**
 * Equality compares both the module and the factory, so matching both is required.
 */
data class KoinDefinition<R>(
    val module: KoinModule,
    val factory: DefinitionFactory<R>,
)
