/*
 * Lifecycle states of a data entry, each with a fixed integer code.
 */
package belvovo.data

enum class DataState(val value: Int) {
    BelvoVoDataState_Init(0),
    BelvoVoDataState_OnSight(1),
    BelvoVoDataState_Passed(2),
    BelvoVoDataState_OutOfSight(3),
    BelvoVoDataState_Expired(4),
}
