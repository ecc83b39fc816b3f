/*
 * Maps each of two job constants to a fixed integer code, 0 or 1.
 */
package app.geom

enum class GuidanceActorJob(val value:Int) {
    KNGuidanceActorJob_Runnable(0),
    KNGuidanceActorJob_Add(1)
}
