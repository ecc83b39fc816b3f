/*
 * Builds one KNMapView and one MapScreenController per composition and reuses both across
 * recompositions; the hosting context must be an AppCompatActivity or the cast throws.
 */
package app.drive.map

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import drive.viewmodel.DriveViewModel
import com.brisavik.knsdk.map.knmapview.KNMapView

@Composable
fun rememberDriveMapController(
    viewModel: DriveViewModel,
): MapScreenController {

    val context = LocalContext.current as AppCompatActivity
    val mapView = remember {
        KNMapView(context)
    }

    // Unkeyed remember keeps the first viewModel, so a different one passed on a later
    // recomposition is ignored.
    return remember {
        MapScreenController(
            context,
            mapView,
            viewModel
        )
    }
}
