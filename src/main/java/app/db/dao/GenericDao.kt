/*
 * Generic Room insert and delete calls that entity DAOs inherit, each taking one entity, a list or
 * an array.
 */
package app.db.dao

import androidx.room.Delete
import androidx.room.Insert

interface GenericDao<T> {
    @Insert
    suspend fun insert(obj: T): Unit
    @Insert
    suspend fun insert(obj: List<T>): Unit
    @Insert
    suspend fun insert(data: Array<T>): Unit
    @Delete
    suspend fun delete(obj: T): Unit
    @Delete
    suspend fun delete(obj: List<T>): Unit
}
