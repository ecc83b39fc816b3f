package t50

import drive.viewmodel.DriveViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Every get() resolves by the parameter's declared type with no qualifier. Parameters sharing a
 * type therefore receive the same definition. Any type without a matching definition throws only
 * when this ViewModel is first requested, not at module load.
 */
val presentationModule = module {
    // The viewModel factory builds a new DriveViewModel per ViewModelStoreOwner and keeps it
    // across configuration changes. Named arguments keep this call bound to the right parameters
    // if the constructor's parameter order changes.
    viewModel { DriveViewModel(
        appEnvironment = get(),
        driveInfoUseCase = get(),
        initGuideUseCase = get(),
        startDriveWithTripUseCase = get(),
        startGuidanceUseCase = get(),
        cancelRouteUseCase = get(),
        getDriveInfoUseCase = get(),
        routeUpdateUseCase = get(),
        routeGuideFlow = get(),
        guideStartedFlow = get(),
        guideEndedFlow = get(),
        outOfRouteFlow = get(),
        routeChangeUseCase = get(),
        routeChangedFlow = get(),
        routeUnChangedUseCase = get(),
        errorFlow = get(),
        settingManager = get(),
        userEnvUpdater = get(),
        setSoundVolume = get(),
        getSoundVolumeLevel = get(),
        setDeviceVolume = get(),
        getDeviceVolumeLevel = get(),
        setVoiceMinimumMode = get(),
        cctvMapFilter = get(),
        summaryProvider = get(),
        routeGuideUseCase2 = get(),
        nextRouteInfoFlow = get(),
        routeGuideFlow2 = get(),
        highwayInfoFlowProvider = get(),
        routeImageFlow = get(),
        mapScale = get(),
        mapScaleController = get(),
        gpsStatusUseCase = get(),
        routeGuideUseCase = get(),
        hipassCodeFlow = get(),
        stopDriveUseCase = get(),
        resetDriveInfoUseCase = get(),
        releaseGuideUseCase = get(),
        guideSignFlow = get(),
        highwayPoiFlow = get(),
        naviEngine = get(),
        rerouteUseCase = get(),
        routeRemoveViaUseCase = get(),
        rerouteUseCase2 = get(),
        routeAddViaUseCase = get(),
        safetyAroundProvider = get(),
        citsSignalFlow = get(),
        getCurrentAddressUseCase = get(),
        oilStationFinder = get(),
        soundPlayer = get(),
        deviceVolumeObserver = get(),
        naviSettingRepository = get(),
        apiContainer = get(),
        carIconReader = get(),
        connectionStateUseCase = get(),
        recentDestinationSaver = get(),
        safetyZoneFlowProvider = get(),
        locationGuideUseCase = get(),
        roadEventFlowProvider = get(),
        addressResolver = get(),
        naviSdkApi = get(),
        guideController = get(),
        laboratoryManager = get(),
        yugoEventFlowProvider = get(),
        driveRouteUseCase = get(),
        adviceDestinationUseCase = get(),
        gpsStateFlowProvider = get(),
        fuelType = get(),
        beehiveIdManager = get(),
        driveGuideFlow = get(),
        guidePairFlowProvider = get(),
        busLaneFlowSource = get(),
        )
    }

}
