/*
 * Loads home and work destinations into the shared template data, either fetched through two use
 * cases or read from a cache, and serves indexed lookups over that list; isLoading is set before
 * the fetch and cleared on the main dispatcher just before the callback.
 */
package app.drive

import app.autodrive.HomePoiUseCase
import app.autodrive.MyHomeMyWorkCacheUseCase
import app.autodrive.WorkPoiLoader
import app.navigation.model2.Destination
import app.template.MyHomeMyWorkTemplateData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MyHomeMyWorkViewModel(
    val templateData: MyHomeMyWorkTemplateData,
    private val getMyHomeUseCase: HomePoiUseCase,
    private val getMyWorkUseCase: WorkPoiLoader,
    private val getMyHomeMyWorkListCacheUseCase: MyHomeMyWorkCacheUseCase
) : BaseViewModel() {

    fun getMyHomeMyWork(complete: () -> Unit) {
        templateData.isLoading = true
        launch {
            val list = arrayListOf<Destination>()
            // Home is queried before work, so when both succeed home is at index 0 and work at 1;
            // a failed or null result is skipped silently.
            val homeResult: Result<Destination?> = getMyHomeUseCase.invoke()
            if (homeResult.isSuccess) {
                homeResult.getOrNull()?.let {
                    list.add(it)
                }
            }
            val workResult: Result<Destination?> = getMyWorkUseCase.invoke()
            if (workResult.isSuccess) {
                workResult.getOrNull()?.let {
                    list.add(it)
                }
            }
            // When nothing was found, the earlier list, possibly from the cache, is kept rather
            // than cleared.
            if (list.size > 0) {
                templateData.myHomeMyWorkList = list.toList()
            }
            withContext(Dispatchers.Main.immediate) {
                templateData.isLoading = false
                complete.invoke()
            }
        }
    }

    fun getMyHomeMyWorkCache() {
        templateData.myHomeMyWorkList = getMyHomeMyWorkListCacheUseCase.invoke()
    }

    fun getMyHomeMyWorkItem(index: Int): Destination? {
        // Returns null only when no list is set; an index outside the list throws.
        return templateData.myHomeMyWorkList?.get(index)
    }

    fun isExistMyHomeMyWorkList() = templateData.myHomeMyWorkList != null
}
