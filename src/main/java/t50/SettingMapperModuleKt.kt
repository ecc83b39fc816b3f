package t50

import app.navi.setting2.AvatarThemeConverter
import app.navi.setting2.BooleanToggleConverter
import app.navi.setting2.ConnectorTypeConverter
import app.navi.setting2.DriveSettingsMapper
import app.navi.setting2.FuelTypeConverter
import app.navi.setting2.LowercaseEnumConverter
import app.navi.setting2.MapModeConverter
import app.navi.setting2.MinimumCustomMapper
import app.navi.setting2.NaviEnvMapper
import app.navi.setting2.ScreenOrientationConverter
import app.navi.setting2.SizeConverter
import app.navi.setting2.SizeVariantConverter
import app.navi.setting2.VehicleClassConverter
import org.koin.dsl.module

/**
 * The converters between the account server's settings fields and the app's settings, and the
 * mapper that applies them to a whole user environment.
 */
val settingMapperModule = module {
    factory { ScreenOrientationConverter() }
    factory { BooleanToggleConverter() }
    factory { LowercaseEnumConverter() }
    factory { VehicleClassConverter() }
    factory { FuelTypeConverter() }
    factory { ConnectorTypeConverter() }
    factory { MinimumCustomMapper() }
    factory { SizeVariantConverter() }
    factory { SizeConverter() }
    factory { MapModeConverter() }
    factory { AvatarThemeConverter() }
    factory { DriveSettingsMapper(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    factory { NaviEnvMapper(get()) }
}
