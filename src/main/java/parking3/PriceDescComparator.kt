/*
 * Orders season items by price, highest first; equal prices compare as zero.
 */
package parking3

@JvmField val PriceDescComparator = compareByDescending<ParkingLot.SeasonItem>(ParkingLot.SeasonItem::price)
