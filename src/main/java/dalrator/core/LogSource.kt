/*
 * Enumerates log sources, each with a fixed lowercase string label.
 */
package dalrator.core

enum class LogSource(val source:String) {
    CONNECTION("connection"),
    TENTH2_SBX("tenth2sbx"),
    TENTH2("tenth2cbt"),
    TRIP("trip")
    ;
}
