/*
 * Declares three plain constants that carry no data or methods.
 */
package app.home.route

enum class GuidanceEndMode {
    DEFAULT,
    FINISH_SCREEN,
    STOP_ROLLBACK
}
