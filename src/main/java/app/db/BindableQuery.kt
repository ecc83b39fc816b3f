package app.db

import androidx.sqlite.db.SupportSQLiteProgram

/**
 * getSql placeholders and getArgCount must match, and bindTo fills each placeholder with indexes
 * counted from 1.
 */
interface BindableQuery {

    /**
     * The SQL query.  This would have ? placeholders for binding args.
     *
     * @return a sql string
     */
    fun getSql(): String

    /**
     * Binds this query's arguments to the given statement.
     *
     * @param statement statement to bind to
     */
    fun bindTo(statement: SupportSQLiteProgram)

    /**
     * @return the number of arguments this query has.
     */
    fun getArgCount(): Int
}
