package app.place3

/** The place of the composite (vertical) screens, under the name CompositeMyPlaceInfo and the bridges import. */
typealias PlaceInfo = place.info.VerticalPlaceInfo
