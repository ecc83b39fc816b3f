/*
 * False when either node's highwayRG is null; otherwise isSameToHighwayRG decides.
 */
package navigation.util

import app.guidance.model.HighwayNode

fun HighwayNode.isSameAsHighwayRG(highwayRG: HighwayNode?): Boolean {
    return this.highwayRG?.isSameToHighwayRG(highwayRG?.highwayRG ?: return false) ?: false
}
