package app.norlelix.infocard

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

internal object DriveHabitCardSingletons {

    /**
     * Body runs unless changed and 0xb is 2 and the composer is skipping.
     */
    val lambda1 = composableLambdaInstance(1264791448, false) { composer: Composer?, changed: Int ->
        if ((changed and 0xb) != 2 || !composer!!.skipping) {
            DriveHabitCard(
                isPreview = true,
                reportInfo = DrivingHabit(11110, 0, 0),
                onHabitClick = {}
            )
        } else {
            composer.skipToGroupEnd()
        }
    }
}
