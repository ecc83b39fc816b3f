/*
 * Enumerates pointer input origins: normal, touch, or unknown.
 */
package app.map.model3

enum class PointerSource {
    NORMAL, TOUCH, UNKNOWN
}
