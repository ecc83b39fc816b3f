/*
 * Content block that shows the summary's temperatureOutside through TeslaTemperature with isInside
 * set to false. The block is skipped when the composer reports no relevant change, and the call is
 * wrapped in optional trace events.
 */
package app.carowner.banner

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import app.vehicle.ConnectedCarSummary

internal class TeslaTemperatureOutsideContent(private val summary: ConnectedCarSummary) :
    Function3<x1.c_2, Composer, Int, Unit> {
    override fun invoke(receiver: x1.c_2, composer: Composer, changed: Int) {
        // The call is skipped only when changed masked with 0x51 is exactly 16 and the composer is
        // skipping. For example, changed=48 masks to 16 and can skip.
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Trace start and trace end both depend on isTraceInProgress, so a started trace is
            // always ended.
            if (isTraceInProgress()) {
                traceEventStart(
                    138535767,
                    changed,
                    -1,
                    "com.brisavik.navi.home.ui.carowner.state.view.TeslaSuccessBottomContent.<anonymous>.<anonymous>.<anonymous>.<anonymous> (CarOwnerTeslaBannerContent.kt:361)"
                )
            }
            // This mirrors the inside block, differing only in isInside=false and the outside
            // reading. The fixed flag 390 is passed rather than the incoming changed value.
            TeslaTemperature(
                modifier = Modifier,
                value = summary.temperatureOutside,
                isInside = false,
                composer = composer,
                changed = 390
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
