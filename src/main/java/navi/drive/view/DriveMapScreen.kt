/*
 * Embeds the controller's map view in Compose and ties the controller to the host lifecycle while
 * the screen is composed.
 */
package navi.drive.view

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.viewinterop.AndroidView

import app.drive.map.MapScreenController

@Composable
fun DriveMapScreen(modifier: Modifier, mapController: MapScreenController) {
    val activity = LocalContext.current as AppCompatActivity
    val lifeCycleOwner = LocalLifecycleOwner.current
    AndroidView(
        factory = { mapController.mapView },
        modifier = modifier
    )

    // Keyed on Unit, so the observer is added once each time the screen enters composition and is
    // removed when it leaves.
    DisposableEffect(Unit) {
        lifeCycleOwner.lifecycle.addObserver(mapController)
        onDispose {
            lifeCycleOwner.lifecycle.removeObserver(mapController)
        }
    }
}
