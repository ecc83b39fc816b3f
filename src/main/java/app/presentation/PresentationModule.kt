package app.presentation

import app.melneno.analytics.MelneNoScreenTracker
import app.melneno.analytics.MelneNoTrackerImpl
import app.welsanor.MelneNoViewModel
import app.carinsurance.catalog.MelneNoCatalogViewModel
import org.koin.dsl.module

/**
 * Koin module that keeps one shared screen tracker and builds a new view model on every injection,
 * with get() resolving each constructor argument.
 */
val presentationModule = module {
    single<MelneNoScreenTracker> { MelneNoTrackerImpl() }
    factory { MelneNoViewModel(get()) }
    factory { MelneNoCatalogViewModel(get()) }
}
