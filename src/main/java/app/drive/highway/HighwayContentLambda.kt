/*
 * Composable slot content that takes an AnimatedVisibilityScope and an expanded flag. It reads the
 * state holder's current UI model and draws only when that model is HighwayLists, showing
 * HighwayScreen with either the expanded or the collapsed list. Width is a pixel value chosen by
 * orientation and expansion, converted to Dp. Height is capped at maxHeight, and in both branches
 * the measured size goes into the shared sizeState.
 */
package app.drive.highway

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.ui.layout.onSizeChanged
import app.toast.toDp
import app.drive.highway.HighwayUIModel

internal class HighwayContentLambda(
  private val stateHolder: HighwayStateHolder,
  private val isPortrait: Boolean,
  private val expandedPortraitWidth: Float,
  private val landscapeWidth: Float,
  private val maxHeight: Dp,
  private val onItemClick: () -> Unit,
  private val onToggle: () -> Unit,
  private val collapsedPortraitWidth: Float,
  private val sizeState: MutableState<IntSize>,
) {
  @Composable
  operator fun invoke(animatedVisibilityScope: AnimatedVisibilityScope, expanded: Boolean) {
    val state = stateHolder.uiModel.value
    // The default model draws nothing, and the next check also returns for any model that is not
    // HighwayLists.
    if (state is HighwayUIModel.HighwayUIModelDefault) return
    if (state !is HighwayUIModel.HighwayLists) return

    if (expanded) {
      // In landscape both branches use landscapeWidth, so only the portrait width changes when
      // expanding.
      val width = if (isPortrait) {
        expandedPortraitWidth
      } else {
        landscapeWidth
      }.toDp()

      // The expanded list scrolls with the holder's LazyListState, so its position lives outside
      // this composable.
      HighwayScreen(
        modifier = Modifier
          .width(width)
          .heightIn(max = maxHeight)
          .onSizeChanged(remember { ExpandedSizeStateLambda(sizeState) }),
        items = state.expandHighwayList,
        state = stateHolder.expandLazyListState,
        isExpanded = true,
        onItemClick = onItemClick,
        onToggle = onToggle
      )
    } else {
      val width = if (isPortrait) {
        collapsedPortraitWidth
      } else {
        landscapeWidth
      }.toDp()

      // The collapsed list gets a locally remembered LazyListState, so its scroll position belongs
      // to this composition alone.
      HighwayScreen(
        modifier = Modifier
          .width(width)
          .heightIn(max = maxHeight)
          .onSizeChanged(remember { CollapsedSizeStateLambda(sizeState) }),
        items = state.collapseHighwayList,
        state = rememberLazyListState(),
        isExpanded = false,
        onItemClick = onItemClick,
        onToggle = onToggle
      )
    }
  }
}
