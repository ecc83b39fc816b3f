package guide

/** The drive's guidance events: one enum, app.guidance.model.GuideState. */
typealias GuideState = app.guidance.model.GuideState
