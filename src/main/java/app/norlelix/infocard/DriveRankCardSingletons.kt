package app.norlelix.infocard

import androidx.compose.runtime.Composable

internal object DriveRankCardSingletons {

    /**
     * The rank card with a sample rank.
     */
    val lambda1: @Composable (() -> Unit) = @Composable {
            DriveRankCard(
                rank = 80,
                onClick = {}
            )
    }
}
