/*
 * Collects the data, domain and presentation modules into one list, in that order.
 */
package app.resources6

import app.data.di.dataModule
import app.domain.di.domainModule
import presentation.di.presentationModule

val electroModules = listOf(
    dataModule,
    domainModule,
    presentationModule
)
