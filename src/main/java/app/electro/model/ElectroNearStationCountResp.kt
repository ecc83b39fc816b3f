/*
 * Near-station counts for each charger category. Any category may be null.
 */
package app.electro.model

data class ElectroNearStationCountResp(
    val rapid: Status?,
    val slow: Status?,
    val destinationCharger: Status?,
    val superCharger: Status?
) {
    /**
     * Nothing here checks ready or output against total.
     */
    data class Status(
        val output: Int,
        val ready: Int,
        val total: Int,
    )
}
