/*
 * Decides which single floating alert the drive screen shows, using observed states supplied by
 * the caller. visibleType is derived from type, yugo and emergency and updates when they do. Yugo
 * is checked before emergency, so it wins when both qualify. Neither alert shows unless the drive
 * type is Type2.Drive.DriveDefault. isNight passes through unchanged for the screen.
 */
package app.drive.floating

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.structuralEqualityPolicy
import app.drive.model.DriveUIModel.Type2
import app.navigation.state.RoadEventState
import app.navigation.state.RoadEventState.Filled
import app.drive.emergency.EmergencyUiModel
import app.drive.emergency.EmergencyUiModel.Active
import app.drive.emergency.EmergencyUiModel.EmergencyPassed

class DriveAlertStateHolder(
    val type: State<Type2>,
    val isNight: State<Boolean>,
    val emergency: State<EmergencyUiModel>,
    val yugo: State<RoadEventState>,
) {
    /**
     * With structural equality, readers are notified only when the resulting AlertType differs.
     * For example, remainDistance going from 800 to 700 stays YUGO and triggers nothing.
     */
    val visibleType: State<AlertType> = derivedStateOf(structuralEqualityPolicy()) {
        when {
            canShowYugo(type = type.value, yugo = yugo.value) -> AlertType.YUGO
            canShowEmergency(type = type.value, emergency = emergency.value) -> AlertType.EMERGENCY
            else -> AlertType.NONE
        }
    }

    private fun canShowEmergency(type: Type2, emergency: EmergencyUiModel): Boolean {
        // The emergency qualifies when it is Active and expanded, or when it is EmergencyPassed. A
        // collapsed Active emergency never shows.
        return ((emergency as? Active)?.isExpand == true
                || emergency is EmergencyPassed
                ) && type is Type2.Drive.DriveDefault
    }

    private fun canShowYugo(type: Type2, yugo: RoadEventState): Boolean {
        if (yugo !is Filled) return false

        val distance = yugo.remainDistance

        // The range is inclusive at both ends: 0 and 1000 pass, while -1 and 1001 fail.
        val isInRange = distance >= 0 && distance <= 1000

        return isInRange && yugo.isShowFloating
                && type is Type2.Drive.DriveDefault
    }
}

/**
 * remember has no keys, so the holder keeps the first State objects it receives. Later value
 * changes inside those objects still flow through, because the holder reads them lazily.
 */
@Composable
fun rememberDriveAlertStateHolder(
    type: State<Type2>,
    isNight: State<Boolean>,
    emergency: State<EmergencyUiModel>,
    yugo: State<RoadEventState>
): DriveAlertStateHolder = remember {
    DriveAlertStateHolder(
        type = type,
        isNight = isNight,
        emergency = emergency,
        yugo = yugo
    )
}
