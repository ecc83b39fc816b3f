package app.geocode

import app.error2.ErrorDetails
import app.pass.zone.ZoneParser

/** Receives a reverse-geocode lookup: an error, or the zones of the mesh cell (null when none). */
typealias ReverseGeocodeCallback = (ErrorDetails?, ZoneParser?) -> Unit
