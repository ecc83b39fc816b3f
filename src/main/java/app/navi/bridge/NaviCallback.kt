/*
 * Loading, shutdown and retry callbacks; NaviHostBridge.LoadingCallback implements them.
 */
package app.navi.bridge

interface NaviCallback {
    fun handleRetryYugoDisableAction(): Boolean
    fun hideLoadingView()
    fun showLoadingView()
    fun shutdown()
    fun stopRoute()
}
