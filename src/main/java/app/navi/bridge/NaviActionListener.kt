/*
 * Declares user-action hooks: ignoreRei, truck settings, retry, shutdown, route stop.
 */
package app.navi.bridge

interface NaviActionListener {
    fun ignoreRei()
    fun navigateToTruckSetting()
    fun retry()
    fun shutdown()
    fun stopRoute()
}
