package camera

import app.geom.FloatPoint

/** The screen point (as fractions of width and height) the map camera centres on: a FloatPoint. */
typealias ScreenAnchor = FloatPoint
