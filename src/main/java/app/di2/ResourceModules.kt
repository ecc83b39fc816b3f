/*
 * Registers one RoutePriorityLabels; Koin must be started with androidContext.
 */
package app.di2

import app.navi.route.RoutePriorityLabels
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val resourceModule = module {
    single { RoutePriorityLabels(androidContext()) }
}
