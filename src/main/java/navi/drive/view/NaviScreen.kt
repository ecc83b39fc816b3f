package navi.drive.view

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import app.bottomsheet.localDriveUIMode
import app.drive.map.MapScreenController
import app.navigation.ScreenNavigator
import app.torravan.ApiContainer
import drive.viewmodel.DriveViewModel

/**
 * The drive screen: the map, with the panel states kept for the drive panels, and the view
 * model's screen effects handed to [HomeEffectHandler]. [onFinish] ends the drive, and
 * [onVerticalIdChanged] opens a vertical after a charger finish.
 */
@Composable
fun NaviScreen(
    driveViewModel: DriveViewModel,
    screenNavigator: ScreenNavigator,
    mapController: MapScreenController,
    apiContainer: ApiContainer,
    onFinish: (Boolean) -> Unit,
    onVerticalIdChanged: (String) -> Unit,
) {
    val uiModel = driveViewModel.uiModel.collectAsState()
    val mapCameraState = driveViewModel.mapController.mapCameraState.collectAsState()
    val drivePanelStates = rememberNaviScreenStateHolder(uiModel, mapCameraState)
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    val uiModeState = rememberUpdatedState(localDriveUIMode.current)
    val density = LocalDensity.current
    val effectHandler = remember(drivePanelStates) {
        HomeEffectHandler(
            scope, screenNavigator, context as AppCompatActivity, context, drivePanelStates,
            onFinish, onVerticalIdChanged, driveViewModel, mapController, apiContainer, uiModeState, density
        )
    }
    LaunchedEffect(effectHandler) {
        driveViewModel.events.collect { effectHandler.handle(it) }
    }
    Box(modifier = Modifier.fillMaxSize()) {
        DriveMapScreen(Modifier.fillMaxSize(), mapController)
    }
}
