/*
 * Declares a single no-argument, no-result operation, inject(), for implementers.
 */
package di.modules2

interface ModuleInjector {
    fun inject()
}
