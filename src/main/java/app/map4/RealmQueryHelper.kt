package app.map4

import io.realm.Realm
import io.realm.RealmModel
import io.realm.RealmObject
import io.realm.RealmQuery

internal object RealmQueryHelper {
    /**
     * Only clazz, fieldName and value shape the query. realm must be non-null.
     */
    fun <T : RealmModel?> findFirstByField(realm: Realm?, clazz: Class<T>?, tag: String? = null, fieldName: String?, fieldValue: Int?, column: String? = null): T? {
        return realm!!.where(clazz).equalTo(fieldName, fieldValue).findFirst()
    }

    /** The same lookup for a record class given as the type argument. */
    inline fun <reified T : RealmModel> findFirstByField(realm: Realm, fieldName: String, value: Int): T? =
        realm.where(T::class.java).equalTo(fieldName, value).findFirst()
}
