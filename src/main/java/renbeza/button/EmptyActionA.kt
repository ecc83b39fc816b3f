/*
 * File-private singleton function value; invoking it does nothing and returns Unit.
 */
package renbeza.button

private object EmptyActionA: () -> Unit {
    override fun invoke() {}
}
