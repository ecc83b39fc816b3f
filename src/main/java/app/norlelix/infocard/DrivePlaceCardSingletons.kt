package app.norlelix.infocard

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

internal object DrivePlaceCardSingletons {

    /**
     * Skips only when changed and 0xb is 2 and the composer is skipping.
     */
    val lambda1 = composableLambdaInstance(-427053768, false) { composer: Composer?, changed: Int ->
        if ((changed and 0xb) != 2 || !composer!!.skipping) {
            DrivePlaceCard(
                isPreview = true,
                reportInfo = VisitPlaceInfo(
                    totalVisitPlaceCount = 20,
                    placeInfoList = listOf(
                        VisitPlace(10, "#242232", "hello1"),
                        VisitPlace(5, "#FF2232", "hello2"),
                        VisitPlace(5, "#aa2232", "hello3"),
                    )
                ),
                onPlaceClick = {}
            )
        } else {
            composer.skipToGroupEnd()
        }
    }
}
