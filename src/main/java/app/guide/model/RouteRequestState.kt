/*
 * Kinds of pending route request, as plain constants with no numeric code.
 */
package app.guide.model

enum class RouteRequestState {
    NONE,
    STATE_REFRESH,
    STATE_REROUTE_WITH_OPTION,
    STATE_ADD_VIA,
    STATE_CANCEL_VIA,
    STATE_CANCEL_VIA_IF_ERROR
}
