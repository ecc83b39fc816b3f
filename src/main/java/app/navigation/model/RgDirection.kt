package app.navigation.model

import app.guidance.model.Direction

/**
 * Only prev may be null, so check it before comparing with curr.
 */
data class RgDirection(val prev: Direction?, val curr: Direction)
