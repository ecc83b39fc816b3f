/*
 * Holds reusable composable lambdas for a parking product request screen: two row labels that add
 * a 4 dp gap before body text from string resources, a comment guide, an empty slot, and a preview
 * whose local state feeds a mocked screen state.
 */
package navi.productrequest.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.composite.CompositeProductRequestState
import app.design.typography.DesignColorPalette
import app.design.typography.body2Regular
import app.navigation2.NaviVerticalStringIds
import app.product.model.ProductRequest
import androidx.compose.material.Text

object ProductRequestComposables {
    /**
     * Runs inside a RowScope; one line with Clip overflow cuts the label at the edge instead of
     * wrapping or adding an ellipsis.
     */
    internal val requiredTextLambda: @Composable RowScope.() -> Unit = require@{
        Spacer(Modifier.padding(start = 4.dp))
        Text(
            text = stringResource(NaviVerticalStringIds.navi_vertical_composite_parking_product_request_required),
            color = DesignColorPalette.neutral2,
            maxLines = 1,
            overflow = TextOverflow.Clip,
            style = body2Regular,
        )
    }

    /**
     * Same gap, color and style as the required label, but with no line limit, so long text may
     * wrap.
     */
    internal val selectedTextLambda: @Composable RowScope.() -> Unit = selected@{
        Spacer(Modifier.padding(start = 4.dp))
        Text(
            text = stringResource(NaviVerticalStringIds.navi_vertical_composite_parking_product_request_selected),
            color = DesignColorPalette.neutral2,
            style = body2Regular,
        )
    }

    /**
     * Uses neutral3, unlike the two row labels' neutral2.
     */
    internal val commentGuideLambda: @Composable () -> Unit = commentGuide@{
        Text(
            text = stringResource(NaviVerticalStringIds.navi_vertical_composite_parking_product_request_comment_guide),
            color = DesignColorPalette.neutral3,
            style = body2Regular,
        )
    }

    /**
     * Draws nothing; fills a composable slot with no content.
     */
    internal val emptyLambda: @Composable () -> Unit = empty@{
    }

    internal val previewLambda: @Composable () -> Unit = composite@{
        // Both values start null, so nothing is chosen at first; remember keeps them across
        // recompositions.
        var howOften: ProductRequest.Frequency? by remember { mutableStateOf(null) }
        var opinion: String? by remember { mutableStateOf(null) }
        // Each recomposition copies the mock with the current local values and the callbacks write
        // back into them, so edits show on the next frame; register and finish do nothing.
        CompositeProductRequestScreen(
            uiState = CompositeProductRequestState.mock().copy(
                howOften = howOften,
                opinion = opinion,
            ),
            onClickOften = { howOften = it },
            onChangedOpinion = { opinion = it },
            onClickRegister = { /* no-op */ },
            onFinish = { /* no-op */ },
        )
    }
}
