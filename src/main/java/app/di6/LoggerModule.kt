/*
 * Binds the analytics interfaces to singletons: AnalyticsLogger to a NaviTrackingSender built from
 * four resolved dependencies, and Analytics to AppsFlyerAnalytics.
 */
package app.di6

import analytics2.AnalyticsLogger
import analytics2.NaviTrackingSender
import analytics3.Analytics
import analytics3.AppsFlyerAnalytics
import org.koin.dsl.module

object LoggerModule {
    @JvmField
    val baseLoggerModule = module {
        single<AnalyticsLogger> { NaviTrackingSender(get(), get(), get(), get()) }
        single<Analytics> { AppsFlyerAnalytics() }
    }
}
