/*
 * Pairs an initial value and a target value of the same type as a StateLike.
 */
package app.state4

data class TargetState<T>(
    val initial: T,
    val target: T
) : StateLike
