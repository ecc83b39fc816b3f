/*
 * Singleton zero-argument action whose invocation has no effect at all.
 */
package app.drive4

private object NoOpAction : Function0<Unit> {
    override fun invoke() {
    }
}
