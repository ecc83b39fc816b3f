/*
 * Callbacks through which a CitsGuidanceManager reports nearby safety items and the current
 * pending safety-guide event; either may be null.
 */
package guidance

import app.guidance.safetyguide.PendingEvent
import app.safety2.Safety

public interface GuideUpdateListener {
    public fun guidanceDidUpdateAroundSafeties(aGuidance: CitsGuidanceManager, aSafeties: List<Safety>?)
    public fun guidanceDidUpdateSafetyGuide(aGuidance: CitsGuidanceManager, aSafetyGuide: PendingEvent?)
}
