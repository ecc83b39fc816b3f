/*
 * Immutable value type for one in-use row, with a nested status and a companion sample instance;
 * generated equality compares every field, including the nested status.
 */
package app.carinsurance

data class InUseItem(
    val id: String,
    val title: String,
    val status: Status,
    val productCode: String,
    val details: List<String>,
    val url: String?,
    val token: String?
) {
    data class Status(
        val name: String,
        val iconUrl: String?,
        val inUse: Boolean
    )

    /**
     * The sample sets url, token and iconUrl to null, so previews that use it must handle missing
     * values.
     */
    companion object {
        /** A sample row for previews. */
        val MOCK_ITEM = InUseItem(
            id = "0",
            title = "차량",
            status = Status(name = "이용중", iconUrl = null, inUse = true),
            productCode = "",
            details = listOf("12가3456", "이용중"),
            url = null,
            token = null
        )
    }
}
