package app.db

import androidx.sqlite.db.SupportSQLiteProgram

/**
 * Extends SupportSQLiteProgram so one object is bound first and then run by one of the execute or
 * query methods.
 */
interface SqlStatement : SupportSQLiteProgram {

    /**
     * Executes this SQL statement.
     */
    fun execute()

    /**
     * Executes this statement as an insert.
     *
     * @return the ID of the inserted row.
     */
    fun executeInsert(): Long

    /**
     * Executes this statement as a query for a single value.
     *
     * @return the result of the query as a long.
     */
    fun simpleQueryForLong(): Long

    /**
     * Executes this statement as a query for a single value.
     *
     * @return the result of the query as a String, or null.
     */
    fun simpleQueryForString(): String?

    /**
     * Executes this statement as an update or delete.
     *
     * @return Number of affected rows
     */
    fun executeUpdateDelete(): Int
    /**
     * Indexes start at 1 and follow the ? placeholders in order. clearBindings resets every
     * placeholder to null.
     */
    override fun bindLong(index: Int, value: Long)
    override fun bindBlob(index: Int, value: ByteArray)
    override fun bindString(index: Int, value: String)
    override fun bindDouble(index: Int, value: Double)
    override fun bindNull(index: Int)
    override fun clearBindings()
}
