package app.navigation.guidance

/**
 * Told of a route simulation's progress by the simulated guidance.
 */
interface SimulationDelegate
