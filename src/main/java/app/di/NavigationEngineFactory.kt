/*
 * Binds one CarInfoTracker as the process-wide CarOwnerEventSender, so every injection of that
 * interface shares it.
 */
package app.di

import app.analytics4.CarInfoTracker
import app.analytics4.CarOwnerEventSender
import org.koin.dsl.module

internal val navigationEngineModule = module {
    single<CarOwnerEventSender>{ CarInfoTracker(get(), get()) }
}
