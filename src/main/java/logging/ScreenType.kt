package logging

/**
 * The logger a screen's page views and usage go to.
 */
enum class ScreenType {
    TIARA
}
