package image

import app.guidance.image.PinBase

/** The drive markers' base is the trip pin base: trip, npLocation and displayDistFromS. */
typealias ImageMarkerBase = PinBase
