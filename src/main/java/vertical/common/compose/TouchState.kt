package vertical.common.compose

/**
 * Touch states: no touch, finger lifted, finger down.
 */
internal enum class TouchState { Idle, ActionUp, ActionDown }
