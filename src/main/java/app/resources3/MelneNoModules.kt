package app.resources3

import app.datamodule.dataModule
import app.domain.domainModule
import app.presentation.presentationModule

private val melneNoModules = listOf(
    dataModule,
    domainModule,
    presentationModule
)

/**
 * Exposes the data, domain and presentation modules as one list, in that order.
 */
val melneNoModule: List<b71.a_2>
    get() = melneNoModules
