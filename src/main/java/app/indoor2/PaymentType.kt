/*
 * Two payment kinds, each carrying an integer code.
 */
package app.indoor2

enum class PaymentType(val value: Int) {
    FULL(1),
    ELECTRONIC(2),
}
