/*
 * Turns feature-flag responses into domain objects, dropping entries with unknown keys and parsing
 * the date strings.
 */
package app.lab

import app.lab2.remoteControlFormatter

internal fun FeatureFlagInfoResponse.toDomain(): FeatureFlagInfo {
    return FeatureFlagInfo(
        key = FeatureFlag.from(key)!!,
        disable = disable,
        appVersion = appVersion,
        osVersion = osVersion,
        startDate = runCatching { remoteControlFormatter.parse(startDate!!) }.getOrNull(),
        endDate = runCatching { remoteControlFormatter.parse(endDate!!) }.getOrNull(),
        userCustomItem = userCustomItem
    )
}

internal fun List<FeatureFlagInfoResponse>.toDomainList(): List<FeatureFlagInfo> =
    filter { FeatureFlag.from(it.key) != null }.map { it.toDomain() }
