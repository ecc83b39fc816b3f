/*
 * Pairs a Koin module with a definition factory typed by R.
 */
package app.di.definition

import factories.DefinitionFactory
import org.koin.core.module.Module

data class KoinDefinition<R>(
    val module: Module,
    val factory: DefinitionFactory<R>,
)
