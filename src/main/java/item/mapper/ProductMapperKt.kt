package item.mapper

import app.carinsurance.InUseItem
import app.lanrenia.InUseCalls

/**
 * Details keep only their values, in order; token is null when extraField is absent.
 */
fun InUseCalls.toItem() = InUseItem(
    id = id,
    title = title,
    status = status.toItem(),
    productCode = productCode,
    details = details.map { it.value },
    landingUrl = landingUrl,
    token = extraField?.token
)

fun InUseCalls.Status2.toItem() = InUseItem.Status2(
    name = name,
    iconUrl = iconUrl,
    inUse = inUse
)
