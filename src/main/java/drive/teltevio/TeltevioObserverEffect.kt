/*
 * Keeps one DriveTeltevioController across recompositions and registers it as an observer of the
 * current lifecycle owner. It is removed again when the composable leaves composition.
 */
package drive.teltevio

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import com.brisavik.navi.lib.teltevio.presentation.view.navi.NaviTelteVioView
import route.request.RouteRequest

@Composable
fun rememberDriveTeltevioManager(view: NaviTelteVioView, notifyInstruction: (RouteRequest) -> Unit): DriveTeltevioController {
    // The cast throws if the composition's context is not an Activity.
    val activity = LocalContext.current as Activity
    // Because remember has no keys, the controller keeps the view and callback from the first
    // composition.
    val manager = remember { DriveTeltevioController(activity, view, notifyInstruction) }
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on Unit, so the observer is added once per entry into composition.
    DisposableEffect(Unit) {
        lifecycleOwner.lifecycle.addObserver(manager)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(manager)
        }
    }
    return manager
}
