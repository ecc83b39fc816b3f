/*
 * Content block that shows the summary's estimateRange through TeslaDistance. The call is skipped
 * when the composer reports no change, and it is wrapped in optional trace events.
 */
package app.carowner.banner

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import app.vehicle.ConnectedCarSummary

internal class TeslaEstimateRangeContent(private val summary: ConnectedCarSummary) :
    Function3<x1.c_2, Composer, Int, Unit> {
    override fun invoke(receiver: x1.c_2, composer: Composer, changed: Int) {
        // The call is skipped only if changed masked with 0x51 is exactly 16 and the composer is
        // skipping. For example, changed=80 masks to 80 and recomposes.
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Trace start and trace end share the same isTraceInProgress check, so each start has
            // an end.
            if (isTraceInProgress()) {
                traceEventStart(
                    1520190254,
                    changed,
                    -1,
                    "com.brisavik.navi.home.ui.carowner.state.view.TeslaSuccessBottomContent.<anonymous>.<anonymous>.<anonymous>.<anonymous> (CarOwnerTeslaBannerContent.kt:324)"
                )
            }
            // The receiver and the incoming flags are not passed on. TeslaDistance gets the fixed
            // flag 6 and the current estimateRange.
            TeslaDistance(
                modifier = Modifier,
                value = summary.estimateRange,
                composer = composer,
                changed = 6
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
