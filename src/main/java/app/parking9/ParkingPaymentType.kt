/*
 * Payment kinds for parking, each carrying its display label in value.
 */
package app.parking9

enum class ParkingPaymentType(val value: String) {
    VALET("발레"),
    ELECTRONIC("예시모빌 충전"),
    PARKING("주차"),
    PARKING_TICKET("주차권"),
    PARKING_PASS("주차패스")
}
