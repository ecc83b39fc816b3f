package pinlogin

import androidx.camera.view.PreviewView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.brisavik.navi.home.ui.intro.auth.pin.PinLoginViewModel.PinCodeState
import homeresources.R
import kotlinx.coroutines.flow.StateFlow
import qrcamera.BarcodeAnalyzer
import qrcamera.QrCameraManager

/**
 * The QR side of the PIN login: the back camera's preview, read with the tree's QR scanner once
 * the camera permission is granted; each QR text goes to [onPinCodeChanged]. The button below
 * switches to typing the PIN.
 */
@Composable
fun PinLoginCameraScreen(
    state: StateFlow<PinCodeState>,
    cameraPermissionState: StateFlow<Boolean>,
    onClickBackLocation: () -> Unit,
    onCameraAppeared: () -> Unit,
    onClickInputPinCode: () -> Unit,
    onPinCodeChanged: (String) -> Unit,
) {
    val pinCodeState by state.collectAsState()
    val isCameraPermitted by cameraPermissionState.collectAsState()

    LaunchedEffect(Unit) { onCameraAppeared() }

    Column(modifier = Modifier.fillMaxSize()) {
        Row(modifier = Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
            TextButton(onClick = onClickBackLocation) {
                Text(text = stringResource(R.string.label_browser_back))
            }
            Text(text = stringResource(R.string.navi_otp_login_camera_title), style = MaterialTheme.typography.h6)
        }
        Box(modifier = Modifier.fillMaxWidth().weight(1f)) {
            if (isCameraPermitted) {
                QrPreview(enabled = !pinCodeState.isChecking, onQrRead = onPinCodeChanged)
            }
        }
        Text(
            text = stringResource(R.string.navi_otp_login_camera_description),
            modifier = Modifier.padding(16.dp),
        )
        Button(onClick = onClickInputPinCode, modifier = Modifier.fillMaxWidth().padding(16.dp)) {
            Text(text = stringResource(R.string.navi_otp_login_input_pin))
        }
    }
}

@Composable
private fun QrPreview(enabled: Boolean, onQrRead: (String) -> Unit) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val currentOnQrRead by rememberUpdatedState(onQrRead)
    val previewView = remember { PreviewView(context) }
    val cameraManager = remember { QrCameraManager(context) }
    val analyzer = remember {
        BarcodeAnalyzer(lifecycleOwner, previewView) { _, text -> currentOnQrRead(text) }
    }
    analyzer.enabled = enabled

    DisposableEffect(lifecycleOwner) {
        cameraManager.setImageAnalyzer(analyzer)
        cameraManager.bind(lifecycleOwner, previewView)
        onDispose { cameraManager.unbind() }
    }
    AndroidView(factory = { previewView }, modifier = Modifier.fillMaxSize())
}
