package drive.viewmodel

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.audio2.SoundPlayer
import app.blackbox.BlackBoxViewModel
import app.blackbox.DriveBottomSheetViewModel
import app.blackbox.DriveEvent
import app.blackbox.GoalRegistViewModel
import app.blackbox.IndoorViewModel
import app.blackbox.MapViewModel
import app.blackbox.ParkingTooltipViewModel
import app.blackbox.RouteResultViewModel
import app.blackbox.RouteSelectViewModel
import app.blackbox.RouteToastViewModel
import app.blackbox.SearchViewModel
import app.blackbox.SearchViewModel2
import app.car3.SimulNavigator
import app.common3.NaviEngine
import app.cruise.CruiseIngAction
import app.cruise.DirectionIngEvent
import app.cruise.DriveEndPage
import app.cruise.DriveStartPage
import app.cruise.DriveStartSettings
import app.drive.model.DriveUIModel
import app.drive.model.isDriveOrSafety
import app.drive.model.isParking
import app.drive.model.isSafety
import app.drive.model.toDefault
import app.drive.model.toSearch
import app.drive.usecase.GetDriveInfoUseCase
import app.drive.usecase.RemoveViaUseCase
import app.geo.NPCoordKatec
import app.guidance.MapScaleController2
import app.guidance.RouteGuidanceFlow
import app.guidance.image.UiMode
import app.guide.model.RouteRequestState
import app.indoor2.IndoorPlace
import app.indoor2.WGS84
import app.lab.FuelType
import app.map.MapCameraState
import app.map.pin.BannerState
import app.map.pin.MapPin
import app.navi.settings4.NaviSettingManager
import app.navigation.model.SectionInfo
import app.navigation.state.SearchState
import app.navigation.state.ToggleState
import app.poi.model.PoiDetail
import app.search.state.SearchListOption
import fullroute.SelectableOption
import androidx.compose.ui.geometry.Size as PackedSize
import app.geom.FloatPoint
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import location.LocationGuide
import app.navigation6.NPLocation
import app.route2.NppPoi
import route.Trip
import routecard.RouteCardState
import safety.SafetyZone
import app.theme.ThemeType

