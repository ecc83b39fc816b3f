package app.route.result

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlin.math.max

class CompassOffsetProvider(
    private val heightState: MutableState<Int>,
    private val landscapeState: State<Boolean>
) : (Density) -> IntOffset {
    override fun invoke(density: Density): IntOffset {
        // Moves the compass up by the part of the tracked height that exceeds the route option area
        return if (landscapeState.isLandscape()) {
            // Example: tracked height 300 px, option area plus 12 dp at 250 px gives IntOffset(0,
            // -50); max keeps the offset from going downward.
            IntOffset(0, -max(0, heightState.value - with(density) { (routeResultFullRouteOptionHeight + 12.dp).roundToPx() }))
        } else {
            IntOffset.Zero
        }
    }
}
