/*
 * Function object that runs the wrapped action each time it is invoked.
 */
package app.tabs

class ActionLambda(private val action: () -> Unit) : () -> Unit {
    override fun invoke() { action() }
}
