/*
 * Returns the first advice item whose type matches, or null when none does.
 */
package app.poi.model

fun AdviceDestination.getOrNull(type: AdviceDestination.AdviceDestinationItem.AdviceDestinationItemType) : AdviceDestination.AdviceDestinationItem?{
    return items.firstOrNull {
        it.type == type
    }
}
