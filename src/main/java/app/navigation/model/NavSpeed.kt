package app.navigation.model

/**
 * Defaults give speed 0 and valid false, so check valid before using speed.
 */
data class NavSpeed(val speed: Int = 0,
                   val valid: Boolean = false)
