/*
 * Carries a safety point plus a limit, a violation flag and a variable-limit flag, which default
 * to 0 and false.
 */
package app.safety

import app.guide.model.SafetyCode
import app.kn.KNSafety2
import app.navigation6.NPLocation

open class LimitedSafety(
    override val location: NPLocation,
    override val code: SafetyCode,
    override val knSafety: KNSafety2,
    val limit: Int = 0,
    val violation: Boolean = false,
    val isVariableLimit: Boolean = false
) : Safety()
