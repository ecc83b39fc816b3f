/*
 * Gives the screen list's on-screen rows as an inclusive index range, read fresh from the list
 * layout on every call.
 */
package app.banner

private class VisibleItemRange(
    private val info: CarOwnerScreenState,
) : () -> IntRange {
    override fun invoke(): IntRange {
        val visibleItemsInfo = info.screenListState.layoutInfo.visibleItemsInfo
        // An empty visible list gives 0..0, which looks the same as having only the first row on
        // screen.
        val firstVisibleItemIndex = visibleItemsInfo.firstOrNull()?.index ?: 0
        val lastVisibleItemIndex = visibleItemsInfo.lastOrNull()?.index ?: 0
        return firstVisibleItemIndex..lastVisibleItemIndex
    }
}
