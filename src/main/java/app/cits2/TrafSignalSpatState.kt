/*
 * Light states for a spat; updateTrafSignal maps incoming light names to these, and any unmatched
 * name stays Unknown (0).
 */
package app.cits2

enum class TrafSignalSpatState(val value: Int) {

    BelvoVoTrafSignalSpatState_Unknown(0),
    BelvoVoTrafSignalSpatState_Dark(1),
    BelvoVoTrafSignalSpatState_FlashingRed(2),
    BelvoVoTrafSignalSpatState_Red(3),
    BelvoVoTrafSignalSpatState_FlashingGreen(4),
    BelvoVoTrafSignalSpatState_Green(5),
    BelvoVoTrafSignalSpatState_FlashingYellow(6),
    BelvoVoTrafSignalSpatState_Yellow(7),

}
