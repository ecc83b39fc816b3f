package indoor

import androidx.compose.runtime.Composable

internal object IndoorSearchBtnComposables {

    /**
     * Fixed daytime sample without the tooltip, whose two callbacks do nothing.
     */
    val lambda_1 = @Composable {
        IndoorSearchBtnContent(
            isNight = false,
            showTooltip = false,
            onClick = { },
            onClickTooltip = { },
        )
    }

}
