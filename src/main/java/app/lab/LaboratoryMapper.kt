/*
 * Converts lab feature responses into domain LaboratoryInfo objects.
 */
package app.lab

import app.lab2.remoteControlFormatter

/**
 * An entry is dropped when LabFeature.getFeature returns null for its key and custom item.
 */
fun List<LaboratoryInfoResponse>.toDomainList() = mapNotNull { response ->
  LabFeature.getFeature(response.key, response.userCustomItem)
    ?.let { key ->
      LaboratoryInfo(
        key = key,
        disable = response.disable,
        appVersion = response.version,
        osVersion = response.os,
        startDate = try {
          // A null date makes !! throw, and the catch turns that, or any other throwable from
          // parse, into a null date. The end date is handled the same way.
          remoteControlFormatter.parse(response.startDate!!)
        } catch (e: Throwable) {
          null
        },
        endDate = try {
          remoteControlFormatter.parse(response.endDate!!)
        } catch (e: Throwable) {
          null
        },
        userCustomItem = response.userCustomItem,
      )
    }
}
