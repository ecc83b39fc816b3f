package inspectiondto

/**
 * A car-inspection push payload as Gson reads it (PushTypeToken); toBeldaTiaPush turns it into a
 * BeldaTiaPush.
 */
data class BeldaTiaMessage(
    val type: String,
    val title: String?,
    val message: String?,
    val landingUrl: String?,
)
