/*
 * Draws the overlay shown above search results in landscape. A Box fills the space and holds an
 * optional search-again button near the bottom and the caller's gpsCompassView in the bottom-end
 * corner. In portrait the Box stays empty. SearchAgainButton is a rounded, clickable Card that
 * accessibility services announce as a button, and the preview renders it inside TDesignTheme.
 */
package home.search.bottomsheet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.design.typography.TDesignTheme

/**
 * Card's onClick overload needs ExperimentalMaterialApi, hence the opt-in. The semantics role
 * makes screen readers treat the card as a button.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun SearchAgainButton(modifier: Modifier = Modifier, onClick: () -> Unit) {
    Card(
        onClick = onClick,
        modifier = modifier
            .semantics { role = Role.Button },
        shape = RoundedCornerShape(20.dp)
    ) {
        Row(
            modifier = Modifier
                .padding(vertical = 4.dp, horizontal = 8.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
        }
    }
}

@Preview
@Composable
fun SearchAgainButtonPreview() = TDesignTheme {
    SearchAgainButton(onClick = {})
}


@Composable
fun SearchResultBottomSheetScaffoldContent(
    uiState: SearchBottomSheetViewModel.UiState,
    showSearchAgain: Boolean,
    gpsCompassView: @Composable () -> Unit,
    onClickBtnSearchAgain:  () -> Unit
) {

    Box(
        Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {

        // Both children are drawn only when isPortrait is false.
        if (uiState.isPortrait.not()) {
            if (showSearchAgain) {
                // The 372dp start padding counts toward the button's measured width. Once
                // centered, the visible card sits 186dp right of the Box's horizontal center and
                // 8dp above the bottom.
                SearchAgainButton(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(start = 360.dp + 12.dp, bottom = 8.dp)
                        .align(Alignment.BottomCenter),
                    onClick = onClickBtnSearchAgain
                )
            }

            // The Row wraps gpsCompassView and keeps it 6dp in from the right and bottom edges.
            Row(
                modifier = Modifier
                    .padding(end = 6.dp, bottom = 6.dp)
                    .align(Alignment.BottomEnd),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                gpsCompassView()
            }
        }
    }
}
