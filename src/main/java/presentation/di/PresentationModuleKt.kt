package presentation.di

import agreements.dialog.AgreementViewModel
import app.electro.pass.BriteRioMainViewModel
import app.electro.search.MapViewModel
import app.nfc.NfcViewModel
import com.brisavik.navi.vertical.electro.presentation.ui.bookmark.BookmarkViewModel
import com.brisavik.navi.vertical.electro.presentation.ui.error.ElectroErrorViewModel
import com.brisavik.navi.vertical.electro.presentation.ui.pass.PassManageViewModel
import com.brisavik.navi.vertical.electro.presentation.ui.pass.PassRegisterViewModel
import com.brisavik.navi.vertical.electro.presentation.ui.payment.ElectroPaymentViewModel
import com.brisavik.navi.vertical.electro.presentation.ui.qrscan.QrScanViewModel
import com.brisavik.navi.vertical.electro.presentation.ui.search.SearchViewModel
import electro.main.MainViewModel
import electro.tracking.ScreenTracker
import electro.tracking.ScreenTrackerImpl
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Each get() is resolved by its parameter type only when the view model is created. A type with no
 * definition therefore fails when that screen asks for it, not when this module loads.
 */
public val presentationModule: Module = module {
    // Declared with single, so every injection shares one ScreenTrackerImpl for the app's
    // lifetime. It is bound only as ScreenTracker, so a request for the ScreenTrackerImpl type
    // does not match this definition.
    single<ScreenTracker> {
        ScreenTrackerImpl()
    }
    // Declared with factory, so each request builds a new view model and no state is shared
    // between screens.
    factory {
        QrScanViewModel(
            getVerifyResultByCodeUseCase = get()
        )
    }
    factory {
        NfcViewModel()
    }
    factory {
        BriteRioMainViewModel(
            getBriteRioStationsUseCase = get(),
        )
    }
    factory {
        PassRegisterViewModel(
            postRegisterBriteRio = get(),
            getBriteRioUseCase = get(),
        )
    }
    factory {
        PassManageViewModel(
            getBriteRioUseCase = get(),
            changePaymentUseCase = get(),
            deleteBriteRioUseCase = get()
        )
    }
    factory {
        MainViewModel(
            getElectroEventBannersUseCase = get(),
            getElectroStatusUseCase = get(),
            getElectroStationsUseCase = get(),
            getBookmarkElectroStationsUseCase = get(),
            getRecentSearchUseCase = get(),
            getVerifyResultByCodeUseCase = get(),
            preferenceRepositoryWrapper = get(),
        )
    }
    factory {
        BookmarkViewModel(
            getBookmarkElectroStationsUseCase = get(),
            updateElectroBookmarkStationUseCase = get(),
            deleteBookmarkElectroStationsUseCase = get(),
            getRecentSearchUseCase = get(),
            deleteRecentElectroSearchUseCase = get(),
            preferenceRepositoryWrapper = get()
        )
    }
    factory {
        SearchViewModel(
            poiSearchFlow = get(),
            searchSuggestLoader = get(),
            recentDestinationLoader = get(),
            recentDestinationSaver = get(),
            deleteRecentSearchesUseCase = get()
        )
    }
    factory {
        ElectroPaymentViewModel(
            getElectroPaymentCarsUseCase = get(),
            paymentInfoFetcher = get(),
            putPrePayUseCase = get(),
            paymentUseCase = get()
        )
    }
    factory {
        AgreementViewModel(
            updateUserAgreementsUseCase = get()
        )
    }
    factory {
        ElectroErrorViewModel(
            postElectroReviewUseCase = get()
        )
    }
    factory {
        // Written fully qualified because the imported SearchViewModel is a different class with
        // the same simple name. Koin keys definitions by class, so both are registered separately
        // and do not replace each other.
        app.electro.search.SearchViewModel(
            getUserInfoUseCase = get(),
            getElectroChargerStationsUseCase = get(),
            boundsChargerSearch = get(),
            stationFilterUseCase = get(),
            searchLocationUseCase = get(),
            updateElectroBookmarkStationUseCase = get(),
            bookmarkEvbeLioUseCase = get(),
            updateBookmarkStationUseCase = get(),
            getElectroEventBannersUseCase = get(),
            getBookmarkElectroStationsUseCase = get(),
            getRecentSearchUseCase = get(),
            electroPreferences = get(),
            contextManager = get(),
            getVerifyResultByCodeUseCase = get(),
            getElectroRouteUseCase = get(),
            getElectroStationsUseCase = get(),
            briteRioStationUseCase = get()
        )
    }

    factory {
        MapViewModel(
            contextManager = get()
        )
    }
}
