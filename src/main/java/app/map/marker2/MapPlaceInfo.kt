package app.map.marker2

typealias MapPlaceInfo = map.model.MapPlaceInfo
