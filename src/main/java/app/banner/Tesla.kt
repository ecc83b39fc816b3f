/*
 * Checks a car response's link and manufacturer id, and reads whether the ENABLE_TESLA feature
 * flag lookup succeeds.
 */
package app.banner

import api.response.CarResp
import app.lab.FeatureFlag
import app.lab2.FeatureFlagProvider
import app.lab2.isSuccess

/**
 * A null link counts as not linked.
 */
fun CarResp.isLinkedTesla(): Boolean = this.link?.linked == true

suspend fun isOnTesla(featureFlagManager: FeatureFlagProvider): Boolean {
    // Any throwable from the lookup reads as disabled.
    return try {
        featureFlagManager.getFeatureFlag(FeatureFlag.ENABLE_TESLA).isSuccess()
    } catch (e: Throwable) {
        false
    }
}

fun CarResp.isTesla() = model?.manufacturer?.id == 30L
