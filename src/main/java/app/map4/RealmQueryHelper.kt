package app.map4

import io.realm.Realm
import io.realm.RealmObject
import io.realm.RealmQuery

private object RealmQueryHelper {
    /**
     * Only clazz, fieldName and value shape the query. realm must be non-null.
     */
    fun <T : RealmObject?> findFirstByField(realm: Realm?, clazz: Class<T>?, tag: String?, fieldName: String?, value: Int?, column: String?): T? {
        return realm!!.where(clazz).equalTo(fieldName, value).findFirst()
    }
}
