/*
 * Returns its Int unchanged. SlideInOutTransition uses it as the entering offset.
 */
package app.carowner.banner

internal object IntIdentityMapperAlt : Function1<Int, Int> {
    override fun invoke(value: Int): Int = value
}
