package parking

/**
 * The text labels of a parking-lot floor mesh: the area states hold the label keys (rank and
 * per-language text objects) that the mesh decoders build.
 */
typealias ParkingOverlay = parking2.SortKey
