/*
 * Data event carrying the NppPoi that is passed as the share goal.
 */
package app.route.events

import app.route2.NppPoi

data class OnClickTripShare(val goalPoi: NppPoi): HomeEvent, Event2
