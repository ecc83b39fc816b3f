/*
 * Any message delivered on the given looper empties all five group maps in SqliteMapCache,
 * whatever the message holds.
 */
package app.map4

import android.os.Handler
import android.os.Looper
import android.os.Message

class CacheClearHandler(looper: Looper) : Handler(looper) {
    override fun handleMessage(msg: Message) {
        SqliteMapCache.groupsByKeyA.clear();
        SqliteMapCache.groupsByKeyC.clear();
        SqliteMapCache.groupsByKeyD.clear();
        SqliteMapCache.groupsByKeyB.clear();
        SqliteMapCache.groupsByKeyE.clear()
    }
}
