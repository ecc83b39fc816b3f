/*
 * Returns true only for a non-null route list with at least one route.
 */
package drive.viewmodel

import app.route2.NpRoute

class NonEmptyListChecker : suspend (List<NpRoute>?) -> Boolean {
    override suspend fun invoke(value: List<NpRoute>?): Boolean {
        return value?.isNotEmpty() == true
    }
}