// Part of the DriveViewModel class: the search, selection and page-view actions.
// Members declared elsewhere in the class that this part uses:
// private fun confirmDeleteVia(poi: NppPoi, location: NPLocation, order: Int)
// fun getAnalytics(): DriveGuideLogger
// fun panning(delayTimeToDefault: Long)
// fun setStateType(type: DriveUIModel.Type2, delayTime: Long)
// private fun resetBlackBoxAudio()
// val stateType: StateFlow<DriveUIModel.Type2>
// fun isNight(): Boolean
// fun moveToPosByMarker(pos: NPCoordKatec, zoom: Float?)
// fun showYugoDialog(yugoEvent: RoadEvent)
internal class DriveViewModel(
    private val stateHolder: GetDriveInfoUseCase,
    private val carInfo: NaviSettingManager,
    private val preferenceStore: SafetyZone,
    private val navigator: RouteGuidanceFlow,
    private val bottomSheetController: MapScaleController2,
    private val navigationState: NaviEngine,
    private val removeViaUseCase: RemoveViaUseCase,
    private val voiceGuide: SoundPlayer,
    private val driveState: MutableStateFlow<DriveUIModel.Type2>,
    private val themeState: MutableStateFlow<ThemeType>,
    private val bottomContent: DriveBottomSheetViewModel,
    private val cardSelector: RouteResultViewModel,
    private val markerController: RouteSelectViewModel,
    private val blackBoxController: BlackBoxViewModel,
    private val searchCategoryController: SearchViewModel,
    private val markerSelector: SearchViewModel2,
    private val toastController: RouteToastViewModel,
    private val adviceViewModel: GoalRegistViewModel,
    private val parkingController: IndoorViewModel,
    private val parkingTooltipController: ParkingTooltipViewModel,
    private val mapController: MapViewModel
) : ViewModel(), v61.a_2, DefaultLifecycleObserver {
    private val mapCameraState: StateFlow<MapCameraState>
    private var mutableScreenState: MutableStateFlow<UiMode>
    private var screenSize: PackedSize

    fun removeToast(driveToastMessage: DriveEvent) {
        toastController.removeToast(driveToastMessage.id)
    }

    fun resetSearch() {
        searchCategoryController.resetSearchBtn()
        markerSelector.removeAroundMarkers()
        markerSelector.hideSearchInfoSheet()
    }

    fun saveSearchSort(option: SearchListOption) {
        markerSelector.saveSearchSort(option)
    }

    fun searchCategory(type: SearchState.SearchType) {
        // Runs in viewModelScope, so it is cancelled with the view model. Only Safety and Drive
        // states act; other states do nothing.
        viewModelScope.launch {
            // Safety mode logs CruiseIngAction events and searches around the camera only. Drive
            // mode below logs DirectionIngEvent events and also uses the route and the goal.
            if (driveState.value is DriveUIModel.Type2.Safety) {
                val c = type
                if (c == SearchState.SearchType.OIL) {
                    // Electric cars log the CHARGING category with no gas type, but still run the
                    // same oil search.
                    if (carInfo.fuelType == FuelType.Electric) {
                        getAnalytics().sendClickEvent(
                            CruiseIngAction.AroundPlaceSelect(
                                CruiseIngAction.AroundPlaceSelect.SelectCategory.CHARGING
                            )
                        )
                    } else {
                        val analytics = getAnalytics()
                        val currentFuelType = carInfo.fuelType
                        var gasType: CruiseIngAction.AroundPlaceSelect.GasType? = null
                        when (currentFuelType) {
                            FuelType.Gasoline -> {
                                gasType = CruiseIngAction.AroundPlaceSelect.GasType.GASOLINE
                            }

                            FuelType.Diesel -> {
                                gasType = CruiseIngAction.AroundPlaceSelect.GasType.DIESEL
                            }

                            FuelType.LPG -> {
                                gasType = CruiseIngAction.AroundPlaceSelect.GasType.LPG
                            }

                            FuelType.PremiumGasoline -> {
                                gasType = CruiseIngAction.AroundPlaceSelect.GasType.PREMIUM
                            }

                            else -> {}
                        }
                        analytics.sendClickEvent(
                            CruiseIngAction.AroundPlaceSelect(
                                CruiseIngAction.AroundPlaceSelect.SelectCategory.GAS,
                                gasType
                            )
                        )
                    }
                    searchCategoryController.searchOil()
                    markerSelector.searchOilAround(mapController.mapCameraState.value)
                } else if (c == SearchState.SearchType.PARKING) {
                    getAnalytics().sendClickEvent(
                        CruiseIngAction.AroundPlaceSelect(
                            CruiseIngAction.AroundPlaceSelect.SelectCategory.PARKING
                        )
                    )
                    searchCategoryController.searchParking()
                    markerSelector.searchParkingAround(mapController.mapCameraState.value)
                } else if (c == SearchState.SearchType.RESTAURANT) {
                    getAnalytics().sendClickEvent(
                        CruiseIngAction.AroundPlaceSelect(
                            CruiseIngAction.AroundPlaceSelect.SelectCategory.RESTAURANT
                        )
                    )
                    searchCategoryController.searchRestaurant()
                    markerSelector.searchRestaurantAround(mapController.mapCameraState.value)
                }
            } else if (driveState.value is DriveUIModel.Type2.Drive) {
                val c = type
                if (c == SearchState.SearchType.OIL) {
                    if (carInfo.fuelType == FuelType.Electric) {
                        getAnalytics().sendClickEvent(
                            DirectionIngEvent.AroundPlaceSelect(
                                DirectionIngEvent.AroundPlaceSelect.SelectCategory.CHARGING
                            )
                        )
                    } else {
                        val analytics = getAnalytics()
                        val currentFuelType = carInfo.fuelType
                        var gasType: DirectionIngEvent.AroundPlaceSelect.GasType? = null
                        when (currentFuelType) {
                            FuelType.Gasoline -> {
                                gasType = DirectionIngEvent.AroundPlaceSelect.GasType.GASOLINE
                            }

                            FuelType.Diesel -> {
                                gasType = DirectionIngEvent.AroundPlaceSelect.GasType.DIESEL
                            }

                            FuelType.LPG -> {
                                gasType = DirectionIngEvent.AroundPlaceSelect.GasType.LPG
                            }

                            FuelType.PremiumGasoline -> {
                                gasType = DirectionIngEvent.AroundPlaceSelect.GasType.PREMIUM
                            }

                            else -> {}
                        }
                        analytics.sendClickEvent(
                            DirectionIngEvent.AroundPlaceSelect(
                                DirectionIngEvent.AroundPlaceSelect.SelectCategory.GAS,
                                gasType
                            )
                        )
                    }
                    // Drive-mode oil and parking searches pan first. The restaurant branch does
                    // not pan.
                    panning()
                    searchCategoryController.searchOil()
                    // Drive mode searches along the route and around the camera centre.
                    markerSelector.searchOilOnRoute()
                    markerSelector.searchOilAround(mapController.mapCameraState.value)
                } else if (c == SearchState.SearchType.PARKING) {
                    getAnalytics().sendClickEvent(
                        DirectionIngEvent.AroundPlaceSelect(
                            DirectionIngEvent.AroundPlaceSelect.SelectCategory.PARKING
                        )
                    )
                    panning()
                    searchCategoryController.searchParking()
                    val trip: Trip? = navigationState.trip
                    val goal: NppPoi? =
                        if (trip != null) trip.goal
                        else null
                    // With an active trip goal, parking is searched around the goal. Without a
                    // trip or goal, it is searched around the camera centre.
                    if (goal != null) markerSelector.searchParkingAroundGoal(goal)
                    else markerSelector.searchParkingAround(mapController.mapCameraState.value)
                } else if (c == SearchState.SearchType.RESTAURANT) {
                    getAnalytics().sendClickEvent(
                        DirectionIngEvent.AroundPlaceSelect(
                            DirectionIngEvent.AroundPlaceSelect.SelectCategory.RESTAURANT
                        )
                    )
                    searchCategoryController.searchRestaurant()
                    markerSelector.searchRestaurantAround(mapController.mapCameraState.value)
                }
            }
        }
    }

    fun searchListByCurPos(searchListOption: SearchListOption) {
        // If the guide, location or position is null, the search list is not updated and no error
        // is raised.
        val locationGuide: LocationGuide? = navigationState.locationGuide
        if (locationGuide != null) {
            val location: NPLocation? = locationGuide.location
            if (location != null) {
                val pos: NPCoordKatec? = location.pos
                if (pos != null) {
                    markerSelector.setSearchList(searchListOption, pos)
                }
            }
        }
    }

    fun searchListByMapCenter(searchListOption: SearchListOption) {
        // Uses the camera centre, so the list follows the map view rather than the car.
        val pos: NPCoordKatec = mapCameraState.value.katec
        markerSelector.setSearchList(searchListOption, pos)
    }

    fun searchListByParking() {
        markerSelector.setSearchListByParking()
    }

    fun searchListWithOption(option: SearchListOption) {
        markerSelector.setSearchList(option)
    }

    fun selectBottomDetailCardItem(iconModel: BannerState) {
        // Only these three banner types act; any other BannerState is ignored. Each one pans and
        // then moves to the marker at zoom 1.0.
        if (iconModel is BannerState.Nearby.NearbyPointContent) {
            panning()
            confirmDeleteVia(
                iconModel.nppoi,
                iconModel.npLocation,
                iconModel.order
            )
            moveToPosByMarker(iconModel.nppoi.location.pos, 1.0f)
        } else if (iconModel is BannerState.Yugo.YugoEventContent) {
            panning()
            showYugoDialog(iconModel.yugoEvent)
            moveToPosByMarker(iconModel.yugoEvent.location.pos, 1.0f)
        } else if (iconModel is BannerState.Traffic.TrafficZamMultiRoute) {
            val pos: NPCoordKatec? = iconModel.targetPos
            // A traffic banner without a target position does nothing, not even pan.
            if (pos != null) {
                panning()
                moveToPosByMarker(pos, 1.0f)
            }
        }
    }

    fun selectFullRouteItem(item: RouteCardState.Content.RouteItem) {
        cardSelector.selectCard(item)
    }

    fun selectFullRouteTab(item: SelectableOption) {
        cardSelector.selectTab(item)
    }

    fun selectPlace(indoorPlace: IndoorPlace, isFitZoom: Boolean) {
        // Pans with a delay of 10000, the same value used for the state resets above.
        panning(10000L)
        parkingController.setIndoorPlaceMarkers(indoorPlace)
        val locationGuide: LocationGuide? = navigationState.locationGuide
        val cur: NPCoordKatec? = locationGuide?.gpsMatched?.pos
        val curIndoorPoint: WGS84? = parkingController.getShortestPoint(indoorPlace)
        // Set even when null, so a place with no shortest point clears the previous indoor point.
        parkingController.setIndoorPoint(curIndoorPoint)
        // Fitting needs both ends: the map-matched current position and the nearest indoor point.
        if (isFitZoom && cur != null && curIndoorPoint != null) {
            // The indoor point is WGS84 and the camera works in KATEC, so it is converted here and
            // narrowed to Float for NPCoordKatec.
            val curKatec = SimulNavigator.convertWGS84ToKATEC(
                curIndoorPoint.x,
                curIndoorPoint.y
            )
            mapController.moveCameraToFit(
                listOf<NPCoordKatec>(
                    *arrayOf<NPCoordKatec>(
                        cur,
                        NPCoordKatec(
                            curKatec.x.toFloat(),
                            curKatec.y.toFloat()
                        )
                    )
                ), animate = true
            )
        }
    }

    fun selectSearchItem(poiDetail: PoiDetail) {
        markerSelector.selectSearchItem(poiDetail)
    }

    fun selectSectionInfoItem(index: Int, sectionInfo: SectionInfo, mapAnchor: FloatPoint) {
        markerController.selectItem(index, sectionInfo)
        mapController.addSectionMarker(sectionInfo.location.pos, isNight())
        // Zooms to 3 with the caller's anchor, so the section sits where the layout expects it.
        mapController.moveCamera(
            sectionInfo.location.pos,
            3F, anchor = mapAnchor, animate = true
        )
    }


}
