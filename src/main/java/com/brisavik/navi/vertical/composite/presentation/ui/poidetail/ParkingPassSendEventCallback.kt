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
     * Sends the pass click event with kind "pass", then stores the toggle. placeName may be null
     * in screenVars.
     */
    override fun invoke(toggled: Boolean) {
        activity.analytics.sendEventMeta(
            screenEvent = AnalyticsTracker.CompositeScreenEvent.PoiDetail.Click,
            screenVars = mapOf("id" to placeId, "name" to placeName),
            eventVars = mapOf("kind" to "pass"),
        )
        expanded.value = toggled
    }
}
