/*
 * Callback through which a CitsGuidanceManager delivers an updated GuideLocation.
 */
package guidance

import guide.location.GuideLocation

interface LocationGuideListener {
    fun guidanceDidUpdateLocation(aGuidance: CitsGuidanceManager, aLocationGuide: GuideLocation)
}
