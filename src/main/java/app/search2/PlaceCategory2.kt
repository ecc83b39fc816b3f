/*
 * Defines eighteen place-category constants, with no fields or behaviour.
 */
package app.search2

enum class PlaceCategory2 {
  /**
   * Declaration order fixes each constant's ordinal, so reordering changes ordinal values.
   */
  AUTO_REPAIR_SHOP, BANK, CAFE, CAR_WASH, COMMON, CONVENIENCE,
  EV_STATION, GAS_STATION, HOSPITAL, LANDMARK, LODGING,
  LPG_STATION, MART, PARKING_LOT, RESTAURANT, POST_OFFICE,
  PHARMACY, DEPT_STORE
}
