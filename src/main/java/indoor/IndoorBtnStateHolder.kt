/*
 * Supplies the indoor button's night flag and drive type, and derives the button's visibility from
 * the type.
 */
package indoor

import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import app.drive.model.DriveUIModel
import app.drive.model.isIndoor
import app.drive.model.isParking

class IndoorBtnStateHolder(
    val isNight: State<Boolean>,
    val type: State<DriveUIModel.Type2>
) {
    /**
     * True for indoor or parking types, and recomputed only when the type state changes.
     */
    val visible = derivedStateOf {
        type.value.isIndoor() || type.value.isParking()
    }

}
