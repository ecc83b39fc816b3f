package com.brisavik.navi.vertical.composite.presentation.ui.poidetail

import androidx.compose.runtime.MutableState
import app.tracking.screen.AnalyticsTracker

internal class ParkingDiscountSendEventCallback(
    private val activity: CompositePoiDetailActivity,
    private val placeId: String,
    private val placeName: String?,
    private val showLabel: Boolean,
    private val expanded: MutableState<Boolean>,
) : (Boolean) -> Unit {

    /**
     * Logs the click before storing the new state. info is "exist" when showLabel is true and
     * "non" otherwise. A null name is sent as empty text.
     */
    override fun invoke(toggled: Boolean) {
        activity.analytics.sendEventMeta(
            compositeScreenEvent = AnalyticsTracker.CompositeScreenEvent.PoiDetail.Click,
            eventMeta = mapOf("id" to placeId, "name" to placeName.orEmpty()),
            customProps = mapOf(
                "kind" to "navi",
                "info" to if (showLabel) "exist" else "non",
            ),
        )
        // Writing the shared state makes the sheet that reads it recompose.
        expanded.value = toggled
    }
}
