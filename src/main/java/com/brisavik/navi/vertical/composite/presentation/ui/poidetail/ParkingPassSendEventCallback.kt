package com.brisavik.navi.vertical.composite.presentation.ui.poidetail

import androidx.compose.runtime.MutableState
import app.tracking.screen.AnalyticsTracker

internal class ParkingPassSendEventCallback(
    private val activity: CompositePoiDetailActivity,
    private val placeId: String,
    private val placeName: String?,
    private val expanded: MutableState<Boolean>,
) : (Boolean) -> Unit {

    /**
     * Sends the pass click event with kind "pass", then stores the toggle. A null placeName
     * is sent as empty text.
     */
    override fun invoke(toggled: Boolean) {
        activity.analytics.sendEventMeta(
            compositeScreenEvent = AnalyticsTracker.CompositeScreenEvent.PoiDetail.Click,
            eventMeta = mapOf("id" to placeId, "name" to placeName.orEmpty()),
            customProps = mapOf("kind" to "pass"),
        )
        expanded.value = toggled
    }
}
