/*
 * Maps the SDK initialization steps, from map manager to connection code, to codes 0 to 4.
 */
package app.car3

enum class SdkInitStepState(val value: Int) {
    KNSDKInitStepState_MapManager(0),
    KNSDKInitStepState_NetworkLinkManager(1),
    KNSDKInitStepState_GPSManager(2),
    KNSDKInitStepState_ReverseGeoCode(3),
    KNSDKInitStepState_ConnectionCode(4)
}
