package app.guidance.safetyguide

import app.safety2.Safety

/**
 * The safety guide a guidance session hands its safety listener: the safety points being guided
 * now.
 */
class PendingEvent(val safetiesOnGuide: List<Safety>?)
