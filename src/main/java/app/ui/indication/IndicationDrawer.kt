package app.ui.indication

import androidx.compose.foundation.IndicationInstance
import androidx.compose.ui.draw.DrawModifier
import androidx.compose.ui.graphics.drawscope.ContentDrawScope

private class IndicationDrawer(
    val indicationInstance: IndicationInstance
) : DrawModifier {
    /**
     * All drawing goes to indicationInstance, which gets this ContentDrawScope receiver.
     */
    override fun ContentDrawScope.draw() {
        indicationInstance.drawIndication(this)
    }
}
