/*
 * Maps each of two job constants to a fixed integer code, 0 or 1.
 */
package app.geom

enum class ConnectionActorJob(val value:Int) {
    KNConnectionActorJob_Runnable(0),
    KNConnectionActorJob_Add(1)
}
