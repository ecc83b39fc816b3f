/*
 * Groups the data, domain and presentation modules into one list, in that order.
 */
package app.di.modules2

import app.datamodule.dataModule
import app.domain.domainModule
import app.presentation.presentationModule

val compositeModules = listOf(
    dataModule,
    domainModule,
    presentationModule,
)
