/*
 * Handles a section click by launching a coroutine that scrolls the list and then reports the
 * click.
 */
package drive.sectioninfo

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.navigation.model.SectionInfo

private class ScrollToItemLauncher(
    private val scope: CoroutineScope,
    private val state: SectionInfoStateHolder,
    private val onClick: (Int, SectionInfo) -> Unit,
) : (Int, SectionInfo) -> Unit {
    override fun invoke(index: Int, sectionInfo: SectionInfo) {
        scope.launch {
            // Negative indexes do nothing. Index 2 scrolls to list item 3 at offset 0, and onClick
            // runs only after that scroll animation ends.
            if (index >= 0) {
                state.lazyScrollState.animateScrollToItem(index + 1, 0)
                onClick(index, sectionInfo)
            }
        }
    }
}
