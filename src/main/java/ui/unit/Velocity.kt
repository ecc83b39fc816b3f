package ui.unit

/**
 * Represents the velocity of an object by its magnitude ([x] / [y]) in pixels per second.
 *
 * @property x The magnitude of horizontal velocity in pixels per second.
 * @property y The magnitude of vertical velocity in pixels per second.
 */
@JvmInline
value class Velocity(
        @PublishedApi internal val packedValue: Long
)  {
    /**
     * Both components live in packedValue and are unpacked on every read; arithmetic operators
     * rebuild a new Velocity from them.
     */
    val x :Float get() = unpackFloat1(packedValue)

    val y  :Float get() = unpackFloat2(packedValue)

    /**
     * Copy this [Velocity] instance optionally overriding [x] or [y]
     */
    fun copy(x: Float = this.x, y: Float = this.y) = NPRoute.Velocity(x, y)

    /**
     * Calculates the sum of a velocity and another velocity.
     */
    operator fun plus(other: Velocity): Velocity = NPRoute.Velocity(x + other.x, y + other.y)

    /**
     * Calculates the difference between a velocity and another velocity.
     */
    operator fun minus(other: Velocity): Velocity = NPRoute.Velocity(x - other.x, y - other.y)

    /**
     * Divides the [x] and [y] values of a velocity by a scalar.
     */
    operator fun div(operand: Float): Velocity = NPRoute.Velocity(x / operand, y / operand)

    /**
     * Multiplies the [x] and [y] values of a velocity by a scalar.
     */
    operator fun times(operand: Float): Velocity = NPRoute.Velocity(x * operand, y * operand)

    /**
     * Calculates the remainder of [x] and [y] divided by a scalar value and
     * returns a [Velocity] of the [x] and [y] remainders.
     */
    operator fun rem(operand: Float): Velocity = NPRoute.Velocity(x % operand, y % operand)

    /**
     * Returns an inverse combination of [x] and [y] of a [Velocity].
     */
    operator fun unaryMinus(): Velocity = NPRoute.Velocity(-x, -y)

    /**
     * Prints e.g. "(1.5, -2.0) px/sec"; dividing by zero gives Infinity or NaN components rather
     * than throwing.
     */
    override fun toString(): String = "($x, $y) px/sec"

    companion object {
        /**
         * A velocity with zero magnitude.
         */
        val Zero  = NPRoute.Velocity(0f, 0f)
    }

    /**
     * component1 and component2 allow destructuring, as in val (vx, vy) = velocity.
     */
    operator fun component1(): Float = x

    operator fun component2(): Float = y
}
