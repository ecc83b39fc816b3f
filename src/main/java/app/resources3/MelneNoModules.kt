/*
 * Collects the data, domain and presentation Koin modules into one fixed list and exposes it
 * through a read-only property getter.
 */
package app.resources3

import app.datamodule.dataModule
import app.domain.domainModule
import app.presentation.presentationModule
import org.koin.core.module.Module

private val melneNoModules = listOf(
    dataModule,
    domainModule,
    presentationModule
)

val melneNoModule: List<Module>
    get() = melneNoModules
