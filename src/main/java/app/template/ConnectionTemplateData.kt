/*
 * Holds a login result, an icon flag and an optional message.
 */
package app.template

import app.navigation.model2.LoginResult

data class ConnectionTemplateData(
    var state: LoginResult? = null,
    var showIcon: Boolean = true,
    var message: String? = null,
)
