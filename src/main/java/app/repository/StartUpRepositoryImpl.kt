/*
 * Loads start-up settings from StartUpApi, keeps the last successful result in memory, and stores
 * only the first splash entry in LocalPreferences as Gson JSON. Every fetch goes through
 * fetchStartUp, which writes or clears the stored splash and prefetches its images before mapping
 * the whole response. startUp reuses the in-memory copy, while initStartUp always refetches
 * without keeping the result. getCachedSplash reads the stored splash back.
 */
package app.repository

import app.carinfo.model.StartUpInfo
import app.carowner.mapper.toDomainModel
import app.data.api.LocalPreferences
import app.data.api.StartUpRepository
import app.network.api.ImagePrefetcher
import app.network.api.StartUpApi
import api.response.StartUpResp
import com.google.gson.Gson
import timber.log.Timber
import java.util.Date

class StartUpRepositoryImpl(
    private val settingService: StartUpApi,
    private val workService: ImagePrefetcher,
    private val homePrefRepository : LocalPreferences
) : StartUpRepository {


    /**
     * 起動時に設定をcacheしておく
     */
    private var cachedStartUp: StartUpInfo? = null

    /***
     * StartUpのレスポンスをローカルにキャッシュします
     */
    private fun cacheSplash(startupResp: StartUpResp) {
        // Only the first splash entry is considered; a null or empty list leads to the stored
        // splash being cleared below.
        val splashResp = startupResp.splash?.firstOrNull()
        splashResp?.let { resp ->
            resp.toDomainModel()
        }.let { domainResp ->
            if (domainResp == null) {
                //スプラッシュがない場合はクリアしてreturn
                homePrefRepository.cachedSplash.set("")
                return
            }
            //Splashの有効期限をチェック
            //未来日付の場合か
            if (domainResp.endAt?.after(Date(System.currentTimeMillis())) == true) {
                // The response object is serialized, not the domain model, because
                // readCachedSplash parses it back as StartUpResp.SplashResp.
                val dtoJson = Gson().toJson(splashResp)
                homePrefRepository.cachedSplash.set(dtoJson)
                //画像を先読み
                prefetchSplashImages(domainResp)
            } else {
                homePrefRepository.cachedSplash.set("")
            }
        }
    }


    private suspend fun fetchStartUp():StartUpInfo {
        val info = settingService.startUp()
        // The splash is written to preferences before the response is mapped.
        cacheSplash(info)
        return info.toDomainModel().also {
            it.splash?.getOrNull(0)
        }
    }

    /**
     * キャッシュしたスプラッシュ情報を取得する
     */
    override fun getCachedSplash(): StartUpInfo.Splash? = readCachedSplash()

    private fun readCachedSplash(): StartUpInfo.Splash? {
        val stringResp = homePrefRepository.cachedSplash.get()
        // An empty stored string is how cacheSplash marks that there is no valid splash.
        return if (stringResp.isEmpty()) {
            return null
        } else {
            try {
                val dto = Gson().fromJson(stringResp, StartUpResp.SplashResp::class.java)
                dto.toDomainModel()
            } catch (e: Exception) {
                // Unparseable JSON is deleted so the next read does not fail again, and the caller
                // gets no splash.
                homePrefRepository.cachedSplash.delete()
                null
            }
        }
    }

    private fun prefetchSplashImages(splash: StartUpInfo.Splash) {
        workService.preFetchImagesOnPicasso(splash.customImageUrl, splash.logoImageUrl)
    }

    override fun clearCacheData() {
        // Resets only the in-memory copy; the splash stored in preferences stays.
        cachedStartUp= null
    }

    override suspend fun initStartUp(): StartUpInfo {
        return fetchStartUp()
    }

    override suspend fun startUp(): StartUpInfo? {
        //cacheを探して見つかればそのまま返す
        cachedStartUp?.run {
            return this
        }


        var result: StartUpInfo? = null
        try {
            result = fetchStartUp() //APIを呼び出す
            cachedStartUp = result
        } catch (e: Exception) {
            Timber.e(e, "startUp fail")
        }
        return result
    }

    override suspend fun getFrontPopup(): StartUpInfo.FrontPopup? {
        // Null when the fetch failed.
        return startUp()?.frontPopup
    }
}
