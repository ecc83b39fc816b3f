/*
 * Holds a mutable login flag that AuthManager2 reads and writes.
 */
package app.auth3

interface LocalCache{
    var isLoggedIn: Boolean
}
