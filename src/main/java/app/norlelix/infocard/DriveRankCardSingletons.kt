package app.norlelix.infocard

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

internal object DriveRankCardSingletons {

    /**
     * Skips only when changed and 0xb is 2 and the composer is skipping.
     */
    val lambda1 = composableLambdaInstance(-271193964, false) { composer: Composer?, changed: Int ->
        if ((changed and 0xb) != 2 || !composer!!.skipping) {
            DriveRankCard(
                driveRank = 80,
                onRankClick = {}
            )
        } else {
            composer.skipToGroupEnd()
        }
    }
}
