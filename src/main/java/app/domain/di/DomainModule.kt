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
import app.electro.usecase.GetBriteRioStationsUseCase
import app.electro.usecase.GetBriteRioUseCase
import app.electro.usecase.GetElectroEventBannersUseCase
import app.electro.usecase.GetElectroFrontPopupUseCase
import app.electro.usecase.GetElectroNoticesUseCase
import app.electro.usecase.GetRecentSearchStationsUseCase
import app.electro.usecase.GetUnpaidListUseCase
import app.electro.usecase.GetUserInfoUseCase
import app.electro.usecase.GetVerifyResultByCodeUseCase
import app.electro.usecase.PaymentInfoFetcher
import app.electro.usecase.PaymentUseCase
import app.electro.usecase.PostRegisterBriteRioUseCase
import app.electro.usecase.StationFilterUseCase
import app.electro.usecase.ElectroWidgetUseCase
import app.navi.search.DeleteRecentSearchesUseCase
import app.navi.search.PoiDetailLoader
import app.navi.search.PoiSearchFlow
import app.navi.search.RecentDestinationLoader
import app.navi.search.RecentDestinationSaver
import app.navi.search.SearchLocationUseCase
import app.navi.search.SearchSuggestLoader
import usecase.ElectroUserAgreementsUseCase
import usecase.GetElectroEventTopBannersUseCase
import usecase.GetNearStationCountUseCase
import app.preference.PreferenceRepositoryWrapper
import electro.preferences.ElectroToolTipPreferences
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
    factory { GetBriteRioStationsUseCase(get()) }
    factory { GetBriteRioUseCase(get()) }
    factory { GetElectroEventBannersUseCase(get()) }
    factory { GetElectroEventTopBannersUseCase(get()) }
    factory { GetElectroFrontPopupUseCase(get()) }
    factory { GetElectroNoticesUseCase(get()) }
    factory { GetNearStationCountUseCase(get()) }
    factory { GetRecentSearchStationsUseCase(get()) }
    factory { GetUnpaidListUseCase(get()) }
    factory { GetUserInfoUseCase(get()) }
    factory { GetVerifyResultByCodeUseCase(get()) }
    factory { PostRegisterBriteRioUseCase(get()) }
    factory { StationFilterUseCase(get()) }
    factory { ElectroUserAgreementsUseCase() }
    factory { PaymentInfoFetcher(get()) }
    factory { PaymentUseCase(get()) }
    // EvbeLioBridge: the home widget's charging status.
    factory { ElectroWidgetUseCase(get()) }
    // The place search (SearchViewModels, DeepLinkHandler) over the data module's DestinationService.
    factory { PoiSearchFlow(get()) }
    factory { SearchSuggestLoader(get()) }
    factory { RecentDestinationLoader(get()) }
    factory { RecentDestinationSaver(get()) }
    factory { DeleteRecentSearchesUseCase(get()) }
    factory { SearchLocationUseCase(get()) }
    factory { PoiDetailLoader(get()) }
    // The tooltip flags the electro view models read, kept in the electro preferences.
    factory { PreferenceRepositoryWrapper(ElectroToolTipPreferences(get())) }
}
