package app.nearby

import app.cits.CitsGuide
import app.cits.TrafficSignalType

/** Asks the navi screen to create a CITS traffic signal pin. */
class TrafficPinCreator(private val navi: NaviScreen) : (CitsGuide.CitsData?, TrafficSignalType) -> Unit {

    override fun invoke(data: CitsGuide.CitsData?, type: TrafficSignalType) {
        // data may be null. It is forwarded unchanged together with the signal type.
        navi.createCitsPin(data, type)
    }
}
