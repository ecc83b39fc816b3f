/*
 * Maps InUseCalls to InUseItem, with its status mapped by the Status mapper below.
 */
package item.mapper

import app.carinsurance.InUseItem
import app.lanrenia.InUseCalls

/**
 * Only each detail's value is kept, and token is null when extraField is null.
 */
fun InUseCalls.toItem() = InUseItem(
    id = id,
    title = title,
    status = status.toItem(),
    productCode = productCode,
    details = details.map { it.value },
    url = landingUrl,
    token = extraField?.token
)

fun InUseCalls.Status.toItem() = InUseItem.Status(
    name = name,
    iconUrl = iconUrl,
    inUse = inUse
)
