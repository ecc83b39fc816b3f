/*
 * Callback contract for a ConnectionManager connecting or disconnecting with a given type and
 * transaction id.
 */
package app.connection2

interface ConnectionTypeListener {
    fun connectionWithType(aConnection:ConnectionManager, aType:ConnectionType, aTransId: String)
    fun disConnectedWithType(aConnection:ConnectionManager, aType:ConnectionType, aTransId: String)
}
