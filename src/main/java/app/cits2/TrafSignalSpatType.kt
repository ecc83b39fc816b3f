/*
 * Movement kinds for a spat; updateTrafSignal maps names such as "STR" or "U-TURN" to these, and
 * any other name stays Unknown (0).
 */
package app.cits2

enum class TrafSignalSpatType(val value: Int) {
    BelvoVoTrafSignalSpatType_Unknown(0),
    BelvoVoTrafSignalSpatType_Straight(1),
    BelvoVoTrafSignalSpatType_Left(2),
    BelvoVoTrafSignalSpatType_Right(3),
    BelvoVoTrafSignalSpatType_UTurn(4),
    BelvoVoTrafSignalSpatType_Bus(5),
    BelvoVoTrafSignalSpatType_Ped(6),
    BelvoVoTrafSignalSpatType_Bycycle(7),
}
