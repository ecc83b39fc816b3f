/*
 * Two states the double-star markup parser alternates between on each marker.
 */
package compose.extension

enum class MarkerState {
    OPEN, CLOSE
}
