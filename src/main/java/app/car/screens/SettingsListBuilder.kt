/*
 * Builds the settings list template from SettingsTemplateData, with sections whose number and
 * order depend on the drive mode. In DRIVE mode the order is search, voice, map, then error
 * report; in any other mode only voice and map appear. Rows without a toggle are browsable and
 * report their SettingsOption on click. The single toggled row reports its option and new checked
 * state. Both callbacks are read from their fields when the event fires, so they must be set
 * before the user interacts, and setTemplateData must precede build().
 */
package app.car.screens

import androidx.car.app.CarContext
import androidx.car.app.model.Action
import androidx.car.app.model.ItemList
import androidx.car.app.model.ListTemplate
import androidx.car.app.model.Row
import androidx.car.app.model.SectionedItemList
import androidx.car.app.model.Template
import androidx.car.app.model.Toggle
import app.template.DriveMode
import app.template.SettingsOption
import app.template.SettingsTemplateData
import app.navi.res.StringRes
import app.jalvalin.throttleTime

class SettingsListBuilder(private val carContext: CarContext) : TemplateBuilder {
    /**
     * Read by build() for the drive mode and by createVoiceSection for the voice-minimum toggle
     * state.
     */
    private lateinit var templateModel: SettingsTemplateData
    private lateinit var onClickMenu: (SettingsOption) -> Unit
    private lateinit var onToggleMenu: (SettingsOption, Boolean) -> Unit

    override fun build(): Template {
        val builder = ListTemplate.Builder()
            .setHeaderAction(Action.BACK)
            .setTitle(carContext.getString(StringRes.car_settings_title))

        if(this.templateModel.settingsType == DriveMode.DRIVE) {
            builder.addSectionedList(createSearchSection())
        }
        builder.addSectionedList(createVoiceSection())
        builder.addSectionedList(createMapSection())
        if(this.templateModel.settingsType == DriveMode.DRIVE) {
            builder.addSectionedList(createErrorSection())
        }

        return builder.build()
    }


    // public methods
    fun setOnClickMenu(onClick: (SettingsOption) -> Unit) {
        // Menu clicks and toggle changes are each stored behind a throttleTime wrapper.
        onClickMenu = throttleTime(action = { type: SettingsOption -> onClick(type) })
    }

    fun setOnToggleMenu(onToggle: (SettingsOption, Boolean) -> Unit) {
        onToggleMenu = throttleTime(action = { type: SettingsOption, isChecked: Boolean -> onToggle(type, isChecked) })
    }

    /**
     * Returns this builder, so it can be chained straight into build().
     */
    fun setTemplateData(model: SettingsTemplateData) = apply {
        this.templateModel = model
    }


    private fun notifyMenuClicked(builder: SettingsListBuilder, type: SettingsOption) = builder.onClickMenu(type)
    private fun notifyToggleChanged(builder: SettingsListBuilder, type: SettingsOption, isChecked: Boolean) {
        builder.onToggleMenu(type, isChecked)
    }


    // private methods
    private fun createErrorSection(): SectionedItemList {
        val rows = ItemList.Builder().apply {
            addItem(createSettingRow(StringRes.car_settings_error_report, SettingsOption.ERROR_REPORT, null))
        }.build()

        // Each section puts its rows under a header text read from string resources.
        return SectionedItemList.create(rows, carContext.getString(StringRes.car_settings_section_etc))
    }

    private fun createMapSection(): SectionedItemList {
        val rows = ItemList.Builder().apply {
            addItem(createSettingRow(StringRes.car_settings_map, SettingsOption.MAP_SETTING, null))
        }.build()

        return SectionedItemList.create(rows, carContext.getString(StringRes.car_settings_section_map))
    }

    private fun createSearchSection(): SectionedItemList {
        val rows = ItemList.Builder().apply {
            addItem(createSettingRow(StringRes.car_settings_route_search_around, SettingsOption.NEARBY_SEARCH, null))
            addItem(createSettingRow(StringRes.car_settings_route_option, SettingsOption.ROUTE_OPTION, null))
        }.build()

        return SectionedItemList.create(rows, carContext.getString(StringRes.car_settings_section_search))
    }

    private fun createVoiceSection(): SectionedItemList {
        // Only the voice-minimum row gets a toggle, which is initialised from
        // templateModel.voiceMinimum; the volume row is a browsable menu entry.
        val rows = ItemList.Builder().apply {
            addItem(createSettingRow(StringRes.car_settings_voice_volume, SettingsOption.VOICE_VOLUME, null))
            addItem(createSettingRow(StringRes.car_settings_voice_minimum, SettingsOption.VOICE_MINIMUM,
                createToggle(SettingsOption.VOICE_MINIMUM, templateModel.voiceMinimum)))
        }.build()

        return SectionedItemList.create(rows, carContext.getString(StringRes.car_settings_section_voice))
    }

    private fun createToggle(type: SettingsOption, isChecked: Boolean): Toggle {
        // The toggle listener forwards the option bound here and the new checked value to
        // notifyToggleChanged.
        return Toggle.Builder {
            notifyToggleChanged(this@SettingsListBuilder, type, it)
        }.setChecked(isChecked).build()
    }

    private fun createSettingRow(titleResId: Int, type: SettingsOption, toggle: Toggle?): Row {
        return Row.Builder().apply {
            setTitle(carContext.getString(titleResId))
            // A row gets either a toggle or a click listener, never both; a null toggle selects
            // the browsable, clickable form.
            when {
                toggle == null -> {
                    setBrowsable(true)
                    setOnClickListener {
                        notifyMenuClicked(this@SettingsListBuilder, type)
                    }
                }

                else -> setToggle(toggle)
            }
        }.build()
    }
}
