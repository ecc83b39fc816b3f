/*
 * An overlay item subclass with no state or behavior of its own.
 */
package app.bradavex

class TrafficOverlayEmpty : TrafficOverlayItem()
