/*
 * Lays out the keyword input screen as one top-aligned, full-width column: a search bar fed from a
 * single remembered text value, then the shortcut area, then the recent-search history list. Each
 * child receives fixed arguments, and the only state held here is that text value.
 */
package search.keyword

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette
import app.toast.KeyboardState
import app.toast.KeyboardVisibility
import app.guide.SearchStep
import resources.R
import search.keyword.ShortcutUiState.ShortcutState

/**
 * 키워드 입력 화면 구성: 검색바, 바로가기, 최근 검색 기록
 */
@Composable
internal fun KeywordInputLambda(

) {
    // Remembered so the text value survives recomposition; it starts as empty text, and only its
    // current value is handed to the search bar.
    val locusState = remember { mutableStateOf(TextFieldValue("")) }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .statusBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // Drawn flat at zero elevation on the primary2 color, with its height taken from a
        // dimension resource, and set to the INPUT step with editing enabled.
        SearchBar(
            modifier = Modifier
                .background(DesignColorPalette.primary2)
                .statusBarsPadding()
                .height(
                    height = dimensionResource(R.dimen.search_bar_height)
                ),
            elevation = 0.dp,
            locusTextField = locusState.value,
            searchStep = SearchStep.INPUT,
            isEditable = true,
            onSearchStateCallback = {},
            onLocusCallback = {},
            onDeleteLocusCallback = {},
            onBackCallback = {},
            onFocusCallback = {},
            onSearchCallback = {},
        )

        // Receives a default-constructed shortcut state.
        ShortcutContent(
            shortcutState = ShortcutState(),
            onTapService = {},
            onLocusCallback = {},
            onLongTapService = {},
            onTapEditButton = {}
        )

        // Gets a fixed keyboard state marked as opened and a dark palette flag set to true.
        HistoryListContent(
            keyboardState = KeyboardState(KeyboardVisibility.Opened, 100),
            locusHistory = dummyHistory,
            isDarkColorPalette = true,
            onTapClearAll = {},
            onTapHistoryItemDelete = {},
            onTapHistoryItem = {},
            onTapEditButton = {},
        )
    }
}
