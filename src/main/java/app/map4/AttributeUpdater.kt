/*
 * Writes an integer into one Realm-stored map record chosen by a numeric type code. update() acts
 * only when attributeName is "attribute"; it then opens a write transaction on the shared
 * RealmMapCache.realm and routes the type code to a helper. The helper looks up the record whose
 * "id" equals the type code itself and sets its count (file and page records) or its revision (map
 * info, map record, parking map). A null realm, an unlisted code or a missing record changes
 * nothing.
 */
package app.map4

class AttributeUpdater(
    private val typeCode: Int,
    private val value: Int,
    private val attributeName: String
) {
    /**
     * executeTransaction commits the helper's writes when it returns and rolls them back if it
     * throws. The ?. means no work at all when the cache has no open realm, and codes outside the
     * listed ones fall through the when with no effect.
     */
    fun update() {
        if (attributeName == "attribute") {
            when (typeCode) {
                // Codes 0 and 1000 are the ids MapInfoLoader reads as the current and previous
                // map. For example, typeCode 1000 with value 7 sets revision 7 on the MapInfo
                // whose id is 1000.
                0, 1000 -> RealmMapCache.realm?.executeTransaction { updateMapInfo(typeCode, value, it) }
                10000, 10001, 10002, 10003 -> RealmMapCache.realm?.executeTransaction {
                    updateMapOverlay(
                        typeCode,
                        value,
                        it
                    )
                }

                11001, 11002, 11003, 11004, 11005, 11006, 11007, 11008 -> RealmMapCache.realm?.executeTransaction {
                    updateMapLevel(
                        typeCode,
                        value,
                        it
                    )
                }

                12000 -> RealmMapCache.realm?.executeTransaction {
                    updateMapOverlayAndLevel(
                        typeCode,
                        value,
                        it
                    )
                }

                2000 -> RealmMapCache.realm?.executeTransaction {
                    updateMapGroupInfo(
                        typeCode,
                        value,
                        it
                    )
                }

                3000 -> RealmMapCache.realm?.executeTransaction {
                    updateMapLayerInfo(
                        typeCode,
                        value,
                        it
                    )
                }
            }
        }
    }

    private fun updateMapLevel(
        id: Int,
        value: Int,
        realm: io.realm.Realm
    ) {
        val fileRecord = RealmQueryHelper.findFirstByField(

            realm,
            app.model3.RealmPageRecord::class.java,
            fieldName = "id",
            fieldValue = id
        )
        fileRecord?.count = value
    }

    private fun updateMapOverlay(
        id: Int,
        value: Int,
        realm: io.realm.Realm
    ) {
        val fileRecord = RealmQueryHelper.findFirstByField(

            realm,
            app.model3.RealmFileRecord::class.java,
            fieldName = "id",
            fieldValue = id
        )
        fileRecord?.count = value
    }

    /**
     * Looks up both a file record and a page record with the same id (12000 when called from
     * update()) and sets the count on each one that exists. If one record is missing, the other is
     * still written.
     */
    private fun updateMapOverlayAndLevel(
        id: Int,
        value: Int,
        realm: io.realm.Realm
    ) {
        val fileRecord = RealmQueryHelper.findFirstByField(

            realm,
            app.model3.RealmFileRecord::class.java,
            fieldName = "id",
            fieldValue = id
        )
        val pageRecord = RealmQueryHelper.findFirstByField(

            realm,
            app.model3.RealmPageRecord::class.java,
            fieldName = "id",
            fieldValue = id
        )
        fileRecord?.count = value
        pageRecord?.count = value
    }

    /**
     * update() calls these helpers inside executeTransaction; they open no transaction themselves.
     */
    companion object {
        fun updateMapInfo(
            id: Int,
            value: Int,
            realm: io.realm.Realm
        ) {
            val mapInfo = RealmQueryHelper.findFirstByField(

                realm,
                app.model.MapInfo::class.java,
                fieldName = "id",
                fieldValue = id
            )
            mapInfo?.revision = value
        }

        fun updateMapGroupInfo(
            id: Int,
            value: Int,
            realm: io.realm.Realm
        ) {
            val mapRecords = RealmQueryHelper.findFirstByField(

                realm,
                app.model.MapRecord::class.java,
                fieldName = "id",
                fieldValue = id
            )
            mapRecords?.revision = value
        }

        fun updateMapLayerInfo(
            id: Int,
            value: Int,
            realm: io.realm.Realm
        ) {
            val parkingMap = RealmQueryHelper.findFirstByField(

                realm,
                app.model.ParkingMap::class.java,
                fieldName = "id",
                fieldValue = id
            )
            parkingMap?.revision = value
        }
    }
}
