/*
 * Lists POI filter kinds, each with an integer priority; values sit in bands (90s, 100s, 200,
 * 400s, 500s), with DEFAULT at 999.
 */
package app.poi.model

enum class PoiFilterType(val priority: Int) {
    TPARKING_PASS(91),
    TPARKING_TICKET(92),
    TPARKING_ELECTRONIC(93),
    TPARKING_LOT(94),
    LOWEST_PRICE_IN20(101),
    LOWEST_PRICE(102),
    LOWEST_PRICE_BY_WALK_FIRST(103),
    LOWEST_PRICE_BY_WALK_SECOND(104),
    NEAREST(201),
    ELECTRIC_RAPID_AVAILABLE(401),
    ELECTRIC_CHARGER_TOTAL(402),
    CAR_WASH(501),
    SELF(502),
    CAR_MAINT(503),
    CVS(504),
    OPEN_24(505),
    PUBLIC_PARKINGLOT(503),
    DEFAULT(999);
}
