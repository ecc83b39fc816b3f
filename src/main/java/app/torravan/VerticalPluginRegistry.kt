package app.torravan

private val verticalPlugins = mutableListOf<VerticalPlugin>()

/**
 * Returns the backing list itself, not a copy; later changes show through.
 */
fun getVerticalPluginList(): List<VerticalPlugin> {
    return verticalPlugins
}
