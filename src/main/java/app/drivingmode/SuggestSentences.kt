/*
 * Keeps a list of suggestion sentences for each of three driving states, split on newlines from
 * string resources. updateSuggestSentence can replace any of these lists. getSuggestSentence
 * returns the list that matches the route mode currently reported by GuideModeUseCase.
 */
package app.drivingmode

import android.content.Context
import app.map.model3.RouteMode
import app.res4.StringRes
import navi.usecase.GuideModeUseCase

class SuggestSentences(
    context: Context,
    private val getDrivingModeUseCase: GuideModeUseCase,
) {
    private var routeSentences: List<String>
    private var safeDrivingSentences: List<String>
    private var notDrivingSentences: List<String>

    init {
        routeSentences = context.resources.getString(
            StringRes.teltevio_guide_content_driving
        ).split("\n")
        // The safe-driving and not-driving lists are read from the same resource, so they stay
        // identical until one of them is updated.
        safeDrivingSentences = context.resources.getString(
            StringRes.teltevio_guide_content_non_driving
        ).split("\n")
        notDrivingSentences = context.resources.getString(
            StringRes.teltevio_guide_content_non_driving
        ).split("\n")
    }

    fun getSuggestSentence(): List<String> {
        // Any route mode other than ROUTE or SAFE gets the not-driving list.
        return when (getDrivingModeUseCase()) {
            RouteMode.ROUTE -> routeSentences
            RouteMode.SAFE -> safeDrivingSentences
            else -> notDrivingSentences
        }
    }

    /**
     * A null or empty message list is ignored, so a list is never cleared; each key replaces only
     * its own list.
     */
    fun updateSuggestSentence(telteVioSuggestKey: DrivingMode, messages: List<String>?) {
        messages?.let {
            if (it.isNotEmpty()) {
                when (telteVioSuggestKey) {
                    DrivingMode.DRIVING -> routeSentences = it
                    DrivingMode.SAFE_DRIVING -> safeDrivingSentences = it
                    DrivingMode.NOT_DRIVING -> notDrivingSentences = it
                }
            }
        }
    }
}
