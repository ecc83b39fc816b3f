/*
 * Lookup outcome: Success wraps a FeatureFlagInfo, and Failure is one stateless object.
 */
package app.lab2

import app.lab.FeatureFlagInfo

sealed class FeatureResult {
    data class Success(val value: FeatureFlagInfo): FeatureResult()

    object Failure: FeatureResult()
}
