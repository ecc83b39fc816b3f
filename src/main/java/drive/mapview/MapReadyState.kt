/*
 * States a map binding moves through: pending, bound or failed.
 */
package drive.mapview

enum class MapReadyState {
    BEFORE_INITIALIZED,
    INITIALIZED,
    FAILED,
}
