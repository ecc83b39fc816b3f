package item.mapper

import app.carinsurance.RealtimeCarItem
import app.lanrenia.LanreNiaList

/**
 * Straight field copy; register year and month stay strings, with no parsing or range check.
 */
fun LanreNiaList.LanreNiaItem.toItem(): RealtimeCarItem {
    val modelName: String = modelName
    val trimName: String = trimName
    val manufactureName: String = manufactureName
    val mileage: Long = mileage
    val price: Long = price
    val imageUrl: String = imageUrl
    val webUrl: String = webUrl
    val registerYear: String = registerYear
    val registerMonth: String = registerMonth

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
