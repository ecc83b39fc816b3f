package indoor

import androidx.compose.runtime.Composable

internal object IndoorSearchBtnComposables {

    /**
     * Fixed daytime, not-loading sample whose two callbacks do nothing.
     */
    val lambda_1 = @Composable {
        IndoorSearchBtnContent(
            isNight = false,
            isLoading = false,
            onLoadMap = { },
            onClick = { },
        )
    }

}
