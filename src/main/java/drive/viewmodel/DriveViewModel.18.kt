package drive.viewmodel

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.audio2.SoundPlayer
import app.blackbox.IndoorViewModel
import app.blackbox.MapViewModel
import app.blackbox.SearchViewModel2
import app.common3.NaviEngine
import app.drive.model.DriveUIModel
import app.drive.model.isPanning
import app.drive.model.isSearch
import app.drive.usecase.AddViaUseCase
import app.guidance.GpsStatusUseCase
import app.guidance.MapScaleController2
import app.guide.model.RouteRequestState
import app.map.MapCameraState
import app.navigation6.NPLocation
import app.poi.model.PoiDetail
import app.route.segment.ParkingLot
import app.route2.NppPoi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class DriveViewModel : ViewModel(), KoinComponent, DefaultLifecycleObserver {
    private val bottomSheetController: MapScaleController2 by inject()
    private val driveEventHandler: GpsStatusUseCase by inject()
    private val navigationState: NaviEngine by inject()
    private val addViaUseCase: AddViaUseCase by inject()
    private val markerSelector: SearchViewModel2 by inject()

    private val voiceGuide: SoundPlayer by inject()

    private val parkingController: IndoorViewModel by inject()
    private val mapController: MapViewModel by inject()

    private var pendingViaPoi: NppPoi? = null

    // One-shot callback run after the next parking lot update, then cleared
    private var itemsCallback: (suspend (List<ParkingLot>) -> Unit)? = null

    private val driveState = MutableStateFlow<DriveUIModel.Type2>(
        DriveUIModel.Type2.Drive.DrivePanning(
            DriveUIModel.Type2.DriveCommonState()
        )
    )

    fun updateSelectMarker(poiDetail: PoiDetail) {
        markerSelector.updateSelectMarker(poiDetail)
    }

    fun addVia(poi: NppPoi, targetLocation: NPLocation) {

        navigationState.trip?.let { trip ->
            if (trip.vias.any { it.equalsPoi(poi) }) return
            // Without a current guide location the via is dropped and pendingViaPoi is left as it
            // was; this location is passed on as the request's origin.
            navigationState.locationGuide?.location?.apply {
                pendingViaPoi = poi

                // The voice guide is put into the add-via state before the request is issued.
                voiceGuide.setNPStateForSDKVoiceGuide(RouteRequestState.STATE_ADD_VIA)
                addViaUseCase.invoke(poi, trip, targetLocation, this)
            }
        }
    }
}
