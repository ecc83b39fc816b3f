package traffic

import app.guide.model.NPTrafficState

/** A section's traffic state, as the guidance model gives it. */
typealias TrafficState = NPTrafficState
