/*
 * Holds two composable lambdas as fields of a singleton object. The first draws
 * BriteRioManageScreen from mock UI state with empty click handlers, so the screen renders without
 * a view model and no tap does any work. The second draws one 56 dp row: a 24 dp add icon, a 10 dp
 * gap, then a one-line label that fills the rest of the width.
 */
package com.brisavik.navi.vertical.electro.presentation.ui.pass

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.design.typography.body1Regular
import app.design.typography.neutral1
import app.navigation2.DrawableIds
import app.resources6.StringIds

/**
 * BriteRioManageScreen related Composables
 */
object BriteRioManageScreenComposables {
    /**
     * The state is the mockData of a default PassManageUiState, and all four callbacks are empty
     * lambdas, so taps in this rendering do nothing.
     */
    @Suppress("ktlint:standard:function-naming")
    internal val lambda1 =
        @Composable {
            BriteRioManageScreen(
                uiState = PassManageViewModel.PassManageUiState().mockData,
                onAddPassClick = {},
                onPassListItemClick = {},
                onPassListItemAddressClick = {},
                onPassListItemCarNumberClick = {},
            )
        }

    @Suppress("ktlint:standard:function-naming")
    internal val lambda2 =
        @Composable {
            // SpaceBetween has no spare width to spread here, because the weighted Text takes all
            // the space left after the icon and spacer. Horizontal padding is 16 dp at the start
            // and 20 dp at the end.
            Row(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .height(56.dp)
                        .padding(start = 16.dp, end = 20.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The icon is fixed at 24 dp, so the label's width is the row width minus 36 dp of
                // padding, 24 dp of icon and 10 dp of spacer.
                androidx.compose.foundation.Image(
                    painter = painterResource(DrawableIds.navi_ic_24_add),
                    contentDescription = "차량등록만 쓰는 이미지",
                    modifier =
                        Modifier
                            .size(24.dp),
                )
                Spacer(modifier = Modifier.width(10.dp))
                // weight(1f) gives the label the remaining width. With maxLines = 1 and Ellipsis,
                // a long string is cut with an ellipsis instead of wrapping inside the fixed 56 dp
                // row.
                Text(
                    text = stringResource(id = StringIds.electro_pass_manage_add),
                    modifier = Modifier.weight(1f),
                    color = neutral1,
                    textAlign = TextAlign.Start,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = body1Regular,
                )
            }
        }
}
