package analytics.tiara.params

import logging.Experiment
import logging.ScreenType
import logging.ScrollUsage

/**
 * The page view that LogTiara sends while a screen is resumed: [screenName] with its custom
 * properties and meta, once for each of [supportingScreenTypes].
 */
data class TiaraEventParams(
    val screenName: String?,
    val customProps: Map<String, String> = emptyMap(),
    val pageViewMeta: Map<String, String> = emptyMap(),
    val experiment: Experiment? = null,
    val sectionName: String? = null,
    val supportingScreenTypes: Set<ScreenType> = setOf(ScreenType.TIARA),
    val usage: ScrollUsage? = null,
) {
    val pageViewCustomProperties: Map<String, String> get() = customProps
}
