/*
 * Suspending contract for switching lab features on or off and querying them. Every read method
 * takes a FetchStrategy that defaults to Cached, so callers get cached data unless they pass
 * Fresh.
 */
package app.lab2

import app.lab.LabDeprecatedMessage
import app.lab.LabFeature
import app.lab.LaboratoryInfo

interface LaboratoryManager {
    suspend fun setActive(key: LabFeature, isActive: Boolean)

    /**
     * @param key @[LabFeature]
     */
    suspend fun isActive(key: LabFeature, strategy: FetchStrategy = FetchStrategy.Cached): Boolean

    /**
     * @param key @[LabFeature]
     */
    suspend fun isContains(key: LabFeature, strategy: FetchStrategy = FetchStrategy.Cached): Boolean

    /**
     * Lab 정보 목록을 반환합니다.
     */
    suspend fun getLaboratoryInfoList(strategy: FetchStrategy = FetchStrategy.Cached): List<LaboratoryInfo>

    /**
     * tiara 용 Lab 정보 목록을 반환합니다.
     */
    suspend fun getLaboratoryInfoListForTiara(strategy: FetchStrategy = FetchStrategy.Cached): List<LaboratoryInfo>

    /**
     * The result is nullable, so callers must handle the case where no message is returned.
     */
    suspend fun getDeprecatedMessageIfNeeded(): LabDeprecatedMessage?
}
