/*
 * Stores a composable lambda that draws the QR scan screen background each time it is invoked.
 */
package electro.qrscan.compose

import androidx.compose.runtime.Composable
import app.navi.qrscan.ElectroQrScanScreenBackground

internal object ElectroQrScanComposables {

    internal val background: @Composable () -> Unit = {
        ElectroQrScanScreenBackground()
    }
}
