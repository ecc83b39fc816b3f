/*
 * Declares startup data access: nullable and non-null startup fetches, front popup and cached
 * splash reads, and cache clearing.
 */
package app.data.api

import app.carinfo.model.StartUpInfo

interface StartUpRepository {

    suspend fun startUp(): StartUpInfo?
    suspend fun initStartUp(): StartUpInfo
    suspend fun getFrontPopup(): StartUpInfo.FrontPopup?

    fun getCachedSplash(): StartUpInfo.Splash?

    fun clearCacheData()
}
