package app.listener2

/** The repository's per-view load listeners are the views' state handlers. */
typealias LoadListener = StateHandler
