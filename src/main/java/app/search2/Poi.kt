package app.search2

/**
 * A place of a search or trend list: the PoiV3 model.
 */
typealias Poi = PoiV3
