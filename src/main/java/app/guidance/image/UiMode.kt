package app.guidance.image

/**
 * Layout mode of the drive screen, from its size: LANDSCAPE when wider than 600dp and wider than
 * high, COMPACT when at most 600dp wide and at most 460dp high, else PORTRAIT.
 */
enum class UiMode {
    PORTRAIT,
    LANDSCAPE,
    COMPACT;

    /** COMPACT comes from the narrow branch, as PORTRAIT does, so it lays out upright too. */
    val isPortrait: Boolean
        get() = this != LANDSCAPE
}
