/*
 * Kinds of map failure; initialization failure is the only value.
 */
package map.model

enum class MapError {
    INITIALIZE_FAIL,
}
