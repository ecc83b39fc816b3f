package com.brisavik.navi.home.di

import android.os.Bundle
import app.account.profile.ProfileViewModel
import app.blackbox.ui.VoiceOptionViewModel
import app.carsettings2.CarInfoViewModel
import app.config.server.GeoPoint
import app.destination.repository.HomeWorkEtaFetcher
import app.destination.repository.RecentDestinationsLoader
import app.errorreport.usecase.ErrorReportSender
import app.home.inusenotice.InUseNoticeType
import app.home.ui.HomeContentViewModel
import app.inform.InformViewModel
import app.map2.HomeWorkEtaUseCase
import app.map2.LocationPoiService
import app.map2.SchemeAuthUseCase
import app.meltarix.LoginHealthChecker
import app.meltarix.MeltaRixUrlProvider
import app.meltarix.ServiceBlockingChecker
import app.model4.DriveThemeViewModel
import app.permission.camera.CameraPermissionViewModel
import app.recent.DestinationView
import app.recent.RecentDestinationListViewModel
import app.recent.destination.RecentDestinationItemViewModel
import app.search3.AddressUseCase
import app.search3.TrendUseCase
import app.trend.TrendViewModel
import com.brisavik.navi.home.ui.alert.DamAlertViewModel
import com.brisavik.navi.home.ui.folder.detail.FolderDetailViewModel
import com.brisavik.navi.home.ui.intro.agreement.AgreementViewModel
import com.brisavik.navi.home.ui.more.DevSettingsViewModel
import com.brisavik.navi.home.ui.more.cartype.CarTypeViewModel
import com.brisavik.navi.home.ui.more.contact.report.ErrorReportViewModel2
import com.brisavik.navi.home.ui.more.drive.BlackboxSettingsViewModel
import com.brisavik.navi.home.ui.more.drive.MoreDriveViewModel
import com.brisavik.navi.home.ui.more.map.MapDownloadViewModel
import com.brisavik.navi.home.ui.more.notificationcenter.notificationsetting.NotificationSettingViewModel
import com.brisavik.navi.home.ui.search.address.AddressSearchViewModel
import com.brisavik.navi.home.ui.search.history.EditSearchHistoryActivity.EditSearchHistoryType
import com.brisavik.navi.home.ui.search.history.HistoryViewModel
import com.brisavik.navi.home.ui.search.location.LocationSearchViewModel
import com.brisavik.navi.home.ui.serviceblockingsituation.ServiceBlockingSituationViewModel
import download.DownloadController
import download.MapModeChecker
import errorreport2.ErrorReportApiRepository
import k60.FolderModel
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import laboratory.LaboratoryReporter
import laboratory.LaboratoryViewModel
import myfolder.MyFolderViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import teltevio.mainui.MainUiStateHolder

/**
 * The view models of the home, search and settings ("more") screens, as their activities take
 * them: `by viewModel()` ones as view models, with the values the activity passes through
 * parametersOf first; `by inject()` ones as factories.
 */
val homeScreensModule = module {
    // Trend, location search, search history, alert, in-use notice and laboratory screens pass
    // their intent values.
    viewModel { (startLocation: GeoPoint, startName: String?) ->
        TrendViewModel(startLocation, startName, get(), get(), get())
    }
    viewModel { (startLocation: GeoPoint, startName: String?, startAddress: String?) ->
        LocationSearchViewModel(get(), startLocation, startName, startAddress)
    }
    viewModel { (type: EditSearchHistoryType) -> HistoryViewModel(type, get()) }
    viewModel { (damId: String) -> DamAlertViewModel(get(), damId) }
    viewModel { (startPageID: InUseNoticeType) ->
        InformViewModel(startPageID, get(), get(), get(), get(), get(), get())
    }
    viewModel { (savedInstanceState: Bundle?) -> LaboratoryViewModel(savedInstanceState, get(), get()) }
    viewModel { (listener: DestinationView) -> RecentDestinationItemViewModel(listener, get()) }
    // The folder screens: the folder list, and one folder's places (FolderDetailActivity passes the folder).
    viewModel { (folder: FolderModel) -> FolderDetailViewModel(folder, get()) }
    viewModel { MyFolderViewModel(get()) }
    viewModel { (pinCode: String?) -> com.brisavik.navi.home.ui.intro.auth.pin.PinLoginViewModel(pinCode) }

    viewModel { AddressSearchViewModel(get(), get()) }
    viewModel { ServiceBlockingSituationViewModel(get(), get()) }
    viewModel { AgreementViewModel(get()) }
    viewModel { RecentDestinationListViewModel(get()) }
    viewModel { MoreDriveViewModel(get(), get(), get(), get(), get(), get(), get()) }
    viewModel { BlackboxSettingsViewModel(get(), get(), get(), get(), get(), get()) }
    viewModel { DriveThemeViewModel(get(), get(), get(), get(), get()) }
    viewModel { VoiceOptionViewModel(get(), get()) }
    viewModel { DevSettingsViewModel(get()) }
    viewModel { app.errorreport.ErrorReportViewModel() }
    viewModel { com.brisavik.navi.home.ui.place.search.SearchViewModel(get(), get(), get(), get(), get(), get(), get()) }
    viewModel { app.more.MoreViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }

    // Taken with inject(): the settings screens' helpers and HomeViewModel's home contents, which
    // runs in the coroutine context HomeViewModel hands over.
    factory { CarInfoViewModel() }
    factory { CarTypeViewModel() }
    factory { NotificationSettingViewModel() }
    factory { ErrorReportViewModel2() }
    factory { com.brisavik.navi.home.ui.more.contact.report.ErrorReportViewModel() }
    factory { CameraPermissionViewModel() }
    factory { MapDownloadViewModel(get()) }
    factory { ProfileViewModel(get()) }
    factory { com.brisavik.navi.home.ui.more.sms.SmsVerifyViewModel(get(), get()) }
    factory { editor.FolderViewModel(get()) }
    factory { (coroutineContext: CoroutineContext) ->
        HomeContentViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), coroutineContext)
    }
    // MainActivity's assistant UI state, in the activity's lifecycle scope.
    factory { (scope: CoroutineScope) -> MainUiStateHolder(scope, get()) }

    // Use cases the scheme entry, login, widget worker, error report and map settings screens
    // inject.
    factory { SchemeAuthUseCase(get()) }
    factory { ServiceBlockingChecker(get(), get()) }
    factory { HomeWorkEtaUseCase(get(), get()) }
    factory { ErrorReportSender(get()) }
    factory { MapModeChecker(get()) }

    // What those view models are built from.
    factory { TrendUseCase(get()) }
    factory { LocationPoiService(get()) }
    factory { AddressUseCase(get()) }
    factory { HomeWorkEtaFetcher(get(), get(), get()) }
    factory { RecentDestinationsLoader(get(), get(), get(), get()) }
    factory { LaboratoryReporter(get(), get()) }
    factory { LoginHealthChecker(get()) }
    factory { MeltaRixUrlProvider(get()) }
    factory { ErrorReportApiRepository(get()) }
    factory { DownloadController() }
}
