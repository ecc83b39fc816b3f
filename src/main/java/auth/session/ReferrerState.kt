/*
 * Tracks a referrer lookup as still pending, found absent, or succeeded with a type.
 */
package auth.session

import teltevio.referrer.ReferrerType

sealed class ReferrerState {
    object Pending : ReferrerState()

    object Absent : ReferrerState()

    data class Success(val referrerType: ReferrerType) : ReferrerState()
}
