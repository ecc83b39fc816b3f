/*
 * Maps SDK init state between InitState and SdkInitState by value; a value with no counterpart
 * becomes NotInitialized.
 */
package app.mapper2

import app.guide.model.InitState
import app.car3.SdkInitState as KNSDKInitState

fun InitState.toKNSDKInitState(): KNSDKInitState {
    return KNSDKInitState.values().firstOrNull { this.value == it.value }
        ?: KNSDKInitState.KNSDKInitState_NotInitialized
}

fun KNSDKInitState.toNPSDKInitState(): InitState {
    return InitState.values().firstOrNull { this.value == it.value }
        ?: InitState.InitStateNotInitialized
}
