/*
 * Pairs remaining time and distance as text; toString labels it Distance.
 */
package app.route4

data class Distance2(
    val remainTime: String,
    val remainDistance: String,
) {
    override fun toString(): String =
        "Distance(remainTime=$remainTime, remainDistance=$remainDistance)"
}
