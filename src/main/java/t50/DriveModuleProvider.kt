package t50

import app.cruise.DriveGuideLogger
import app.cruise.DriveLoggerImpl
import app.drive.usecase.AddViaUseCase
import app.drive.usecase.CancelRouteUseCase
import app.drive.usecase.ConnectionStateUseCase
import app.drive.usecase.RemoveViaUseCase
import app.drive.usecase.RerouteUseCase
import app.guidance.EtcReviewSubmitter
import app.guidance.GpsStateFlowProvider
import app.guidance.HipassCodeFlow
import app.guidance.IndoorNaviLoader
import app.guidance.LocationGuideUseCase
import app.guidance.LowestPriceMarker
import app.guidance.ModifierMaterializers
import app.guidance.RoadEventFlowProvider
import app.guidance.RouteGuideFlow
import app.guidance.RouteListProvider
import app.guidance.route.GuideEndedFlowProvider
import app.guidance.route.GuideStartedFlowProvider
import app.guidance.route.OutOfRouteFlowProvider
import app.guidance.route.RouteChangeStateUseCase
import app.guidance.route.RouteChangedFlowProvider
import app.guidance.route.RouteErrorFlowProvider
import app.guidance.route.RouteUnChangedUseCase
import app.guidance.route.RouteUpdateUseCase
import app.location5.UploadGpsLogUseCase
import app.poi.detail.PoiRouteSorter
import app.sdk.usecase.HandleSdkStateUseCase
import app.sdk.usecase.InstallSdkUseCase
import app.sdk.usecase.ReinitializeSdkUseCase
import app.sdk.usecase.SetReferrerUseCase
import com.brisavik.navi.drive.sdk.common.dlc.DlcDownloader
import dlc.CarIconReader
import dlc.control.DlcPurchaser
import org.koin.dsl.module
import app.blackbox2.RecentDestinationSaver as DriveRecentDestinationSaver

/**
 * Koin definitions of the drive part that the app's injector registers.
 */
object DriveModuleProvider {
    @JvmField
    val driveBaseModule = module {
        includes(utilModule)
        single<DriveGuideLogger> { DriveLoggerImpl(get()) }

        // The use cases and guidance flows that DriveViewModel, DriveController and the drive
        // screen's observers take by constructor and that no other module declares.
        factory { AddViaUseCase(get()) }
        factory { CancelRouteUseCase(get()) }
        factory { ConnectionStateUseCase(get()) }
        factory { RemoveViaUseCase() }
        factory { RerouteUseCase(get()) }
        factory { GpsStateFlowProvider(get(), get()) }
        factory { HipassCodeFlow(get(), get()) }
        factory { LocationGuideUseCase(get(), get(), get()) }
        factory { RoadEventFlowProvider(get()) }
        factory { RouteGuideFlow(get()) }
        factory { RouteListProvider(get()) }
        factory { ModifierMaterializers(get()) }
        factory { GuideEndedFlowProvider(get()) }
        factory { GuideStartedFlowProvider(get()) }
        factory { OutOfRouteFlowProvider(get()) }
        factory { RouteChangeStateUseCase(get()) }
        factory { RouteChangedFlowProvider(get()) }
        factory { RouteErrorFlowProvider(get()) }
        factory { RouteUnChangedUseCase(get()) }
        factory { RouteUpdateUseCase(get(), get(), get()) }
        factory { EtcReviewSubmitter(get()) }
        factory { IndoorNaviLoader(get()) }
        factory { LowestPriceMarker() }
        factory { PoiRouteSorter() }
        factory { SetReferrerUseCase(get()) }
        factory { HandleSdkStateUseCase(get()) }
        factory { InstallSdkUseCase(get()) }
        factory { ReinitializeSdkUseCase(get()) }
        factory { UploadGpsLogUseCase(get()) }
        factory { DriveRecentDestinationSaver(get()) }
        single { CarIconReader(get()) }
        // The DLC purchase that NaviHostBridge, the web view and the car settings hand on to.
        single { DlcDownloader(get()) }
        factory { DlcPurchaser(get(), get(), get()) }
    }
}
