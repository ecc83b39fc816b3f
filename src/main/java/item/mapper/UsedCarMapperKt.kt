/*
 * Converts a used car listing entry into a RealtimeCarItem.
 */
package item.mapper

import app.carinsurance.RealtimeCarItem
import app.lanrenia.LanreNiaList

/**
 * Straight field copy; register year and month are copied as numbers, with no range check.
 */
fun LanreNiaList.LanreNiaItem.toItem(): RealtimeCarItem {
    // These typed locals add no conversion, so each value reaches the item unchanged.
    val modelName: String = modelName
    val trimName: String = trimName
    val manufactureName: String = manufactureName
    val mileage: Int = mileage
    val price: Long = price
    val imageUrl: String = imageUrl
    val webUrl: String = webUrl
    val registerYear: Int = registerYear
    val registerMonth: Int = registerMonth

    // Named arguments keep same-typed values such as modelName and trimName from being swapped if
    // the parameters of RealtimeCarItem are reordered.
    return RealtimeCarItem(
        modelName = modelName,
        trimName = trimName,
        manufactureName = manufactureName,
        mileage = mileage,
        price = price,
        imageUrl = imageUrl,
        webUrl = webUrl,
        registerYear = registerYear,
        registerMonth = registerMonth,
    )
}
