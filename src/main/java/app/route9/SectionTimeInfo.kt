/*
 * Holds a code, a section that can be changed within the module, and optional maps from names to
 * Calendar values.
 */
package app.route9

import app.geom.IntSection
import java.util.Calendar

class SectionTimeInfo(
    val code: Byte,
    aSection: IntSection,
    val timeInfos: List<Map<String, Calendar>>?
) {
    var section: IntSection = aSection
        internal set
}
