/*
 * Tracker with a fixed default section; its service domain is read from Koin's
 * FlavorStringProvider on first access.
 */
package search.keyword

import app.analytics3.TiaraTracker
import app.flavor.FlavorStringProvider
import org.koin.core.component.get

class KnaviTracker internal constructor() : TiaraTracker {
    override val defaultSection: String = "knavi"

    override val svcDomain: String
        get() = svcDomainLazy.value

    /**
     * Declaring this after svcDomain is harmless because the getter reads it only when accessed.
     */
    private val svcDomainLazy = lazy {
        get<FlavorStringProvider>().newTiaraServiceDomain
    }
}
