/*
 * Direction of a simulation step: previous is 0, next is 1.
 */
package guidance

public enum class SimulAction(public val value: Int) {
    KNSimulAction_Previous(0),
    KNSimulAction_Next(1)
}
