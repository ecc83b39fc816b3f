package vertical.common.compose

/**
 * Touch states: no touch, finger lifted, finger down.
 */
private enum class TouchState { Idle, ActionUp, ActionDown }
