/*
 * Renders SuggestionListContent for the KEYWORD button type using dummySuggestion, with every
 * click callback left empty.
 */
package search.keyword

import androidx.compose.runtime.Composable
import app.guide.DestinationButtonType

object SuggestionListComposables {

    internal val lambda1: @Composable () -> Unit = {
        SuggestionListContent(type = DestinationButtonType.KEYWORD, dummySuggestion, onClickItem = {}, clickedOptionStringId = {}, clickedTrash = {})
    }
}
