/*
 * Selects which directory DlcPathInfoProvider resolves a content id into.
 */
package dlc

enum class DlcType {
    SOUND,
    CAR_ICON
}
