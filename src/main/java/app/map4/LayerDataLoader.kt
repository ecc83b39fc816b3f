/*
 * Reloads map layers from the main database for the items pending in the active store's five
 * queries, then hands the results to the callback and empties those queries. A load first evicts
 * matching cached groups and picks a text table by map language. It then splits items by priority
 * 1 and 2 between two loader calls and builds a two-slot result list.
 */
package app.map4

import app.car3.LanguageType
import app.map.overlay2.MapConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

internal class LayerDataLoader(
    private val callback: (ArrayList<ArrayList<*>>) -> Unit // 结果回调
) {
    /**
     * All work runs in the given scope's coroutine context, so the caller's dispatcher is used.
     */
    suspend fun load(_scope: CoroutineScope) {
        _scope.coroutineContext.let { coroutineScope ->

            withContext(coroutineScope) {
                val geoList = MapRepository.activeStore.geoQuery?.getAllValues() ?: emptyList()
                val routeList = MapRepository.activeStore.routeQuery?.getAllValues() ?: emptyList()
                val trafficList =
                    MapRepository.activeStore.trafficQuery?.getAllValues() ?: emptyList()
                val cityList = MapRepository.activeStore.cityQuery?.getAllValues() ?: emptyList()
                val searchList = MapRepository.activeStore.searchQuery?.getAllValues() ?: emptyList()
                // Evicts cached groups keyed by each pending item's field, so stale groups are not
                // reused after the reload.
                searchList.forEach {
                    SqliteMapCache.groupsByKeyB.remove(it.level)
                    SqliteMapCache.groupsByKeyE.remove(it.level)
                }

                geoList.forEach {
                    SqliteMapCache.groupsByKeyA.remove(it.column)
                }

                routeList.forEach { SqliteMapCache.groupsByKeyC.remove(it.zoom) }
                trafficList.forEach {
                    SqliteMapCache.groupsByKeyD.remove(it.minZoom)
                }

                // Only Korean picks text_ko; every other language falls back to text_en.
                val lang = when (MapConfig.language) {
                    LanguageType.KNLanguageType_KOREAN -> "text_ko"
                    else -> "text_en"
                }
                val tables =
                    arrayOf("geometry", lang, "poi_icon", "traffic", "parking")
                // Priority-1 items of each query go to loadLayers and priority-2 items to
                // loadLayersAlt; items with any other priority value are in neither call.
                val route_data = SqliteMapCache.mainDbHelper?.loadLayers(
                    tables,
                    geoList.filter { it.priority == 1 },
                    cityList.filter { it.priority == 1 },
                    routeList.filter { it.priority == 1 },
                    trafficList.filter { it.priority == 1 },
                    searchList.filter { it.priority == 1 })
                val main_data = SqliteMapCache.mainDbHelper?.loadLayersAlt(
                    tables,
                    geoList.filter { it.priority == 2 },
                    cityList.filter { it.priority == 2 },
                    routeList.filter { it.priority == 2 },
                    trafficList.filter { it.priority == 2 },
                    searchList.filter { it.priority == 2 })
                // The callback receives an empty list only when both results are null or empty.
                if ((route_data == null || route_data.isEmpty()) && (main_data == null || main_data.isEmpty())) {
                    callback(arrayListOf())
                } else {
                    // Otherwise the list always has two slots: index 0 for the priority-1 result
                    // and index 1 for the priority-2 one, with an empty list filling a missing
                    // side.
                    val list = arrayListOf<ArrayList<*>>()
                    if (route_data != null && route_data.isNotEmpty()) {
                        list.add(route_data)
                    } else {
                        list.add(arrayListOf<Any>())
                    }
                    if (main_data != null && main_data.isNotEmpty()) {
                        list.add(main_data)
                    } else {
                        list.add(arrayListOf<Any>())
                    }
                    callback(list)
                }
                // Queries are cleared after the callback returns, so the pending items are
                // consumed once per load.
                MapRepository.activeStore.geoQuery?.clear()
                MapRepository.activeStore.routeQuery?.clear()
                MapRepository.activeStore.trafficQuery?.clear()
                MapRepository.activeStore.cityQuery?.clear()
                MapRepository.activeStore.searchQuery?.clear()
            }
        }
    }
}
