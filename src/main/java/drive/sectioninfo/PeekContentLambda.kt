/*
 * Draws the sheet's peek content as one lazy-list item. It passes three fixed numbers, the text
 * and the current visibility flag to SectionInfoPeekContent.
 */
package drive.sectioninfo

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

private class PeekContentLambda(
    private val visible: State<Boolean>,
    private val firstValue: Int,
    private val secondValue: Int,
    private val thirdValue: Int,
    private val text: String,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // Reading the State here means the item recomposes when the visibility changes.
        val isVisible = visible.value
        SectionInfoPeekContent(
            firstValue,
            secondValue,
            thirdValue,
            text,
            isVisible
        )
    }
}
