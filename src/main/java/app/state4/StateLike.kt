package app.state4

/**
 * Marks the values that a transition moves between: an event or an initial and target pair.
 */
interface StateLike
