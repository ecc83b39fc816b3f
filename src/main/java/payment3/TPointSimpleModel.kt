/*
 * Holds a user id, a PointUser status and an available total as a Long.
 */
package payment3

data class TPointSimpleModel(
    val userId: String,
    val userStatus: PointUser.UserStatus,
    val totalAvailableAmount: Long,

    )
