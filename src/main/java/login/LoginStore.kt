package login

/**
 * Whether the user is signed in, as the app keeps it between launches.
 */
interface LoginStore {
    var isLoggedIn: Boolean
}
