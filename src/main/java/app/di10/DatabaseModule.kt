/*
 * Koin module that provides one Room database and its DAOs as singletons. Each time the database
 * opens, a callback deletes old notifications on a background coroutine. The DAO singletons
 * resolve the database singleton, so building the database happens on the first request for any of
 * them.
 */
package app.di10

import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.brisavik.navi.data.source.local.db.NaviDatabase
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import migration.NaviMigrations
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module

val dbModule = module {
    single {
        Room.databaseBuilder(androidApplication(), NaviDatabase::class.java, "dortalor.db")
            .addMigrations(*NaviMigrations().migrations())
            .addCallback(object : RoomDatabase.Callback() {
                override fun onOpen(db: SupportSQLiteDatabase) {
                    super.onOpen(db)
                    // The cleanup runs in a new scope on the IO dispatcher, so onOpen returns
                    // without waiting for it.
                    CoroutineScope(Dispatchers.IO).launch {
                        val notificationDao = get<NaviDatabase>().notificationDao()
                        // Cutoff in seconds: notifications older than 30 days are removed
                        val deadline = (System.currentTimeMillis() - 2592000000L) / 1000L
                        // IOException and RuntimeException are only printed, so a failed cleanup
                        // never crashes the open.
                        try {
                            notificationDao.deleteOldItem(deadline)
                        } catch (e: IOException) {
                            e.printStackTrace()
                        } catch (e: RuntimeException) {
                            e.printStackTrace()
                        }
                    }
                }
            })
            .build()
    }
    // Each DAO is fetched once from the shared database and reused.
    single { get<NaviDatabase>().searchHistoryDao() }
    single { get<NaviDatabase>().notificationDao() }
    single { get<NaviDatabase>().naviAccountDao() }
    single { get<NaviDatabase>().homeFloatingBannerDao() }
}
