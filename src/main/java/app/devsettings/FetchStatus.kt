/*
 * Three states a fetch can report: COMPLETE, FAIL, or IDLE.
 */
package app.devsettings

enum class FetchStatus {
    COMPLETE,
    FAIL,
    IDLE,
}
