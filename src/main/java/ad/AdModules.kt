package ad

import app.action.ActionLink
import app.jalvizo.AdBannerService
import org.koin.dsl.module

private val adModules = module {
    // Each binding is a single shared instance for the whole container.
    single<ActionLink> { ActionLinkHandler() }
    single<AdBannerService> { AdBannerProvider() }
}

val naviAppAdModules get() = adModules
