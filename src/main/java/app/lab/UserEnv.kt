/*
 * Holds navigation, vehicle and display settings as one immutable value; as a data class it is
 * changed by copy, which keeps every unnamed field, and equality compares all fields.
 */
package app.lab

/**
 * Every field but lastUpdateTime is nullable, and all other fields except connectorList default to
 * null, so a partly built instance leaves the rest null; connectorList starts as an empty list yet
 * still accepts null.
 */
data class UserEnv(
    //도로안내
    val orientation: ScreenOrientation? = null,
    val centerDir : Boolean? = null,
    val hipass: Boolean? = null,
    val destDir : Boolean? = null,
    val trafficDisplay: Boolean? = null,
    val routeTrafficDisplay: Boolean? = null,
    //경로설정
    val carType: VehicleClass? = null,
    val rgImage: Boolean? = null,
    val naviWidget: Boolean? = null,
    val volume: Int? = null,
    val autoVolume: Boolean? = null,
    val autoSafety: Boolean? = null,
    val dynamicRoute: Boolean? = null,

    val fuelType: FuelName? = null,
    val vehicleSync: Boolean? = null,
    val connectorList: List<ConnectorType>? = emptyList(),

    val truckRoute: Boolean? = null,
    val height: Float? = null,
    val weight: Int? = null,

    val multiRoute: Boolean? = null,
    val expresswayMode: Boolean? = null,

    //기타설정
    val cits: Boolean? = null,
    val telteVio: Boolean? = null,


    val mapEntity: MapEntity? = null,
    val driveTheme: DriveTheme? = null,
    val accDist: Int? = null,
    val monthDist: Int? = null,

    val sndDlcId: String?= null,
    val carDlcId: String?= null,

    val lastUpdateTime: String = "",

    val voice:VoiceEntity? = null,

    val blackbox: Boolean? = null,
)
