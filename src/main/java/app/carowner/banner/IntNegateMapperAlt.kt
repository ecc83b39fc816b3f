/*
 * Returns the negated Int. SlideInOutTransition uses it as the exit offset.
 */
package app.carowner.banner

internal object IntNegateMapperAlt : Function1<Int, Int> {
    override fun invoke(value: Int): Int = -value
}
