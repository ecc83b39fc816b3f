/*
 * Sealed set of navigation targets; only the bridge variant carries data, a page type.
 */
package app.checkpoint

sealed class SearchDestination {
    data class BridgeDestination(val pageType: PageType) : SearchDestination()
    object ReloadDestination : SearchDestination()
    object ClearDestination : SearchDestination()
    object DismissDestination : SearchDestination()
}
