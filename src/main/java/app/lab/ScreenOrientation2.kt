/*
 * Maps codes 0, 1 and 2 to sensor, portrait and landscape orientation settings.
 */
package app.lab

enum class ScreenOrientation2(val value: Int) {
    SettingScreenOrientation_Sensor(0),
    SettingScreenOrientation_Portrait(1),
    SettingScreenOrientation_LandScape(2);
    
    companion object {
        @JvmStatic
        public fun from(value: Int): ScreenOrientation2 {
            // Unlike ConnectorType2.from, this throws NoSuchElementException rather than returning
            // null for an unknown code.
            return values().first { it.value == value }
        }
    }
}
