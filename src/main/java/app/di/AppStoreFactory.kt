/*
 * Registers a single NaviSdkInitializer whose three arguments Koin resolves by type.
 */
package app.di

import app.drive2.NaviSdkInitializer
import org.koin.dsl.module

internal val webViewActivityActionModule = module {
    single { NaviSdkInitializer(get(), get(), get()) }
}
