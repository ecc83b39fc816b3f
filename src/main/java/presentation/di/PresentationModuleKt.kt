/*
 * Registers the presentation layer's objects with Koin so that screens can obtain them by type.
 * One screen tracker is shared for the container's lifetime, while each view model is a factory,
 * so every request builds a fresh instance. Each constructor argument is filled by get(), which
 * looks up a definition for that parameter's type elsewhere in the container. A missing definition
 * fails only when that view model is first requested, not when the module loads.
 */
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
import com.brisavik.navi.vertical.electro.presentation.ui.report.ElectroReportListViewModel
import com.brisavik.navi.vertical.electro.presentation.ui.search.SearchViewModel
import electro.main.MainViewModel
import electro.tracking.ScreenTracker
import electro.tracking.ScreenTrackerImpl
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The module must be loaded into a started Koin application before any of these definitions can be
 * resolved.
 */
public val presentationModule: Module = module {
    // Registered under the ScreenTracker interface only, so a request for ScreenTrackerImpl itself
    // does not match this definition. Single scope makes every screen report through the same
    // tracker object.
    single<ScreenTracker> {
        ScreenTrackerImpl()
    }
    // Factory scope gives each screen its own view model, with no state carried over from an
    // earlier request.
    factory {
        QrScanViewModel(
            getVerifyResultByCode = get()
        )
    }
    factory {
        // NfcViewModel takes no arguments, so this definition never looks anything up in the
        // container.
        NfcViewModel()
    }
    factory {
        BriteRioMainViewModel(
            getBriteRioStations = get(),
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
            changeBriteRioPaymentUseCase = get(),
            deleteBriteRioUseCase = get()
        )
    }
    // Several use cases here, such as the verify-by-code one, are also requested by other view
    // models. Whether those instances are shared depends on how their own definitions are scoped.
    factory {
        MainViewModel(
            getElectroEventBanners = get(),
            getElectroEventTopBanners = get(),
            getNearStationCount = get(),
            getBookmarkElectroStations = get(),
            getRecentSearchElectroStations = get(),
            getVerifyResultByCode = get(),
            preferenceManager = get(),
        )
    }
    factory {
        BookmarkViewModel(
            getBookmarkElectroStations = get(),
            updateEvbeLioBookmarkHomeWork = get(),
            deleteBookmarkElectroStations = get(),
            getRecentSearchElectroStations = get(),
            deleteRecentSearchElectroStations = get(),
            preferenceManager = get()
        )
    }
    factory {
        SearchViewModel(
            getPoiSearchStream = get(),
            getPoiSearchSuggests = get(),
            getRecentSearchDestinations = get(),
            saveRecentSearchDestination = get(),
            deleteRecentSearchDestinations = get()
        )
    }
    factory {
        ElectroPaymentViewModel(
            getElectroUserAgreements = get(),
            getBookingUseCase = get(),
            putPrePay = get(),
            payUnpaidListUseCase = get()
        )
    }
    factory {
        AgreementViewModel(
            updateElectroUserAgreements = get()
        )
    }
    factory {
        ElectroErrorViewModel(
            postElectroReviewUseCase = get()
        )
    }
    factory {
        ElectroReportListViewModel(
            evbeLioApi = get()
        )
    }
    factory {
        // This is a different class from the imported SearchViewModel above, so it is written
        // fully qualified. Koin keys definitions by class, so neither definition replaces the
        // other.
        app.electro.search.SearchViewModel(
            getUserInfo = get(),
            getElectroNotices = get(),
            getStationsUseCase = get(),
            getSearchFilterUseCase = get(),
            getLocationSearch = get(),
            updateEvbeLioBookmarkHomeWork = get(),
            updateBookmarkEvbeLio = get(),
            deleteBookmarkEvbeLio = get(),
            getElectroEventBanners = get(),
            getBookmarkElectroStations = get(),
            getRecentSearchElectroStations = get(),
            electroPreference = get(),
            contextManager = get(),
            getVerifyResultByCode = get(),
            getElectroFrontPopup = get(),
            getBriteRioStations = get(),
            getBriteRioUseCase = get()
        )
    }

    // MapViewModel needs only the context manager, the same dependency the search view model above
    // receives.
    factory {
        MapViewModel(
            contextManager = get()
        )
    }
}
