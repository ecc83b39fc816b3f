package parking

/**
 * The text labels of a parking-lot floor mesh: the area states hold the same objects that the mesh
 * decoder builds for the map's text layer.
 */
typealias ParkingOverlay = app.glrender.MapTextObject
