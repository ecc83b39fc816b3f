/*
 * Private singleton lambda whose invoke body is empty, acting as a no-op.
 */
package renbeza.button

private object EmptyActionC: () -> Unit {
    override fun invoke() {}
}
