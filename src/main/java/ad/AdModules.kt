package ad

import app.action.ActionLink
import app.analytics3.TiaraTracker
import app.analytics4.NaviTracker
import app.jalvizo.AdBannerService
import org.koin.dsl.module

private val adModules = module {
    // Each binding is a single shared instance for the whole container.
    single<ActionLink> { ActionLinkHandler() }
    single<AdBannerService> { AdBannerProvider() }
    // The app's own tracker (section "knavi") for the screens that take a TiaraTracker.
    single<TiaraTracker> { NaviTracker() }
}

val naviAppAdModules get() = adModules
