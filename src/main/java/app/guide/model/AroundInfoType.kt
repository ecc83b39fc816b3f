/*
 * Kinds of nearby information, with Unknown at 0 and real kinds from 1.
 */
package app.guide.model

enum class AroundInfoType(val value: Int) {
    AroundInfoTypeUnknown(0),
    AroundInfoTypeOilStation(1),
    AroundInfoTypeCCTV(2)
}
