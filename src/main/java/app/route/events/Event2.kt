/*
 * Declares an empty marker interface with no members, so implementing types are tagged by type
 * alone.
 */
package app.route.events

interface Event2 {
}
