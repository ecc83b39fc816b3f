/*
 * Declares the contract for reading category data as flows, looking up categories and popups by id
 * or code, recording agreement and shown popups, and refreshing each category group.
 */
package app.category

import category.CategorySection
import category.Category2
import category.Popup
import category.TabContent
import category.TabInfo
import kotlinx.coroutines.flow.Flow

interface CategoryManager {

    /**
     * Tab data comes from a function rather than a property, so callers obtain the Flow by calling
     * it.
     */
    fun tabCategories(): Flow<Map<TabInfo, TabContent>>
    val businessCategories: Flow<List<Category2>>
    val totalCategories: Flow<List<CategorySection>>

    fun setAgreed(productCode: String)

    suspend fun findCategoryById(id: Int): Category2?
    suspend fun filterCategoryByCode(code: String, checkAgreeStatus: Boolean = false): List<Category2>
    suspend fun filterRefreshedCategoryByCode(code: String, checkAgreeStatus: Boolean = false): List<Category2>

    suspend fun getPopup(categoryId: Int): Popup?
    fun markShownPopup(popup: Popup)

    suspend fun refreshBusinessCategories()
    suspend fun refreshTabCategories(): Unit
    suspend fun refreshTotalCategories(): Unit

    suspend fun verticalPopups(forceRefresh: Boolean = false): List<Popup>
    fun clearPopupShownRecord(): Unit
}
