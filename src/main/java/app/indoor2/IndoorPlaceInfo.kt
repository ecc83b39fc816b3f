package app.indoor2

/**
 * Places and gates share the IndoorSearchPlace type, each grouped by floor string.
 */
data class IndoorPlaceInfo(
    val searchPlaces: List<IndoorSearchPlace>,
    val searchGates: List<IndoorSearchPlace>,
    val voiceGuides: List<IndoorVoiceGuide>
)
