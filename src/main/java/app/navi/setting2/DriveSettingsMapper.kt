/*
 * Converts a user's drive settings between the model-side UserEnvParam and the lab-side UserEnv,
 * in both directions. UserEnvParam has nested vehicle, map and voice parts. Each direction is one
 * pass: every field goes through one of the injected converters or the shared on/off helpers, or
 * is copied as is. Private builders handle the map and voice sub-objects. The class keeps no state
 * beyond its converters, so calls need no order and either direction can be used alone.
 */
package app.navi.setting2

import app.lab.AutoMapEntity
import app.lab.MapEntity
import app.lab.UserEnv
import app.lab.VoiceEntity
import app.mapper4.BidirectionalMapper
import app.voice.model.EnvVehicleParam
import app.voice.model.EnvVoiceParam
import app.voice.model.IviMap
import app.voice.model.MapEnv
import app.voice.model.UserEnvParam
import java.math.BigDecimal

/**
 * 드라이빙 설정 관련 Entity ↔ DTO 매핑
 */
class DriveSettingsMapper(
    private val orientationTypeMapper: ScreenOrientationConverter,
    private val onOffMapper: BooleanToggleConverter,
    private val nightModeMapper: LowercaseEnumConverter,
    private val carTypeMapper: VehicleClassConverter,
    private val fuelTypeMapper: FuelTypeConverter,
    private val connectorMapper: ConnectorTypeConverter,
    private val voicePresetMapper: MinimumCustomMapper,
    private val mapScaleRatioMapper: SizeVariantConverter,
    private val mapFontSizeMapper: SizeConverter,
    private val mapCameraModeMapper: MapModeConverter,
    private val driveThemeMapper: AvatarThemeConverter,
) : BidirectionalMapper<UserEnvParam, UserEnv> {

    /**
     * Builds UserEnv from the model side. String switches go through toOnOff, and the nested
     * vehicle part is flattened into top-level fields. A missing vehicle leaves hipass, weight and
     * height null and passes null to the car, fuel and on/off converters. connectorList stays null
     * when the vehicle or its list is null. Otherwise the whole list is converted and null entries
     * are dropped: three connectors, where the converter gives null for one, yield two. Height is
     * narrowed to Float here.
     */
    override fun forwardMap(value: UserEnvParam): UserEnv = UserEnv(
        orientation               = orientationTypeMapper.forwardMap(value.orientation),
        centerDir                 = value.centerDir.toOnOff(),
        hipass                    = value.vehicle?.hipass,
        destDir                   = value.destDir.toOnOff(),
        trafficDisplay            = value.trafficDisplay.toOnOff(),
        routeTrafficDisplay       = value.routeTrafficDisplay.toOnOff(),
        carType                   = carTypeMapper.forwardMap(value.vehicle?.carType),
        rgImage                   = value.rgImage.toOnOff(),
        naviWidget                = value.naviWidget.toOnOff(),
        volume                    = value.volume,
        autoVolume                = value.autoVolume.toOnOff(),
        autoSafety                = value.autoSafety.toOnOff(),
        dynamicRoute              = value.dynamicRoute.toOnOff(),
        fuelType                  = fuelTypeMapper.forwardMap(value.vehicle?.fuelType),
        connectorList             = value.vehicle?.connectorList?.let { connectorMapper.forwardMap(it).filterNotNull() },
        vehicleSync               = value.vehicle?.sync.toOnOff(),
        truckRoute                = value.vehicle?.truck.toOnOff(),
        height                    = value.vehicle?.height?.toFloat(),
        weight                    = value.vehicle?.weight,
        multiRoute                = value.multiRoute.toOnOff(),
        expresswayMode            = value.expresswayMode.toOnOff(),
        cits                      = value.cits.toOnOff(),
        telteVio                    = value.telteVio.toOnOff(),
        mapEntity                 = getMapEntity(value.mapEnv),
        driveTheme                = driveThemeMapper.forwardMap(value.rgTheme),
        voice                     = getVoiceEntity(value.voice),
        blackbox                  = value.blackbox.toOnOff()
    )

    /**
     * Builds UserEnvParam back from UserEnv. An EnvVehicleParam is always created, even when every
     * vehicle field is null. A null connectorList becomes an empty list, so a null list that
     * passed through forwardMap comes back empty, not null. Height is widened through its decimal
     * string: 2.8f gives "2.8" and then 2.8, where a direct Float-to-Double step would give
     * 2.799999952316284. hipass and weight are copied unchanged.
     */
    override fun reverseMap(value: UserEnv): UserEnvParam = UserEnvParam(
        vehicle                   = EnvVehicleParam(
            sync        = value.vehicleSync.toOnOffString(),
            carType     = carTypeMapper.reverseMap(value.carType),
            fuelType    = fuelTypeMapper.reverseMap(value.fuelType),
            connectorList = value.connectorList?.let { connectorMapper.reverseMap(it).filterNotNull() } ?: emptyList(),
            hipass      = value.hipass,
            truck       = value.truckRoute.toOnOffString(),
            height      = value.height?.let { BigDecimal(it.toString()).toDouble() },
            weight      = value.weight
        ),

        orientation               = orientationTypeMapper.reverseMap(value.orientation),
        centerDir                 = value.centerDir.toOnOffString(),
        destDir                   = value.destDir.toOnOffString(),
        trafficDisplay            = value.trafficDisplay.toOnOffString(),
        routeTrafficDisplay       = value.routeTrafficDisplay.toOnOffString(),
        rgImage                   = value.rgImage.toOnOffString(),
        naviWidget                = value.naviWidget.toOnOffString(),
        volume                    = value.volume,
        autoVolume                = value.autoVolume.toOnOffString(),
        autoSafety            = value.autoSafety.toOnOffString(),
        blackbox                  = value.blackbox.toOnOffString(),
        dynamicRoute              = value.dynamicRoute.toOnOffString(),
        multiRoute                = value.multiRoute.toOnOffString(),
        expresswayMode            = value.expresswayMode.toOnOffString(),
        cits                      = value.cits.toOnOffString(),
        telteVio                    = value.telteVio.toOnOffString(),
        mapEnv                    = getMapCfg(value.mapEntity),
        rgTheme                   = driveThemeMapper.reverseMap(value.driveTheme),
        voice                     = getVoice(value.voice)
    )

    /**
     * Routes every string switch through the single onOffMapper, so all on/off fields share one
     * encoding. As a member extension it can reach the injected converter. Its nullable receiver
     * lets safe-call chains such as voice?.fog pass null straight in.
     */
    private fun String?.toOnOff() =
        onOffMapper.forwardMap(this)

    /**
     * Inverse of toOnOff, used by reverseMap and the private builders. It accepts null and leaves
     * the result for a missing Boolean to onOffMapper.
     */
    private fun Boolean?.toOnOffString() =
        onOffMapper.reverseMap(this)

    /**
     * Always returns a MapEntity with a nested AutoMapEntity, even when mapEnv is null; then each
     * converter receives null and decides the field. The same scale and font-size converters serve
     * both the main map and the iviMap part, so changing either converter affects both.
     */
    private fun getMapEntity(mapEnv: MapEnv?) = MapEntity(
        build3d                   = mapEnv?.build3d.toOnOff(),
        nightMode                 = nightModeMapper.forwardMap(mapEnv?.nightMode),
        mapScaleRatio             = mapScaleRatioMapper.forwardMap(mapEnv?.scale),
        mapFontSize               = mapFontSizeMapper.forwardMap(mapEnv?.textSize),
        mapCameraMode             = mapCameraModeMapper.forwardMap(mapEnv?.viewType),
        autoMapEntity             = AutoMapEntity(
            mapScaleRatio         = mapScaleRatioMapper.forwardMap(mapEnv?.iviMap?.scale),
            mapFontSize            = mapFontSizeMapper.forwardMap(mapEnv?.iviMap?.textSize)
        ),
    )

    /**
     * Mirror of getMapEntity: it reads the AutoMapEntity fields back into iviMap. It always builds
     * MapEnv and an IviMap, so a null entity still produces both objects, filled with whatever the
     * converters return for null.
     */
    private fun getMapCfg(mapEnv: MapEntity?) = MapEnv(
        build3d                   = mapEnv?.build3d.toOnOffString(),
        nightMode                 = nightModeMapper.reverseMap(mapEnv?.nightMode),
        scale                     = mapScaleRatioMapper.reverseMap(mapEnv?.mapScaleRatio),
        textSize                  = mapFontSizeMapper.reverseMap(mapEnv?.mapFontSize),
        viewType                  = mapCameraModeMapper.reverseMap(mapEnv?.mapCameraMode),
        iviMap             = IviMap(
            scale                 = mapScaleRatioMapper.reverseMap(mapEnv?.autoMapEntity?.mapScaleRatio),
            textSize               = mapFontSizeMapper.reverseMap(mapEnv?.autoMapEntity?.mapFontSize)
        ),
    )

    /**
     * Maps the voice settings: preset goes through voicePresetMapper and every other field is an
     * on/off switch. A null voice does not give a null VoiceEntity; each field takes the
     * converter's result for null. This hipass is converted as a switch, unlike the vehicle hipass
     * in forwardMap, which is copied raw.
     */
    private fun getVoiceEntity(voice: EnvVoiceParam?) = VoiceEntity(
        preset                  = voicePresetMapper.forwardMap(voice?.preset),
        overSpeed               = voice?.overSpeed.toOnOff(),
        alert                   = voice?.alert.toOnOff(),
        parkingAndStop          = voice?.parkingAndStop.toOnOff(),
        cutting                 = voice?.cutting.toOnOff(),
        shoulder                = voice?.shoulder.toOnOff(),
        busLane                 = voice?.busLane.toOnOff(),
        designatedLane          = voice?.designatedLane.toOnOff(),
        safetyBelt              = voice?.safetyBelt.toOnOff(),
        overweight              = voice?.overweight.toOnOff(),
        poorLoading             = voice?.poorLoading.toOnOff(),
        direction               = voice?.direction.toOnOff(),
        fee                     = voice?.fee.toOnOff(),
        hipass                  = voice?.hipass.toOnOff(),
        accident                = voice?.accident.toOnOff(),
        child                   = voice?.child.toOnOff(),
        bump                    = voice?.bump.toOnOff(),
        sharpTurn               = voice?.sharpTurn.toOnOff(),
        steep                   = voice?.steep.toOnOff(),
        fog                     = voice?.fog.toOnOff(),
        train                   = voice?.train.toOnOff(),
        animal                  = voice?.animal.toOnOff(),
        frozenRoad              = voice?.frozenRoad.toOnOff(),
        sleep                   = voice?.sleep.toOnOff(),
        vds                     = voice?.vds.toOnOff(),
        restArea                = voice?.restArea.toOnOff()
    )

    /**
     * Reverse of getVoiceEntity, with the same fields in the same order. Keep the two lists in
     * step when a voice switch is added or removed, so each field maps both ways.
     */
    private fun getVoice(voiceEntity: VoiceEntity?) = EnvVoiceParam(
        preset                = voicePresetMapper.reverseMap(voiceEntity?.preset),
        overSpeed             = voiceEntity?.overSpeed.toOnOffString(),
        alert                 = voiceEntity?.alert.toOnOffString(),
        parkingAndStop        = voiceEntity?.parkingAndStop.toOnOffString(),
        cutting               = voiceEntity?.cutting.toOnOffString(),
        shoulder              = voiceEntity?.shoulder.toOnOffString(),
        busLane               = voiceEntity?.busLane.toOnOffString(),
        designatedLane        = voiceEntity?.designatedLane.toOnOffString(),
        safetyBelt            = voiceEntity?.safetyBelt.toOnOffString(),
        overweight            = voiceEntity?.overweight.toOnOffString(),
        poorLoading           = voiceEntity?.poorLoading.toOnOffString(),
        direction             = voiceEntity?.direction.toOnOffString(),
        fee                   = voiceEntity?.fee.toOnOffString(),
        hipass                = voiceEntity?.hipass.toOnOffString(),
        accident              = voiceEntity?.accident.toOnOffString(),
        child                 = voiceEntity?.child.toOnOffString(),
        bump                  = voiceEntity?.bump.toOnOffString(),
        sharpTurn             = voiceEntity?.sharpTurn.toOnOffString(),
        steep                 = voiceEntity?.steep.toOnOffString(),
        fog                   = voiceEntity?.fog.toOnOffString(),
        train                 = voiceEntity?.train.toOnOffString(),
        animal                = voiceEntity?.animal.toOnOffString(),
        frozenRoad            = voiceEntity?.frozenRoad.toOnOffString(),
        sleep                 = voiceEntity?.sleep.toOnOffString(),
        vds                   = voiceEntity?.vds.toOnOffString(),
        restArea              = voiceEntity?.restArea.toOnOffString()
    )
}
