package analytics

/** Leaving a charger's place detail with back. */
typealias PoiDetailBackEventMeta = app.tracking.screen.EvChargerDetailBackButton
