package login

/**
 * Whether the user is signed in, as the app keeps it between launches: the auth manager's
 * LocalCache, which AppPreferences implements under this name.
 */
typealias LoginStore = app.auth3.LocalCache
