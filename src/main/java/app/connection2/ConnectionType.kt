/*
 * Lists the connection kinds, each with a fixed integer from 0 to 3.
 */
package app.connection2

enum class ConnectionType(val value:Int) {
    KNConnectionType_Guide(0),
    KNConnectionType_Safety( 1),
    KNConnectionType_None( 2),
    KNConnectionType_Trace(3)
}
