package app.kn

/**
 * The engine-side safety that app.safety's safeties wrap (isSameToSafety, isOnStraightWay).
 */
typealias KNSafety2 = app.safety2.Safety
