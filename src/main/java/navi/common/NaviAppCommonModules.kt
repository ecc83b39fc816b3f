/*
 * Koin wiring: one shared analytics config, and a new API provider built for each lookup.
 */
package navi.common

import app.analytics3.AnalyticsConfig
import app.api5.ApiServiceProvider
import org.koin.dsl.module

val naviAppCommonModules = module {
    single<AnalyticsConfig> { AppInfoProvider(get()) }
    factory<ApiServiceProvider> { RetrofitHostImpl(get(), get()) }
}
