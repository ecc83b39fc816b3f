/*
 * Combines a start and an end location into a pair, leaving both values unchanged, nulls included.
 */
package drive.viewmodel

import app.navigation6.NPLocation

class LocationPairFunction : suspend (NPLocation?, NPLocation?) -> Pair<NPLocation?, NPLocation?> {
    override suspend fun invoke(
        start: NPLocation?,
        end: NPLocation?
    ): Pair<NPLocation?, NPLocation?> {
        return start to end
    }
}
