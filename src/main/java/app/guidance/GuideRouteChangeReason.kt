package app.guidance

/**
 * The guidance engine's reason for a route change, under the name the drive bridge imports.
 */
typealias GuideRouteChangeReason = guidance.GuideRouteChangeReason
