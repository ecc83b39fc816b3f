package app.di.scope

/**
 * Qualifier identified by a string value
 */
interface Qualifier : org.koin.core.qualifier.Qualifier {
    /**
     * TypeQualifier supplies the full class name here, read from ClassNameCache.
     */
    override val value: String
}
