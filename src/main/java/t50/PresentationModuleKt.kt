/*
 * Declares a Koin module that tells the dependency container how to build the screen view models.
 * Each viewModel block is a factory that runs only when a screen asks for that view model. Every
 * get() inside it resolves a dependency by the parameter's expected type from all modules loaded
 * into the same Koin application. Nothing is resolved when the module is declared, so a missing
 * binding fails only when that view model is first requested.
 */
package t50

import app.drive2.DriveStartViewModel
import app.drive4.NorleLixViewModel
import drive.viewmodel.DriveViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * The module has no effect until it is passed to Koin at startup together with the modules that
 * provide the use cases, repositories and providers these constructors need.
 */
val presentationModule = module {
    // Named arguments tie each get() to one parameter, so reordering the constructor's parameters
    // does not mis-wire anything. Two parameters of the same type would still receive the same
    // binding unless qualifiers are added.
    viewModel { DriveViewModel(
        contextManager = get(),
        driveInfoHolder = get(),
        initGuideUseCase = get(),
        startDriveWithTripUseCase = get(),
        startGuidanceUseCase = get(),
        cancelRouteUseCase = get(),
        stateHolder = get(),
        routeUpdateUseCase = get(),
        guideRepo = get(),
        guideRequestUseCase = get(),
        guideEndedUseCase = get(),
        outOfRouteUseCase = get(),
        checkingRouteChangeUseCase = get(),
        routeChangedUseCase = get(),
        routeUnChangedUseCase = get(),
        routeErrorFlowProvider = get(),
        carInfo = get(),
        userEnvUpdater = get(),
        setSoundVolume = get(),
        getSoundVolumeUseCase = get(),
        setDeviceVolume = get(),
        getVolumeLevel = get(),
        setMinimumModeUseCase = get(),
        cctvMapFilter = get(),
        npCurrentRgUseCase = get(),
        npCurrentRGDirectionUseCase = get(),
        npNextRgUseCase = get(),
        routeGuidanceFlow = get(),
        highwayInfoFlowProvider = get(),
        routeImageFlow = get(),
        mapScaleController2 = get(),
        mapScaleController = get(),
        gpsStatusUseCase = get(),
        routeGuideUseCase = get(),
        hipassCodeFlow = get(),
        stopDriveUseCase = get(),
        resetDriveInfoUseCase = get(),
        releaseGuideUseCase = get(),
        guideSignProvider = get(),
        highwayPoiFlow = get(),
        navigationState = get(),
        npChangeRouteUseCase = get(),
        removeViaUseCase = get(),
        npReRouteUseCase = get(),
        addViaUseCase = get(),
        aroundSafetyUseCase = get(),
        citsUseCase = get(),
        recentGpsPoiUseCase = get(),
        searchOilStationOnRouteUseCase = get(),
        voiceGuide = get(),
        trackingDeviceVolumeUseCase = get(),
        naviSettingRepository = get(),
        pluginContext = get(),
        dlcCarIconLoader = get(),
        getConnectionStateUseCase = get(),
        recentDestinationManager = get(),
        npGetSafetyZoneUseCase = get(),
        oppositeGuideUseCase = get(),
        yugoUseCase = get(),
        addressResolver = get(),
        npPoiRepository = get(),
        guidanceRepository = get(),
        labManager = get(),
        yugoEmergencyUseCase = get(),
        fullRouteUseCase = get(),
        getAdviceDestinationUseCase = get(),
        gpsTimerUseCase = get(),
        routeTitleProvider = get(),
        beehiveUseCase = get(),
        npBottomUseCase = get(),
        startGuideAfterDidUpdateAndLocationUseCase = get(),
        busLaneUseCase = get(),
        )
    }
    // The drive start that the home screen, MainActivity and the recent destinations start
    // guidance through.
    viewModel { DriveStartViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    // The drive report tab (NorleLixScreen).
    viewModel { NorleLixViewModel(get(), get(), get(), get()) }

}
