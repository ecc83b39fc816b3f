/*
 * Singleton that holds service plugins, and callers add to and read the same backing list.
 */
package app.torravan

object ServicePluginRegistry {
    private val servicePlugins = mutableListOf<ServicePlugin>()

    val otherServicePluginList: MutableList<ServicePlugin>
        get() {
            return servicePlugins
        }
}
