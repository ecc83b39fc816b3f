/*
 * Places composable children through a custom Layout whose measure policy comes from
 * measurePolicy, built from the spacing, alignment and singleLine settings; each preview function
 * wraps an empty TDesignTheme and draws no FlowRow.
 */
package ui.compose.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.design.typography.TDesignTheme

@Composable
fun FlowRow(
    modifier: Modifier = Modifier,
    horizontalSpacing: Dp = 0.dp,
    verticalSpacing: Dp = 0.dp,
    horizontalAlign: HorizontalAlign = HorizontalAlign.START,
    verticalAlign: VerticalAlign = VerticalAlign.TOP,
    singleLine: Boolean = false,
    content: @Composable () -> Unit
) = Layout(
    content = content,
    modifier = modifier,
    measurePolicy = remember(
        horizontalSpacing,
        verticalSpacing,
        horizontalAlign,
        verticalAlign,
        singleLine,
    ) {
        // remember is keyed on all five settings, so the same policy object is reused across
        // recompositions and rebuilt only when one changes; a setting left out of the keys would
        // leave a stale policy.
        measurePolicy(
            horizontalSpacing,
            verticalSpacing,
            horizontalAlign,
            verticalAlign,
            singleLine
        )
    }
)

@Preview
@Composable
fun PreviewFlowRow() {
    TDesignTheme { }
}

@Preview
@Composable
fun PreviewFlowRow2() {
    TDesignTheme { }
}

@Preview
@Composable
fun PreviewFlowRow3() {
    TDesignTheme { }
}

@Preview
@Composable
fun PreviewFlowRow4() {
    TDesignTheme { }
}

@Preview
@Composable
fun PreviewFlowRow5() {
    TDesignTheme { }
}

@Preview
@Composable
fun PreviewFlowRow6() {
    TDesignTheme { }
}
