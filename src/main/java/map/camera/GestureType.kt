package map.camera

/** The gesture enum under the name some callers import. */
typealias GestureType = GestureType2
