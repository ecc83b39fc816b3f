/*
 * Maps each database backend to an integer code: Realm is 1 and SQLite is 0.
 */
package db

enum class DatabaseType(val value: Int) {
    Realm(1),
    SQLite(0)
}
