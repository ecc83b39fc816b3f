/*
 * Names resource kinds and gives each a distinct integer value, counting up from 0 for Unknown to
 * 8.
 */
package resource

enum class ResourceType(val value: Int) {
    KNResourceType_Unknown(0),
    KNResourceType_RGImageDay_Large(1),
    KNResourceType_RGImageNight_Large(2),
    KNResourceType_RGImageDay_Small(3),
    KNResourceType_RGImageNight_Small(4),
    KNResourceType_RGSoundMan(5),
    KNResourceType_RGSoundWoman(6),
    KNResourceType_RoadEventIcon(7),
    KNResourceType_SoundInfo(8)
}
