/*
 * Creates an IndoorBtnStateHolder once and reuses it across recompositions.
 */
package indoor

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import app.drive.model.DriveUIModel

@Composable
fun rememberIndoorBtnStateHolder(
    isNight: State<Boolean>,
    type: State<DriveUIModel.Type2>
): IndoorBtnStateHolder {
    // Has no keys, so the first isNight and type states passed are the ones kept.
    return remember {
        IndoorBtnStateHolder(
            isNight = isNight,
            type = type
        )
    }
}
