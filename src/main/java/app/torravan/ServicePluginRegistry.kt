package app.torravan

private val servicePlugins = mutableListOf<ServicePlugin>()

/**
 * Returns the backing list itself, not a copy; later changes show through.
 */
fun getOtherServicePluginList(): List<ServicePlugin> {
    return servicePlugins
}
