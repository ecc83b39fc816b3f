package app.di.scope

/**
 * Qualifier identified by a string value
 */
interface Qualifier {
    /**
     * TypeQualifier supplies the full class name here, read from ClassNameCache.
     */
    val value: String
}
