package app.indoor2

/**
 * Places and gates share the NPIndoorSearchPlace type, each grouped by floor string.
 */
data class NPIndoorPlaceInfo(
    val searchPlaces: List<NPIndoorSearchPlace>,
    val searchGates: List<NPIndoorSearchPlace>,
    val voiceGuides: List<NPIndoorVoiceGuide>
)
