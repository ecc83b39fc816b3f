package zoom

/**
 * The scale range a pinch may give an image: below 1 shrinks it inside its page, above 1 enlarges
 * it. A scale of exactly 1 is the fit-center state.
 */
data class ZoomGestureOption(
    val minScale: Float = 1f,
    val maxScale: Float = 5f,
)
