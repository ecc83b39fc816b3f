/*
 * Converts navigation settings between the stored entity and the settings item by copying fifteen
 * same-named fields one to one in each direction. The two methods mirror each other and share no
 * state, so a field added to both classes must be copied in both methods or it will be lost on a
 * round trip.
 */
package app.search.richlocation

import app.entity.SettingEntity
import app.settings2.SettingItem
import com.brisavik.navi.renewal.ui.mapper.MapperDelegate
import mapper.BidirectionalMapper

class NaviSettingsMapper : BidirectionalMapper<SettingEntity, SettingItem> {
    private val delegate =
        MapperDelegate<SettingEntity, SettingItem>()

    /**
     * Named arguments bind each value to its field by name, so reordering the constructor
     * parameters of either class does not shift values between settings.
     */
    override fun forwardMap(value: SettingEntity): SettingItem {
        return SettingItem(
            autoSafey = value.autoSafey,
            backgroundWidget = value.backgroundWidget,
            centerGuidance = value.centerGuidance,
            detectTraffic = value.detectTraffic,
            highway = value.highway,
            junctionImg = value.junctionImg,
            realTimeMultiRoute = value.realTimeMultiRoute,
            showDir = value.showDir,
            showTrafficWhenDrag = value.showTrafficWhenDrag,
            googleWear = value.googleWear,
            nightmode = value.nightmode,
            blackbox = value.blackbox,
            orientation = value.orientation,
            simulSpeed = value.simulSpeed,
            isSimulMode = value.isSimulMode,
        )
    }

    /**
     * Inverse of forwardMap: mapping an entity forward and then back gives an entity with the same
     * fifteen values, as long as both field lists stay in step.
     */
    override fun reverseMap(value: SettingItem): SettingEntity {
        return SettingEntity(
            autoSafey = value.autoSafey,
            backgroundWidget = value.backgroundWidget,
            centerGuidance = value.centerGuidance,
            detectTraffic = value.detectTraffic,
            highway = value.highway,
            junctionImg = value.junctionImg,
            realTimeMultiRoute = value.realTimeMultiRoute,
            showDir = value.showDir,
            showTrafficWhenDrag = value.showTrafficWhenDrag,
            googleWear = value.googleWear,
            nightmode = value.nightmode,
            blackbox = value.blackbox,
            orientation = value.orientation,
            simulSpeed = value.simulSpeed,
            isSimulMode = value.isSimulMode,
        )
    }
}
