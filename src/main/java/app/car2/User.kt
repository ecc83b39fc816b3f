/*
 * Holds one user's account and profile data as an immutable data class, with creation time as a
 * threetenbp ZonedDateTime.
 */
package app.car2

import org.threeten.bp.ZonedDateTime

/**
 * Id, phone, device identity, state, locale and creation time are required; the other profile
 * fields may be null.
 */
data class User(
    val id: String,
    val name: String?,
    val email: String?,
    val country_code: Int,
    val phone: String,
    val device_identity: String,
    val state: String,
    val created_at: ZonedDateTime, val locale: String,
    val profile_image: String?,
    val thumbnail_image: String?,
    val loyalty: LoyaltyGrade?,
    val profileBackgroundColor: String?,
    val uid: String?,
    val tUserName: String?,
)

/** The user model under the name the user repository imports. */
typealias User2 = User
