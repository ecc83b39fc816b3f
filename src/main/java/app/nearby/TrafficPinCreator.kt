package app.nearby

import g80.CitsGuide
import g80.TrafficSignalType

/** Asks the navi screen to create a CITS traffic signal pin. */
class TrafficPinCreator(private val navi: NaviScreen) : (CitsGuide.CitsData?, TrafficSignalType) -> Unit {

    override fun invoke(data: CitsGuide.CitsData?, type: TrafficSignalType) {
        // data may be null. It is forwarded unchanged together with the signal type.
        navi.createTrafficPin(data, type)
    }
}
