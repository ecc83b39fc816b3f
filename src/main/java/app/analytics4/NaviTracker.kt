/*
 * Tracks under section "knavi", reading the service domain from Koin's FlavorStringProvider lazily
 * on first use.
 */
package app.analytics4

import app.analytics3.TiaraTracker
import app.flavor.FlavorStringProvider
import org.koin.core.component.get

class NaviTracker : TiaraTracker {

    override val defaultSection = "knavi"

    override val svcDomain: String by lazy {
        get<FlavorStringProvider>().newTiaraServiceDomain
    }
}
