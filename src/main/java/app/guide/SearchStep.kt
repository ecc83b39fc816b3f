/*
 * Lists the two search phases, INPUT and SHOW_RESULT, as enum constants.
 */
package app.guide

enum class SearchStep {
    INPUT, SHOW_RESULT
}
