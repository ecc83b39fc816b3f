package app.norlelix.infocard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment

internal object DriveDistanceCardSingletons {

    /**
     * Same guard: changed 2 or 6 masked with 0xb gives 2, so the body is skipped only while the
     * composer is skipping.
     */
    val lambda1 = composableLambdaInstance(-431641408, false) { composer: Composer?, changed: Int ->
        if ((changed and 0xb) != 2 || !composer!!.skipping) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                DriveDistanceCard(
                    isPreview = false,
                    reportInfo = ReportInfo(
                        distance = 5L,
                        distanceGoal = 300L,
                        distanceGoalAchievementCount = 300L,
                        distanceGoalAchievementRate = 10
                    ),
                    onDistanceClick = {}
                )
                DriveDistanceNotRegisteredCard(0L) {}
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
