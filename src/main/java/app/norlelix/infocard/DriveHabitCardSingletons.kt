/*
 * Holds one composable lambda that renders a single habit card with isBefore set, fixed figures
 * and an empty click handler.
 */
package app.norlelix.infocard

import androidx.compose.runtime.Composable
import app.drive.ui.ReportState.Content.DrivingHabit

internal object DriveHabitCardSingletons {

    /**
     * The habit card with sample figures.
     */
    val lambda1: @Composable (() -> Unit) = @Composable {
            DriveHabitCard(
                isBefore = true,
                drivingHabit = DrivingHabit(11110, 0, 0),
                onClick = {}
            )
    }
}
