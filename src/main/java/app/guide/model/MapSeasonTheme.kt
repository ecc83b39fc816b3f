package app.guide.model

/**
 * Two seasonal map themes. Unlike the other enums here, they have no integer code.
 */
enum class MapSeasonTheme {
    BLOSSOM,
    SNOW
}
