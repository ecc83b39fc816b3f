/*
 * Maps the states not initialized, initializing and initialized to codes 0 to 2.
 */
package app.car3

enum class SdkInitState(val value: Int) {
    KNSDKInitState_NotInitialized(0), KNSDKInitState_OnInitializing(1), KNSDKInitState_Initialized(
        2
    )
}
