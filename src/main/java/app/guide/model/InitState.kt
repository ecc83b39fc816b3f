/*
 * Initialization progress in three stages, 0 to 2, in the order they happen.
 */
package app.guide.model

enum class InitState(val value: Int) {
    InitStateNotInitialized(0),
    InitStateOnInitializing(1),
    InitStateInitialized(2)
}
