/*
 * Tracker with a fixed section "knavi" and a service domain read lazily from FlavorStringProvider
 * on first use.
 */
package com.brisavik.navi.home.ui.alert

import app.analytics3.TiaraTracker
import app.flavor.FlavorStringProvider
import org.koin.core.component.get

class TorviRenAnalytics : TiaraTracker {
    override val defaultSection: String = "knavi"

    override val svcDomain: String by lazy {
        get<FlavorStringProvider>().getNewTiaraServiceDomain()
    }
}
