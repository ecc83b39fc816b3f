package qrcamera

import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.view.PreviewView
import androidx.lifecycle.LifecycleOwner
import com.google.zxing.BarcodeFormat

/**
 * The QR scan screen's analyzer: the zxing decoding of [barcode.BarcodeAnalyzer], switched through
 * the [enabled] property.
 */
class BarcodeAnalyzer(
    owner: LifecycleOwner,
    previewView: PreviewView,
    onBarcodeDetected: (BarcodeFormat, String) -> Unit,
) : ImageAnalysis.Analyzer {
    private val decoder = barcode.BarcodeAnalyzer(owner, previewView, onBarcodeDetected)

    var enabled: Boolean = true
        set(value) {
            field = value
            decoder.setEnabled(value)
        }

    override fun analyze(image: ImageProxy) = decoder.analyze(image)
}
