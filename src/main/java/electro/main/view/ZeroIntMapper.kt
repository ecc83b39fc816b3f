/*
 * Maps every Int input to 0, whatever value is passed in.
 */
package electro.main.view

private object ZeroIntMapper : Function1<Int, Int> {
    override fun invoke(value: Int): Int = 0
}
