/*
 * For each index in a range, looks up the item in screenState's visibleItems and sends a page view
 * for each successful car info kind not yet marked in sentFlags, keyed by CarServiceAction. The
 * caller owns sentFlags, so the once-only rule lasts only as long as that map; clearing it allows
 * sends again. For example, with CarSearch and Expiry items succeeding and a Recall item failing
 * at indices 0..2, the MY_CAR and CAR_FIX flags are sent and set, and a second call with the same
 * range sends nothing.
 */
package app.banner

import androidx.compose.runtime.snapshots.SnapshotStateMap
import app.analytics4.UsageEventSender
import app.analytics4.tiaraCustomPropValue
import app.carinsurance.InsuranceState
import app.carinsurance.ScreenState

// Sends each car info item's page view at most once, tracked through sentFlags.
class CarInfoBannerTracker(
    private val screenState: ScreenState,
    private val sentFlags: SnapshotStateMap<CarServiceAction, Boolean>,
    private val sender: UsageEventSender
) {

    suspend operator fun invoke(range: IntRange) {
        // Indices past the end of visibleItems are skipped by getOrNull, but screenState must be a
        // ScreenState.DefaultState or the cast throws ClassCastException.
        range.forEach { index ->
            val item = (screenState as ScreenState.DefaultState).visibleItems.getOrNull(index) ?: return@forEach

            if (item is InsuranceState.CarSearchState) {
                if (item.isSuccess() &&
                    sentFlags[CarServiceAction.MY_CAR] != true
                ) {
                    sender.sendPageView(UsageEventSender.PageType.CAR_INFO_MY_CAR)
                    // The flag is set only after sendPageView returns, so if sending throws, a
                    // later call tries again.
                    sentFlags[CarServiceAction.MY_CAR] = true
                }
                return@forEach
            }

            if (item is InsuranceState.ExpiryState) {
                if (item.isSuccess() &&
                    sentFlags[CarServiceAction.CAR_FIX] != true
                ) {
                    // If tiaraCustomPropValue is null, the iteration ends before any event is sent
                    // or flag is set, so a successful item with no button value is retried on
                    // every call.
                    sender.sendPageView(
                        UsageEventSender.PageType.CAR_INFO_CAR_FIX,
                        customProp = mapOf(
                            "button" to (item.tiaraCustomPropValue() ?: return@forEach)
                        )
                    )
                    sentFlags[CarServiceAction.CAR_FIX] = true
                }
                return@forEach
            }

            if (item is InsuranceState.RecallState) {
                if (item.isSuccess() &&
                    sentFlags[CarServiceAction.RECALL] != true
                ) {
                    sender.sendPageView(
                        UsageEventSender.PageType.CAR_INFO_RECALL,
                        customProp = mapOf(
                            "button" to (item.tiaraCustomPropValue() ?: return@forEach)
                        )
                    )
                    sentFlags[CarServiceAction.RECALL] = true
                }
                return@forEach
            }

            // Items that match none of the four kinds, or that have not succeeded, reach the end
            // of the iteration and nothing is sent.
            if (item is InsuranceState.RegistrationState &&
                item.isSuccess() &&
                sentFlags[CarServiceAction.INSURANCE] != true
            ) {
                sender.sendPageView(
                    UsageEventSender.PageType.CAR_INFO_INS,
                    customProp = mapOf(
                        "button" to (item.tiaraCustomPropValue() ?: return@forEach)
                    )
                )
                sentFlags[CarServiceAction.INSURANCE] = true
                return@forEach
            }
        }
    }
}
