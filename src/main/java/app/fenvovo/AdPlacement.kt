/*
 * Maps each ad slot to a sandbox client ID and a release client ID; getClientId chooses between
 * the two using NativeAdManager.isDevMode().
 */
package app.fenvovo

enum class AdPlacement(
    private val sandboxId: String,
    private val releaseId: String
) {
    HOME("<HOME_SANDBOX_CLIENT_ID>", "<HOME_RELEASE_CLIENT_ID>"),
    MORE("<MORE_SANDBOX_CLIENT_ID>", "<MORE_RELEASE_CLIENT_ID>"),
    MORE_CAR_SETTING("<MORE_CAR_SETTING_SANDBOX_CLIENT_ID>", "<MORE_CAR_SETTING_RELEASE_CLIENT_ID>"),
    MORE_MAP_SETTING("<MORE_MAP_SETTING_SANDBOX_CLIENT_ID>", "<MORE_MAP_SETTING_RELEASE_CLIENT_ID>"),
    MORE_ROUTE_SETTING("<MORE_ROUTE_SETTING_SANDBOX_CLIENT_ID>", "<MORE_ROUTE_SETTING_RELEASE_CLIENT_ID>"),
    SEARCH_HISTORY("<SEARCH_HISTORY_SANDBOX_CLIENT_ID>", "<SEARCH_HISTORY_RELEASE_CLIENT_ID>"),
    MY_PLACE("<MY_PLACE_SANDBOX_CLIENT_ID>", "<MY_PLACE_RELEASE_CLIENT_ID>"),
    CAR_OWNER("<CAR_OWNER_SANDBOX_CLIENT_ID>", "<CAR_OWNER_RELEASE_CLIENT_ID>");

    companion object {
        fun getClientId(type: AdPlacement): String {
            // Each call builds a map over all the constants and then looks up type, so getValue
            // always finds the key. For example, in dev mode getClientId(HOME) returns HOME's
            // sandboxId, and otherwise it returns HOME's releaseId.
            return if (NativeAdManager.isDevMode()) {
                values().associateWith { it.sandboxId }
            } else {
                values().associateWith { it.releaseId }
            }.getValue(type)
        }
    }
}
