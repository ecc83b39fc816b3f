package app.ui.indication

import j3.h_2
import o3.c_2

private class IndicationDrawer(
    val indicationInstance: IndicationInstance
) : h_2 {
    /**
     * All drawing goes to indicationInstance, which gets this c_2 receiver.
     */
    override fun c_2.draw() {
        indicationInstance.drawIndication(this)
    }
}
