/*
 * Gives the first to last indices the screen list currently lays out, or 0..0 when nothing is laid
 * out.
 */
package app.banner

class ScreenVisibleRangeProvider(
    private val screenState: CarOwnerScreenState
) : () -> IntRange {
    override fun invoke(): IntRange {
        return screenState.screenListState.layoutInfo.visibleItemsInfo.let { visibleItems ->
            IntRange(visibleItems.firstOrNull()?.index ?: 0, visibleItems.lastOrNull()?.index ?: 0)
        }
    }
}
