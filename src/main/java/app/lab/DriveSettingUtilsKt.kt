/*
 * Maps drive themes to special-drive theme codes and merges two UserEnv values field by field. In
 * the merge, the right-hand operand wins wherever it has a value, and the left-hand one fills the
 * gaps.
 */
package app.lab

/**
 * Only the three listed Friends themes have a code; every other theme yields null, so callers must
 * handle the absent case.
 */
fun DriveTheme.convertSpecialDriveTheme(): NaviSpecialDriveTheme.ThemeCode? =
    when (this) {
        DriveTheme.Friends_LovelyApeach -> NaviSpecialDriveTheme.ThemeCode.LOVELY_APEACH
        DriveTheme.Friends_ChoonSik -> NaviSpecialDriveTheme.ThemeCode.CHOONSIC
        DriveTheme.Friends_Jordi -> NaviSpecialDriveTheme.ThemeCode.JORDY
        else -> null
    }

/**
 * The merge is not symmetric: `a + b` keeps a field of `a` only where `b` has null. For example,
 * a.volume=5 with b.volume=null gives 5, while b.volume=3 gives 3.
 */
operator fun UserEnv.plus(entity: UserEnv) = UserEnv(
    // if not null use entity
    orientation = entity.orientation ?: orientation,
    centerDir = entity.centerDir ?: centerDir,
    hipass = entity.hipass ?: hipass,
    destDir = entity.destDir ?: destDir,
    trafficDisplay = entity.trafficDisplay ?: trafficDisplay,
    routeTrafficDisplay = entity.routeTrafficDisplay ?: routeTrafficDisplay,
    carType = entity.carType ?: carType,
    rgImage = entity.rgImage ?: rgImage,
    volume = entity.volume ?: volume,
    autoVolume = entity.autoVolume ?: autoVolume,
    autoSafety = entity.autoSafety ?: autoSafety,
    dynamicRoute = entity.dynamicRoute ?: dynamicRoute,
    fuelType = entity.fuelType ?: fuelType,
    vehicleSync = entity.vehicleSync ?: vehicleSync,
    connectorList = entity.connectorList ?: connectorList,
    truckRoute = entity.truckRoute ?: truckRoute,
    height = entity.height ?: height,
    weight = entity.weight ?: weight,
    multiRoute = entity.multiRoute ?: multiRoute,
    expresswayMode = entity.expresswayMode ?: expresswayMode,
    cits = entity.cits ?: cits,
    telteVio = entity.telteVio ?: telteVio,
    mapEntity = entity.mapEntity ?: mapEntity,
    accDist = entity.accDist ?: accDist,
    monthDist = entity.monthDist ?: monthDist,
    sndDlcId = entity.sndDlcId ?: sndDlcId,
    carDlcId = entity.carDlcId ?: carDlcId,
    lastUpdateTime = entity.lastUpdateTime.takeIf { it.isNotEmpty() } ?: lastUpdateTime,
    voice = entity.voice?: voice,
    blackbox = entity.blackbox?: blackbox,
)
