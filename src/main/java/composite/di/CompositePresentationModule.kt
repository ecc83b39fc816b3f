package composite.di

import agreement3.PostProductRequestUseCase
import api.retrofit.LorveRio
import app.tracking.screen.AnalyticsTracker
import app.tracking.screen.CompositeScreenTracker
import com.brisavik.navi.vertical.composite.presentation.ui.productrequest.ProductRequestViewModel
import composite.CompositeFacade
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The composite screens' trackers, calls and view models. Resolved lazily, so
 * CompositeFacade.delegate must be set before the first of them is requested.
 */
val compositePresentationModule: Module = module {
    single<AnalyticsTracker> { CompositeScreenTracker() }
    single { CompositeFacade.delegate.retrofit.create(LorveRio::class.java) }
    factory { PostProductRequestUseCase(get()) }

    viewModel { ProductRequestViewModel(get(), get()) }
}
