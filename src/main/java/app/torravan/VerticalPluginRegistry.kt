/*
 * Singleton that holds vertical plugins, and its getter returns the backing list itself rather
 * than a copy.
 */
package app.torravan

object VerticalPluginRegistry {
    private val verticalPlugins = mutableListOf<VerticalPlugin>()

    val verticalPluginList: MutableList<VerticalPlugin>
        get() {
            return verticalPlugins
        }
}
