/*
 * Orders provider entries by measurementUpdateSystemTime ascending, so the most recently updated
 * entry sorts last.
 */
package filter

import dalrator.core.IndoorLocation

class ProviderTimeComparator: Comparator<Pair<String,IndoorLocation>> { override fun compare(one: Pair<String,IndoorLocation>, other: Pair<String,IndoorLocation>) : Int {return compareValues(one.second.measurementUpdateSystemTime, other.second.measurementUpdateSystemTime)} }
