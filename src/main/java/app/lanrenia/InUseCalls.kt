/*
 * Models one product entry with a Status, a LandingType, detail values and an optional token; the
 * landing URL and both timestamps are nullable raw strings.
 */
package app.lanrenia

data class InUseCalls(
    val id: String,
    val productCode: String,
    val title: String,
    val type: String,

    /** inUse: true 면 사용 중, false 면 사용 중 X*/
    val status: Status,
    val landingType: LandingType,

    val landingUrl: String?,
    val isActive: Boolean,
    val createdAt: String?,
    val contents: List<Any> = emptyList<String>(),
    val details: List<Detail>,
    val extraField: ExtraField?,
    val updatedAt: String?,
){
    data class Status(
        val name: String,
        val color: String,
        val iconUrl: String?,
        val inUse: Boolean,
    )

    /**
     * With only two constants, a when over LandingType is exhaustive with just these two branches.
     */
    enum class LandingType{
        APP_VIEW,
        WEB_VIEW,
    }

    data class Detail(
        val value: String,
    )

    data class ExtraField(
        val token: String?,
    )
}
