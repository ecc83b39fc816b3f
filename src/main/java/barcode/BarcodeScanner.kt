package barcode

import android.content.Context
import android.util.Log
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.Executors
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Binds the back camera's preview and frame analysis to a lifecycle with CameraX, and switches the
 * torch.
 */
class BarcodeScanner(context: Context) {
    private val appContext = context.applicationContext
    private val analysisExecutor = Executors.newSingleThreadExecutor()
    private val preview = Preview.Builder().build()
    private val imageAnalysis = ImageAnalysis.Builder()
        .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
        .build()
    private var cameraProvider: ProcessCameraProvider? = null
    private var camera: Camera? = null

    private val torchEnabled = MutableStateFlow(false)
    val isTorchEnabled: StateFlow<Boolean> = torchEnabled.asStateFlow()

    fun setImageAnalyzer(analyzer: ImageAnalysis.Analyzer) {
        imageAnalysis.setAnalyzer(analysisExecutor, analyzer)
    }

    fun bind(owner: LifecycleOwner, previewView: PreviewView) {
        val future = ProcessCameraProvider.getInstance(appContext)
        future.addListener({
            if (owner.lifecycle.currentState == Lifecycle.State.DESTROYED) return@addListener
            try {
                val provider = future.get()
                cameraProvider = provider
                preview.setSurfaceProvider(previewView.surfaceProvider)
                provider.unbind(preview, imageAnalysis)
                camera = provider.bindToLifecycle(owner, CameraSelector.DEFAULT_BACK_CAMERA, preview, imageAnalysis)
            } catch (e: Exception) {
                Log.w(TAG, "camera bind failed", e)
            }
        }, ContextCompat.getMainExecutor(appContext))
    }

    fun unbind() {
        cameraProvider?.unbind(preview, imageAnalysis)
        camera = null
        torchEnabled.value = false
    }

    fun setTorch(enabled: Boolean) {
        val camera = camera ?: return
        if (!camera.cameraInfo.hasFlashUnit()) return
        camera.cameraControl.enableTorch(enabled)
        torchEnabled.value = enabled
    }

    fun toggleTorch() = setTorch(!torchEnabled.value)

    companion object {
        private const val TAG = "BarcodeScanner"
    }
}
