package app.lab

import app.lab2.remoteControlFormatter

/**
 * Throws NullPointerException when key matches no FeatureFlag, so callers must filter unknown keys
 * first. A missing or unparseable start or end date becomes null.
 */
internal fun FeatureFlagInfoResponse.toDomain(): FeatureFlagInfo {
    return FeatureFlagInfo(
        key = FeatureFlag.from(key)!!,
        disabled = disable,
        supportingVersionsForAndroid = appVersion,
        supportingVersionsForIos = osVersion,
        start = runCatching { remoteControlFormatter.parse(startDate!!) }.getOrNull(),
        end = runCatching { remoteControlFormatter.parse(endDate!!) }.getOrNull(),
        usingItemResponse = userCustomItem
    )
}

internal fun List<FeatureFlagInfoResponse>.toDomainList(): List<FeatureFlagInfo> =
    filter { FeatureFlag.from(it.key) != null }.map { it.toDomain() }
