/*
 * Lists the lifetimes a definition can declare: singleton, factory or scoped.
 */
package app.di.definition

enum class InstanceKind {
    Singleton,
    Factory,
    Scoped
}
