/*
 * Kinds of data entry, each tagged with a fixed integer code.
 */
package belvovo.data

enum class DataType(val value: Int) {
    BelvoVoDataType_TrafSignal(0),
    BelvoVoDataType_Accident(1),
    BelvoVoDataType_Emergency(2),
}
