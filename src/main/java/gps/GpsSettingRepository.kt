package gps

/**
 * The device location-setting check (getGPSSettingStatus, settingStatusObservable), which the
 * fused location source holds; named by its caller, the location simulator.
 */
typealias GpsSettingRepository = app.datasource.FusedLocationDataSource
