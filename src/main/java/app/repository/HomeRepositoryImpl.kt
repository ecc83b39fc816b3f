/*
 * Loads home-screen map pins and favorite suggestions from the home API and keeps both in memory.
 * getHomePins reuses the stored pin result and otherwise goes through fetchHomePins to
 * requestHomePins, which maps the response into domain types. Favorite suggestions are requested
 * again only when the parameter string built from the recent destinations changes.
 */
package app.repository

import app.config.server.GeoPoint
import app.data.api.HomeSuggestApi
import app.home2.FavoriteSuggest
import app.home2.HomeVerticalPin
import app.network.api.HomePlaceApi
import app.place.RecentDestination
import timber.log.Timber
import java.util.concurrent.CancellationException

class HomeRepositoryImpl(
    private val homeService: HomePlaceApi,
) : HomeSuggestApi {
    // 핀 결과와 즐겨찾기 추천 결과 캐시 (추천은 요청 파라미터가 바뀔 때만 다시 조회)
    private var placePins: HomeVerticalPin? = null
    /**
     * Null until the first successful suggestion request, so even an empty destination list, which
     * gives an empty string, triggers one request.
     */
    private var lastFetchedFavParams: String? = null
    private var fetchedFav: List<FavoriteSuggest> = emptyList()

    // 실패 시 빈 결과를 반환하며, 그 결과는 캐시되지 않는다
    private suspend fun fetchHomePins(leftTop: GeoPoint, rightBottom: GeoPoint, center: GeoPoint): HomeVerticalPin {
        return try {
            requestHomePins(leftTop, rightBottom, center).also {
                placePins = it
            }
        } catch (ce: CancellationException) {
            // Rethrown before the general Throwable catch so that coroutine cancellation is not
            // turned into an empty result.
            throw ce
        } catch (t: Throwable) {
            t.printStackTrace()
            Timber.e(t)
            HomeVerticalPin(
                emptyList(),
                null,
                null
            )
        }
    }

    private suspend fun requestHomePins(leftTop: GeoPoint, rightBottom: GeoPoint, center: GeoPoint): HomeVerticalPin {
        val homeVerticalResponse = homeService.homePin(
            leftTop.latitude,
            leftTop.longitude,
            rightBottom.latitude,
            rightBottom.longitude,
            center.latitude,
            center.longitude
        )

        // Each response pin maps one to one; its tag is converted only when present and stays null
        // otherwise.
        val pins: List<HomeVerticalPin.Pin> = homeVerticalResponse.pins.map { pin ->
            HomeVerticalPin.Pin(
                open = pin.open,
                title = pin.title,
                description = pin.description,
                action = pin.action,
                point = GeoPoint(pin.point.lat, pin.point.lng),
                icon = HomeVerticalPin.Pin.Icon(
                    circle = pin.icon.circle,
                    pin = pin.icon.pin
                ),
                tag = pin.tag?.let {
                    HomeVerticalPin.Pin.Tag(
                        text = it.text,
                        color = it.color
                    )
                }
            )
        }

        // Banner and category stay null when the response omits them.
        val banner: HomeVerticalPin.Banner? = homeVerticalResponse.banner?.let {
            HomeVerticalPin.Banner(
                text = it.text,
                action = it.action
            )
        }

        val cat: HomeVerticalPin.Category? = homeVerticalResponse.category?.let {
            HomeVerticalPin.Category(
                code = it.code,
                action = it.action
            )
        }

        return HomeVerticalPin(
            pin = pins,
            banner = banner,
            category = cat
        )
    }

    override suspend fun getHomeFavoriteSuggestByRecentDestination(list: List<RecentDestination>): List<FavoriteSuggest> {
        // Each destination adds "lat,lng,key,poi|": key is the beehiveId when it is _home or
        // _work, else the id, and a null or empty poiId becomes -1. For example, a home entry at
        // 37.5,127.0 without poiId gives "37.5,127.0,_home,-1|".
        val paramCodeEach = list.joinToString("") {
            "${it.placeInfo.wgs84.latitude},${it.placeInfo.wgs84.longitude},${it.beehiveId.takeIf { it == "_home" || it == "_work" } ?: it.id},${it.placeInfo.poiId.takeIf { !it.isNullOrEmpty() } ?: -1}|"
        }
        if (paramCodeEach != lastFetchedFavParams) {
            // If this request throws, lastFetchedFavParams is left unchanged, so the same
            // parameters are requested again on the next call.
            val homeSuggestResultResponse = homeService.homeFavoriteSuggest(paramCodeEach)
            lastFetchedFavParams = paramCodeEach
            fetchedFav = homeSuggestResultResponse.map {
                FavoriteSuggest(
                    it.id,
                    it.message,
                    it.action
                )
            }
        }
        // Unchanged parameters return the list from the previous request without a network call.
        return fetchedFav
    }

    override suspend fun getHomePins(leftTop: GeoPoint, rightBottom: GeoPoint, center: GeoPoint): HomeVerticalPin {
        // Pins are fetched only once. After the first successful call, new bounds and center are
        // ignored. A call that fell back to the empty result is retried on the next call.
        return placePins ?: fetchHomePins(leftTop, rightBottom, center)
    }
}
