package dao

import androidx.room.Dao

/**
 * The account DAO of NaviDatabase. Nothing queries through it yet, so it declares no queries.
 */
@Dao
interface NaviAccountDao
