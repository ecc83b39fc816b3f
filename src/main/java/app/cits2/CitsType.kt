/*
 * Kind tags returned by citsType in CitsObject and its subclasses, each with an Int code.
 */
package app.cits2

enum class CitsType(val value: Int) {
    BelvoVoType_TrafSignal(0),
    BelvoVoType_Accident(1),
    BelvoVoType_Emergency(2);
}
