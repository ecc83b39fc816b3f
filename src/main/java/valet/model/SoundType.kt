package valet.model

/**
 * The sounds the valet screens ask the host app to play.
 */
enum class SoundType {
    Alarm,
    BrandSound,
    Caution,
    Shutter,
    Warning
}
