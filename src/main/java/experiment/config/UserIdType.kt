/*
 * Kinds of user identifier, each carrying its lowercase string value.
 */
package experiment.config

enum class UserIdType(val value: String) {
    UUID(value = "uuid"),
    ACCOUNT_ID(value = "account_id"),
    APP_USER_ID(value = "app_user_id"),
    INTERNAL_USER_ID(value = "internal_user_id")
}
