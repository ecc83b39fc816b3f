package app.navi.route

import java.io.Serializable

/**
 * Mutable, serializable four-value tuple printed as a parenthesized list.
 */
data class Quadruple<A, B, C, D>(var first: A, var second: B, var third: C, var fourth: D) : Serializable {
    override fun toString(): String = "($first, $second, $third, $fourth)"
}
