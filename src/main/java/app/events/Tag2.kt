/*
 * Declares a sealed type Tag2 with one object case, Empty.
 */
package app.events

sealed class Tag2 {
    object Empty : Tag2()
}
