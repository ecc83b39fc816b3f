/*
 * Route flag bits, each a distinct power of two so they combine by OR.
 */
package app.error2

enum class RpFlagType(val value: Byte) {
    KNPOIRPFlagType_Right(1),
    KNPOIRPFlagType_ExpWay(2),
    KNPOIRPFlagType_MP(4),
    KNPOIRPFlagType_Facility(8)
}
