/*
 * Maps parking advice responses to domain models, turning null lists into empty ones and type
 * strings into enum values.
 */
package mapper2

import app.parking9.AdviceDestinationResp
import app.poi.model.AdviceDestination

fun AdviceDestinationResp.toDomain() = AdviceDestination(
    items = items.map { it.toDomain() }
)

/**
 * type must match one of four strings exactly; any other value, including a case difference such
 * as "alter_parking", maps to UNKNOWN instead of failing.
 */
fun AdviceDestinationResp.AdviceDestinationItemResp.toDomain() =
    AdviceDestination.AdviceDestinationItem(
        poiList = poiList ?: emptyList(),
        reason = reason,
        type = when (type) {
            "ALTER_PARKING" -> AdviceDestination.AdviceDestinationItem.AdviceDestinationItemType.ALTER_PARKING
            "CHEAPER_PARKING" -> AdviceDestination.AdviceDestinationItem.AdviceDestinationItemType.CHEAPER_PARKING
            "NO_PARKING" -> AdviceDestination.AdviceDestinationItem.AdviceDestinationItemType.NO_PARKING
            "GUIDE_VALET" -> AdviceDestination.AdviceDestinationItem.AdviceDestinationItemType.GUIDE_VALET
            else -> AdviceDestination.AdviceDestinationItem.AdviceDestinationItemType.UNKNOWN
        },
        verticalPlaceList = verticalPlaceList?.map { it.toDomain() } ?: emptyList()
    )

/**
 * Called for each entry by the item mapper above; every field passes through unchanged, with no
 * defaults applied.
 */
fun AdviceDestinationResp.AdviceDestinationItemResp.VerticalPlace.toDomain() =
    AdviceDestination.AdviceDestinationItem.VerticalPlace(
        addr = addr,
        distance = distance,
        name = name,
        rnAddr = rnAddr,
        verticalCode = verticalCode,
        verticalId = verticalId,
        x = x,
        y = y
    )
