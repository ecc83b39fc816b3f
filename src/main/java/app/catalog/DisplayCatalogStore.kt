/*
 * Keeps the catalog's display, business, home, my-car and travel categories, the total section
 * categories, tab info and vertical popup data as mutable properties. Each one is delegated to
 * storage() with an empty collection as its default, and the constructor hands its key-value
 * storage, converter factory and AES cipher to ObjectStorage.
 */
package app.catalog

import com.kakao.t.library.catalog.data.model.DisplayCategoryDto
import com.kakao.t.library.catalog.data.model.SectionCategoryDto
import com.kakao.t.library.catalog.data.model.TabInfoDto
import com.kakao.t.library.catalog.data.model.VerticalPopupDto
import app.crypto.AesCipher
import storage.KeyValueStorage
import storage.ObjectStorage
import storage.converter.ObjectConverterFactory

class DisplayCatalogStore(
    storage: KeyValueStorage,
    objectConverterFactory: ObjectConverterFactory,
    encryptor: AesCipher,
) : ObjectStorage(storage, objectConverterFactory, encryptor) {

    var displayCategory: List<DisplayCategoryDto> by storage(defaultValue = emptyList())

    var displayBusinessCategory: List<DisplayCategoryDto> by storage(defaultValue = emptyList())

    var displayTotalCategories: List<SectionCategoryDto> by storage(defaultValue = emptyList())

    var verticalPopupList: List<VerticalPopupDto> by storage(defaultValue = emptyList())

    /**
     * Unlike the list entries, this one is a map from Int keys to String values, defaulting to an
     * empty map.
     */
    var verticalShownPopup: Map<Int, String> by storage(defaultValue = emptyMap())

    var displayTabInfo: List<TabInfoDto> by storage(defaultValue = emptyList())

    var displayCategoryHome: List<DisplayCategoryDto> by storage(defaultValue = emptyList())

    var displayCategoryMyCar: List<DisplayCategoryDto> by storage(defaultValue = emptyList())

    var displayCategoryTravel: List<SectionCategoryDto> by storage(defaultValue = emptyList())

}
