/*
 * Shows a map-setting screen over a live map view, both driven by a DriveThemeViewModel. The map
 * view and its DriveMapController are kept across recompositions, view-model state feeds
 * MapSettingScreen, one-off events become popup callbacks or toasts, and configuration changes
 * push the orientation to the controller.
 */
package app.tortedex

import android.content.res.Configuration
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import app.mapsetting.DriveSideEffect
import app.mapsetting.ReportType
import app.model4.DriveThemeViewModel
import app.toast.showToast
import com.brisavik.knsdk.map.knmapview.KNMapView
import drive.mapview.DriveMapController
import kotlinx.coroutines.flow.collectLatest

@Composable
fun MoreMapSettingRoute (
    viewModel: DriveThemeViewModel,
    type: ReportType,
    onBackPressed: () -> Unit,
    showNorleLixSignUpPopUp: (String) -> Unit,
    showJordiPopUp: (String) -> Unit,
) {
    // The context must be an AppCompatActivity; any other context makes this cast throw.
    val activity = LocalContext.current as AppCompatActivity
    val configuration = LocalConfiguration.current

    LocalMoreUIMode.current.isPortrait

    val mapView = remember {
        KNMapView(activity)
    }
    // Built once from the first view model and type; remember has no keys, so later type values do
    // not rebuild it.
    val mapController = remember {
        DriveMapController(activity, mapView, viewModel, type)
    }
    val state by viewModel.state.collectAsState()

    // Starts once and runs while the route stays composed; a null url reaches the callbacks as an
    // empty string.
    LaunchedEffect(Unit) {
        viewModel.event.collectLatest { event ->
            when(event) {
                is DriveSideEffect.ShowNorleLixSignUpPopUp -> showNorleLixSignUpPopUp(event.url.orEmpty())
                is DriveSideEffect.ShowJordiPopUp -> showJordiPopUp(event.url.orEmpty())
                is DriveSideEffect.ShowToast -> {
                    activity.showToast(event.msg)
                }
            }
        }
    }

    // Restarts for each new configuration object, passing true only for portrait, so landscape and
    // undefined orientations both give false.
    LaunchedEffect(configuration) {
        snapshotFlow {
            configuration
        }.collectLatest {
            mapController.setOrientation(it.orientation == Configuration.ORIENTATION_PORTRAIT)
        }
    }

    Box(
        Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {

        AndroidView(
            factory = {
                mapView
            },
            modifier = Modifier
        )

        MapSettingScreen(
            uiState = state,
            onBackPressed = onBackPressed,
            setAnchor = viewModel::setMapAnchor
        )

    }

}
