/*
 * Base for route matchers; the default match throws, so subclasses must override it.
 */
package app.mapmatch

import app.gps.GpsData
import app.navi.matching.RouteMatchingResult

open class MatchingProcessor {

    open fun match(aGpsData: GpsData): RouteMatchingResult? {
        throw NullPointerException()
    }
}
