package app.poi.model

/** A distance in metres, as the POI details hold it (distanceFromCurrent is an Int). */
typealias LocalDistance = Int
