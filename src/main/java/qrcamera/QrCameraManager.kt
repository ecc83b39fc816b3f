package qrcamera

import android.content.Context
import androidx.camera.core.ImageAnalysis
import androidx.camera.view.PreviewView
import androidx.lifecycle.LifecycleOwner
import barcode.BarcodeScanner

/**
 * The QR scan screen's camera: binds CameraX preview and analysis to a lifecycle through
 * [BarcodeScanner], with the torch as a property.
 */
class QrCameraManager(context: Context) {
    private val scanner = BarcodeScanner(context)

    var torch: Boolean
        get() = scanner.isTorchEnabled.value
        set(value) = scanner.setTorch(value)

    fun setImageAnalyzer(analyzer: ImageAnalysis.Analyzer) = scanner.setImageAnalyzer(analyzer)

    fun bind(owner: LifecycleOwner, previewView: PreviewView) = scanner.bind(owner, previewView)

    fun unbind() = scanner.unbind()

    /** Hands later frames to a new analyzer. */
    fun refreshCamera(analyzer: ImageAnalysis.Analyzer) = scanner.setImageAnalyzer(analyzer)
}
