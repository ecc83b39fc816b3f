package app.guide

/**
 * A traffic light's signal, as the drive controller names it.
 */
typealias SignalState = app.cits.TrafficSignalState
