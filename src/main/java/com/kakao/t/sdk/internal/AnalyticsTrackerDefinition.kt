/*
 * Koin definition producing the analytics adapter, an AroundInfo wrapping a set of trackers chosen
 * by the debug flag fixed at construction. Both branches resolve AppPreferences from the scope for
 * the Tiara tracker, so AppPreferences must be registered in the same graph.
 */
package com.kakao.t.sdk.internal

import app.analytics2.TiaraAnalyticsTracker
import app.preferences.AppPreferences
import logging.AnalyticsAdapter
import logging.AroundInfo
import logging.CarOwnerViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import com.kakao.tiara.tracker.EventTracker

private class AnalyticsTrackerDefinition(
    private val debug: Boolean,
    private val tracker: EventTracker
) {

    // Debug builds register an extra adapter next to the Tiara tracker.
    operator fun invoke(scope: Scope, parameter: ParametersHolder): AnalyticsAdapter =
        AroundInfo(
            if (debug) {
                setOf(
                    CarOwnerViewModel(),
                    TiaraAnalyticsTracker(tracker, scope.get<AppPreferences>()),
                )
            } else {
                // Release builds get only the Tiara tracker.
                setOf(TiaraAnalyticsTracker(tracker, scope.get<AppPreferences>()))
            }
        )
}
