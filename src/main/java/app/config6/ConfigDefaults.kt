/*
 * Supplies the default database type, Realm, used by ServerConfig.dbType.
 */
package app.config6

import db.DatabaseType

object ConfigDefaults {
    fun getDefaultDbType(): DatabaseType {
        return DatabaseType.Realm
    }
}
