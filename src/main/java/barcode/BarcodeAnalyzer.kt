package barcode

import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.view.PreviewView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.Result
import com.google.zxing.common.HybridBinarizer

/**
 * Decodes QR codes and barcodes from the luminance plane of each camera frame with zxing and hands
 * the decoded format and text to [onBarcodeDetected] on the main thread, while enabled and while
 * [owner] is at least STARTED.
 */
class BarcodeAnalyzer(
    private val owner: LifecycleOwner,
    private val previewView: PreviewView,
    private val onBarcodeDetected: (BarcodeFormat, String) -> Unit,
) : ImageAnalysis.Analyzer {
    private val reader = MultiFormatReader().apply { setHints(HINTS) }

    @Volatile
    private var isEnabled = true

    fun setEnabled(enabled: Boolean) {
        isEnabled = enabled
    }

    override fun analyze(image: ImageProxy) {
        val result = try {
            if (isEnabled) decode(image) else null
        } finally {
            image.close()
        }
        if (result == null) return
        previewView.post {
            if (isEnabled && owner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                onBarcodeDetected(result.barcodeFormat, result.text)
            }
        }
    }

    private fun decode(image: ImageProxy): Result? {
        // Plane 0 of YUV_420_888 is the luminance plane, one byte a pixel, rows rowStride apart.
        val plane = image.planes[0]
        val buffer = plane.buffer
        val data = ByteArray(buffer.remaining())
        buffer.get(data)
        val rowStride = plane.rowStride
        val width = image.width
        val height = image.height
        // Barcodes are read along rows: turn the frame upright when the sensor is rotated.
        val source = if (image.imageInfo.rotationDegrees % 180 != 0) {
            val rotated = ByteArray(width * height)
            for (y in 0 until height) {
                for (x in 0 until width) {
                    rotated[x * height + (height - 1 - y)] = data[y * rowStride + x]
                }
            }
            PlanarYUVLuminanceSource(rotated, height, width, 0, 0, height, width, false)
        } else {
            PlanarYUVLuminanceSource(data, rowStride, height, 0, 0, width, height, false)
        }
        return try {
            reader.decodeWithState(BinaryBitmap(HybridBinarizer(source)))
        } catch (e: ReaderException) {
            null
        } finally {
            reader.reset()
        }
    }

    companion object {
        private val HINTS = mapOf(
            DecodeHintType.POSSIBLE_FORMATS to listOf(
                BarcodeFormat.QR_CODE,
                BarcodeFormat.CODE_128,
                BarcodeFormat.CODE_39,
                BarcodeFormat.EAN_13,
                BarcodeFormat.EAN_8,
                BarcodeFormat.ITF,
                BarcodeFormat.UPC_A,
            ),
            // GS1-128 codes keep their "]C1" symbology prefix, which callers strip themselves.
            DecodeHintType.ASSUME_GS1 to true,
        )
    }
}
