/*
 * Wraps a map move-start event from the camera package in a loggable HomeEvent.
 */
package app.route.events

import map.camera.MapEvent

data class MapMoveStarted(val mapEvent: MapEvent.MapMoveStartEvent) : HomeEvent, Loggable
