package app.home.state

/**
 * Scroll state of the home bottom sheet.
 *
 * @param scrollY The current scroll offset.
 * @param contentMaxSize         The maximum size of the content.
 */
data class HomeBottomSheetScrollState(
    val contentMaxSize: Int = 0,
    val scrollY: Int = 0)
