/*
 * Defines the fixed set of lab features, each a singleton holding a storage key, resource ids for
 * its title, description and preview, a default state and an optional warning dialog. Both
 * Seasonal variants share a single key, so the key alone cannot tell Snow from Blossom. getFeature
 * resolves that case from a "type" entry in a caller-supplied map. The companion's lazily built
 * list is the registry that lookups search, in its declared order.
 */
package app.lab

import ui.ImageResources
import ui.StringResources

sealed class LabFeature {
    /**
     * This is what getFeature matches on, and find returns the first entry with an equal key.
     */
    abstract val key: String
    abstract val displayTitle: Int
    abstract val displayDesc: Int?
    abstract val preview: TitleContent?
    abstract val defaultOn: Boolean

    /**
     * Null means the feature shows no warning when it is turned on, as for FromClipboardText and
     * both seasonal variants.
     */
    abstract val warning: DialogType?

    data object ProfileCarIcon : LabFeature() {
        override val key = "drive_profile_car_icon"
        override val displayTitle = StringResources.lab_profile_car_icon_title
        override val displayDesc = StringResources.lab_profile_car_icon_desc
        override val preview = TitleContent.Image(
            ImageResources.img_280_lab_profile,
            StringResources.lab_profile_car_icon_preview_title,
            StringResources.lab_profile_car_icon_preview_desc,
        )
        override val defaultOn: Boolean = false
        override val warning = DialogType.BottomSheet(
            title = StringResources.lab_drive_lab_warning_title,
            desc = StringResources.lab_drive_lab_warning_msg
        )
    }

    data object Indoor : LabFeature() {
        override val key = "drive_indoor"
        override val displayTitle = StringResources.lab_indoor_title
        override val displayDesc = StringResources.lab_indoor_desc
        override val preview = TitleContent.Image(
            ImageResources.img_280_lab_indoor,
            StringResources.lab_indoor_preview_title,
            StringResources.lab_indoor_preview_desc,
        )
        override val defaultOn: Boolean = false

        /**
         * Indoor is the only feature that asks for the Bluetooth permission dialog; ProfileCarIcon
         * and FixedNorthDirection share the same bottom-sheet warning.
         */
        override val warning = DialogType.BluetoothPermission
    }

    data object FixedNorthDirection : LabFeature() {
        override val key = "drive_fixed_north_direction"
        override val displayTitle = StringResources.lab_fixed_north_direction_title
        override val displayDesc = StringResources.lab_fixed_north_direction_desc
        override val preview =
            TitleContent.Image(
                ImageResources.img_280_lab_north,
                StringResources.lab_fixed_north_direction_preview_title,
                StringResources.lab_fixed_north_direction_preview_desc,
            )
        override val defaultOn: Boolean = false

        override val warning = DialogType.BottomSheet(
            title = StringResources.lab_drive_lab_warning_title,
            desc = StringResources.lab_drive_lab_warning_msg
        )
    }

    data object FromClipboardText : LabFeature() {
        override val key = "drive_from_clipboard_text"
        override val displayTitle = StringResources.lab_fixed_drive_clipboard_text_title
        override val displayDesc = StringResources.lab_fixed_drive_clipboard_text_desc
        override val preview =
            TitleContent.Image(
                ImageResources.img_280_lab_clipboard,
                StringResources.lab_fixed_drive_clipboard_preview_title,
                StringResources.lab_fixed_drive_clipboard_preview_desc
            )
        override val defaultOn: Boolean = false
        override val warning = null
    }

    sealed class Seasonal : LabFeature() {
        /**
         * Both subtypes inherit this key, so it names the seasonal group, not a particular
         * variant.
         */
        override val key = "drive_seasonal"
        data object Snow : Seasonal() {
            override val displayTitle = StringResources.lab_snow_title
            override val displayDesc = StringResources.lab_snow_desc
            override val preview =
                TitleContent.Image(
                    ImageResources.img_280_lab_snow,
                    StringResources.lab_snow_preview_title,
                    StringResources.lab_snow_preview_desc
                )
            /**
             * The two seasonal variants are the only features that default to on.
             */
            override val defaultOn: Boolean = true
            override val warning = null
        }

        data object Blossom : Seasonal() {
            override val displayTitle = StringResources.lab_blossom_title
            override val displayDesc = StringResources.lab_blossom_desc
            override val preview =
                TitleContent.Image(
                    ImageResources.img_280_lab_cherry,
                    StringResources.lab_blossom_preview_title,
                    StringResources.lab_blossom_preview_desc
                )
            override val defaultOn: Boolean = true
            override val warning = null
        }

        /**
         * Matching ignores case because the input is uppercased first, so "snow" and "Snow" both
         * give Snow. A null or unknown type gives null, and the result never depends on which
         * Seasonal instance the call is made on.
         */
        fun from(type: String?) = when (type?.uppercase()) {
            "SNOW" -> Snow
            "BLOSSOM" -> Blossom
            else -> null
        }
    }

    companion object {
        /**
         * Order matters for lookups: Snow comes before Blossom, so the seasonal key always finds
         * Snow first, and getFeature then re-resolves the variant through from().
         */
        private val allFeatures by lazy {
            listOf(
                ProfileCarIcon,
                FixedNorthDirection,
                FromClipboardText,
                Indoor,
                Seasonal.Snow,
                Seasonal.Blossom
            )
        }

        internal val features: List<LabFeature> get() = allFeatures

        /**
         * userCustom is read only when the key belongs to Seasonal. For example, "drive_seasonal"
         * with mapOf("type" to "blossom") returns Blossom.
         */
        fun getFeature(key: String, userCustom: Any? = null): LabFeature? {
            val base = features.find { it.key == key } ?: return null

            // If it's Seasonal, we need the type from map
            if (base is Seasonal) {
                // A userCustom that is not a Map, including the default null, makes a seasonal
                // lookup return null.
                val map = userCustom as? Map<*, *> ?: return null
                // A missing "type" entry gives null and therefore no feature, while a non-String
                // value there makes this cast throw.
                val type = map["type"] as String?
                return base.from(type)
            }

            return base
        }
    }
}
