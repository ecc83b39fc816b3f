/*
 * Lifecycle states of map setup, from before initialization through failure or destruction.
 */
package app.kakaomap

enum class MapInitState {
    BEFORE_INITIALIZED,
    INITIALIZED,
    RE_INITIALIZED,
    INITIALIZE_FAIL,
    DESTROYED,
}
