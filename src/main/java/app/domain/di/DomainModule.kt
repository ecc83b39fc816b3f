package app.domain.di

import app.electro.usecase.BookmarkEvbeLioUseCase
import app.electro.usecase.BoundsChargerSearch
import app.electro.usecase.ChangeBriteRioPaymentUseCase
import app.electro.usecase.ChangeElectroPaymentUseCase
import app.electro.usecase.DeleteBookmarkElectroStationsUseCase
import app.electro.usecase.DeleteBriteRioUseCase
import app.electro.usecase.DeleteRecentElectroSearchUseCase
import app.electro.usecase.GetBookmarkElectroStationsUseCase
import app.electro.usecase.NearbyChargerSearch
import app.electro.usecase.PostElectroReviewUseCase
import app.electro.usecase.PutPrePayUseCase
import app.electro.usecase.SaveRecentEvbeLioUseCase
import app.electro.usecase.UpdateBookmarkElectroStationsUseCase
import app.electro.usecase.UpdateBookmarkStationUseCase
import app.electro.usecase.UpdateElectroBookmarkStationUseCase
import app.electro.usecase.UpdateUserAgreementsUseCase
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The electro vertical's use cases. Each is built per request around the ElectroService that the
 * data module binds.
 */
val domainModule: Module = module {
    factory { BookmarkEvbeLioUseCase(get()) }
    factory { BoundsChargerSearch(get()) }
    factory { ChangeBriteRioPaymentUseCase(get()) }
    factory { ChangeElectroPaymentUseCase(get()) }
    factory { DeleteBookmarkElectroStationsUseCase(get()) }
    factory { DeleteBriteRioUseCase(get()) }
    factory { DeleteRecentElectroSearchUseCase(get()) }
    factory { GetBookmarkElectroStationsUseCase(get()) }
    factory { NearbyChargerSearch(get()) }
    factory { PostElectroReviewUseCase(get()) }
    factory { PutPrePayUseCase(get()) }
    factory { SaveRecentEvbeLioUseCase(get()) }
    factory { UpdateBookmarkElectroStationsUseCase(get()) }
    factory { UpdateBookmarkStationUseCase(get()) }
    factory { UpdateElectroBookmarkStationUseCase(get()) }
    factory { UpdateUserAgreementsUseCase() }
}
