package app.link

/**
 * Common base of the section parsers.
 */
open class ParserBase
