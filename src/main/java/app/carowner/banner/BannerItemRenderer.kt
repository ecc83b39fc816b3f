/*
 * Draws one page of the banner pager. It is invoked with a page index and the composer, looks up
 * that index in the screen state's visible items, and hands the item to MyInfoBannerContent along
 * with the pager state and the event callback.
 */
package app.carowner.banner

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import app.carinsurance.CarControlEvent
import app.carinsurance.InsuranceState
import app.carinsurance.ScreenState
import carowner.ui.PagerState

internal class BannerItemRenderer(
    private val screenState: ScreenState,
    private val pagerState: PagerState,
    private val onEvent: (CarControlEvent) -> Unit,
) : Function3<Int,  Composer, Int, Unit> {
    override fun invoke(
        index: Int,
         composer: Composer,
        changed: Int,
    ) {
        var localChanged = changed
        // The index is compared against the composer's stored value only when the caller left bits
        // 0xE empty. For example, changed=16 with an unchanged index becomes 18.
        if ((localChanged and 0xE) == 0) {
            localChanged = localChanged or
                if ( composer.changed(index)) 4 else 2
        }
        // The page is skipped only when the masked flags are exactly 18 and the composer allows
        // skipping. A changed index gives 20, which masks to 16, so the page recomposes.
        if ((localChanged and 0x5B) == 18 &&  composer.skipping) {
             composer.skipToGroupEnd()
        } else {
            // The trace start and the trace end are both gated on isTraceInProgress, so each start
            // is paired with an end.
            if (isTraceInProgress()) {
                traceEventStart(
                    1877302768,
                    localChanged,
                    -1,
                    "com.brisavik.navi.home.ui.carowner.state.view.CarOwnerMyInfoBannerContent.<anonymous>.<anonymous> (CarOwnerMyInfoBannerContent.kt:97)"
                )
            }
            // Both casts throw unless screenState is a DefaultState and the indexed item is an
            // InsuranceState. An index outside visibleItems also throws. The index bits are
            // shifted up three places for the callee: 20 gives 160 and 0x70, which is 32.
            MyInfoBannerContent(
                carInfo = (screenState as ScreenState.DefaultState).visibleItems[index] as InsuranceState,
                index = index,
                pagerState = pagerState,
                onEvent = onEvent,
                composer = composer,
                changed = (localChanged shl 3) and 0x70,
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
