/*
 * Maps search request kinds to the string values all, address and place.
 */
package app.car3

enum class SearchRequestType(val value: String) {
    KNSearchReqType_1("all"),
    KNSearchReqType_2("address"),
    KNSearchReqType_3("place")
}
