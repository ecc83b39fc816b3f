package app.traffic

/**
 * The kind of traffic light (straight, left, pedestrian …), as the car map names it.
 */
typealias TrafficSignalType = app.cits.TrafficSignalType
