/*
 * Enum with three choice values: CHOONSIK, JORDI and NONE.
 */
package app.model4

enum class ChoiceKind {
    CHOONSIK,
    JORDI,
    NONE,
}
