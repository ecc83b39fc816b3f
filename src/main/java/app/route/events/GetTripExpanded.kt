/*
 * Event that carries a CompletableDeferred, so the sender can await a Boolean reply.
 */
package app.route.events

import kotlinx.coroutines.CompletableDeferred

data class GetTripExpanded(val deferred: CompletableDeferred<Boolean>) : HomeEvent, Event2
