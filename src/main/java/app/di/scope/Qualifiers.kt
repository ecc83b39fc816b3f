package app.di.scope

/**
 * Create a qualifier for a given type T
 */
inline fun <reified T> _q() = TypeQualifier(T::class)

/**
 * Create a qualifier for the given string name
 */
fun _q(name: String) = NamedQualifier(name)


/**
 * Qualifier from Enum value
 */
val <E : Enum<E>> Enum<E>.qualifier: Qualifier
    get() = NamedQualifier(toString().lowercase())

/**
 * Create a named qualifier for the given string name
 */
fun named(name: String) = NamedQualifier(name)

/**
 * Create a qualifier for the given string name
 */
fun qualifier(name: String) = NamedQualifier(name)

/**
 * Create a qualifier from the given Enum value
 */
fun <E : Enum<E>> named(enum: Enum<E>) = enum.qualifier

/**
 * Create a qualifier from the given Enum value
 */
fun <E : Enum<E>> qualifier(enum: Enum<E>) = enum.qualifier

/**
 * Create a named qualifier for a given type T
 */
inline fun <reified T> named() = TypeQualifier(T::class)

/**
 * Create a qualifier for a given type T
 */
inline fun <reified T> qualifier() = TypeQualifier(T::class)
