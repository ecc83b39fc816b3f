/*
 * Value holder for a service area's fuel brands, facility flags and optional station ID lists,
 * with data-class equality and a custom string form.
 */
package app.route9

data class ServiceAreaFacilities(
    val gasStBrand: Byte,
    val lpgStBrand: Byte,
    val repairExist: Boolean,
    val atmExist: Boolean,
    val foodExist: Boolean,
    val freightCarRestExist: Boolean,
    val elecChargerExist: Boolean,
    val gasStIds: List<String>?,
    val lpgStIds: List<String>?,
    val hydrogenStIds: List<String>?,
    val elecChargerStIds: List<String>?
) {
    override fun toString(): String {
        // Prints every constructor property in declaration order under a name unlike the class
        // name; absent ID lists print as null.
        return "KNRoute_SA(gasStBrand=$gasStBrand, lpgStBrand=$lpgStBrand, repairExist=$repairExist, " +
            "atmExist=$atmExist, foodExist=$foodExist, freightCarRestExist=$freightCarRestExist, " +
            "elecChargerExist=$elecChargerExist, gasStIds=$gasStIds, lpgStIds=$lpgStIds, " +
            "hydrogenStIds=$hydrogenStIds, elecChargerStIds=$elecChargerStIds)"
    }
}
