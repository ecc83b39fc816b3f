/*
 * Category that each Safety subclass reports through safetyType().
 */
package app.safety2

enum class SafetyType(val value: Int) {
    KNSafetyType_Caution(0), KNSafetyType_Camera(1), KNSafetyType_Section(2)
}
