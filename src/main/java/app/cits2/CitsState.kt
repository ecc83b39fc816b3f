/*
 * Object states; each update method matches an incoming Int code to value and falls back to
 * Unknown (0).
 */
package app.cits2

enum class CitsState(var value: Int) {
    BelvoVoState_Unknown(0),
    BelvoVoState_OnSight(1),
    BelvoVoState_Passed(2),
    BelvoVoState_OutOfSight(3);

}
