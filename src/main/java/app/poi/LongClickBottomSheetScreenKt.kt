package app.poi

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.config.server.GeoPoint
import app.geo.NPCoordKatec
import app.location5.AddressResolver
import app.map.layer.MapClickType
import app.map.layer.MapLayerItem
import app.map.layer.SelectablePlace
import app.map.place.MapViewModel
import app.place.PlaceInfo
import app.place.PlaceResult
import app.placeinfo.PlaceInfoViewModel
import app.util2.toKatec
import bottomsheet.content.PlaceInfoContent
import com.brisavik.navi.home.util.getCurrLocationKatec
import home.place.mapper.toMapPlaceInfo
import org.koin.compose.koinInject

// 지도를 길게 누른 위치의 주소를 조회해 핀 마커와 함께 보여준다
@Composable
fun LongClickBottomSheetScreen(
    placeInfoViewModel: PlaceInfoViewModel,
    mapViewModel: MapViewModel,
    longClickPoint: GeoPoint,
) {
    val addressResolver: AddressResolver = koinInject()
    val pinMarkersState = remember { mutableStateOf(emptyList<SelectablePlace>()) }
    // A new point replaces the pin and the address of the previous one.
    LaunchedEffect(longClickPoint) {
        val katec = longClickPoint.toKatec()
        val address = addressResolver.getString(NPCoordKatec(katec.x.toFloat(), katec.y.toFloat()))
            .getOrDefault(AddressResolver.DEFAULT_ADDRESS)
        val placeInfo = PlaceInfo(name = address, x = katec.x, y = katec.y)
        val markerItem = MapLayerItem.DefaultItem(placeInfo.toMapPlaceInfo(), true, MapClickType.LONG_CLICK)
        mapViewModel.updatePinMarkers { pinMarkers ->
            pinMarkers
                .filter { !pinMarkersState.value.contains(it) }
                .plus(markerItem)
        }
        pinMarkersState.value = listOf(markerItem)
        placeInfoViewModel.updatePlaceInfoContentSuccess(
            PlaceResult.Address(placeInfo),
            placeInfoViewModel.getMyPlaceInfo(placeInfo),
            markerItem,
        )
    }
    // 화면을 벗어나면 표시한 핀 마커를 제거
    DisposableEffect(Unit) {
        onDispose {
            mapViewModel.removePinMarkers(pinMarkersState.value)
            pinMarkersState.value = emptyList()
        }
    }

    // 화면 UI
    PlaceInfoContent(
        state = placeInfoViewModel.placeInfoContentState.value,
        sheetHeight = 1f,
        myLocation = getCurrLocationKatec(),
        onClickClose = { placeInfoViewModel.collapse() },
        expandBottomSheet = { placeInfoViewModel.expand() },
        onHeightChange = { placeInfoViewModel.changeBodyContentHeight(it) },
        enableGesture = { placeInfoViewModel.changeGestureEnable(it) },
    )
}
