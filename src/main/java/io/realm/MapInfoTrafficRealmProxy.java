package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import app.geo5.IntRangeBounds;
import model.KNRealmMapInfoTraffic;
import app.model.LevelInfo;
import realmutils.EmbeddedObjectMessages;
import realmutils.JsonErrors;
import realmutils.ListAppender;
import realmutils.ListElementUpdater;
import realmutils.ObjectBuilderUtils;
import realmutils.ProxyCopyUtils;
import realmutils.ProxyIdentity;
import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.UncheckedRow;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Reads and writes every persisted property of the model through a database row instead of Java
 * fields once the instance is managed.
 */
public final class MapInfoTrafficRealmProxy extends KNRealmMapInfoTraffic
    implements RealmObjectProxy {

    /**
     * Holds the column keys of the five persisted properties, looked up by name in the schema.
     * Every accessor and every static writer in this class indexes the row only through these
     * fields.
     */
    public static final class MapInfoTrafficColumnInfo extends ColumnInfo {
        public long idColIndex;
        public long versionColIndex;
        public long md5ColIndex;
        public long mapCoverageColIndex;
        public long levelInfosColIndex;

        /**
         * super(5) sizes the info for five columns. Each addColumnDetails call looks up a property
         * of the "KNRealmMapInfoTraffic" object schema, where the Java name and the column name
         * are the same, and returns its column key.
         */
        public MapInfoTrafficColumnInfo(OsSchemaInfo schemaInfo) {
            super(5);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("KNRealmMapInfoTraffic");
            this.idColIndex = addColumnDetails("id", "id", objectSchemaInfo);
            this.versionColIndex = addColumnDetails("version", "version", objectSchemaInfo);
            this.md5ColIndex = addColumnDetails("md5", "md5", objectSchemaInfo);
            this.mapCoverageColIndex = addColumnDetails("mapCoverage", "mapCoverage", objectSchemaInfo);
            this.levelInfosColIndex = addColumnDetails("levelInfos", "levelInfos", objectSchemaInfo);
        }

        /**
         * This is the copy constructor behind copy(boolean). The base constructor records the
         * mutable flag, and copy(src, this) then transfers the five keys.
         */
        public MapInfoTrafficColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        public final ColumnInfo copy(boolean mutable) {
            return new MapInfoTrafficColumnInfo(this, mutable);
        }

        @Override
        public final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final MapInfoTrafficColumnInfo src = (MapInfoTrafficColumnInfo) rawSrc;
            final MapInfoTrafficColumnInfo dst = (MapInfoTrafficColumnInfo) rawDst;
            dst.idColIndex = src.idColIndex;
            dst.versionColIndex = src.versionColIndex;
            dst.md5ColIndex = src.md5ColIndex;
            dst.mapCoverageColIndex = src.mapCoverageColIndex;
            dst.levelInfosColIndex = src.levelInfosColIndex;
        }
    }

    /**
     * Holds the schema this proxy expects the file to contain. It is built once, when the class
     * loads.
     */
    public static final OsObjectSchemaInfo expectedObjectSchemaInfo;

    static {
        // Declares the class "KNRealmMapInfoTraffic" as not embedded, with room for five persisted
        // properties and no computed ones.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "KNRealmMapInfoTraffic", false, 5, 0);
        // "id" is the primary key and must not be null, "version" must not be null, and "md5" may
        // be null. The JSON parser below enforces the same null rules.
        builder.addPersistedProperty("", "id", RealmFieldType.INTEGER, true, false, true);
        builder.addPersistedProperty("", "version", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "md5", RealmFieldType.STRING, false, false, false);
        // Both links target embedded classes, so the copy paths give each parent its own freshly
        // created child rows instead of linking to shared ones.
        builder.addPersistedLinkProperty("", "mapCoverage", RealmFieldType.OBJECT, "KNRealmMBR");
        builder.addPersistedLinkProperty("", "levelInfos", RealmFieldType.LIST, "KNRealmMapLevelInfo");
        expectedObjectSchemaInfo = builder.build();
    }

    /**
     * Stays null until realm$injectObjectContext runs and is then shared by every accessor.
     */
    public MapInfoTrafficColumnInfo columnInfo;
    public ProxyState<KNRealmMapInfoTraffic> proxyState;
    /**
     * Wraps the row's levelInfos list. It is created on the first realmGet$levelInfos call and
     * returned unchanged on later calls.
     */
    public RealmList<LevelInfo> levelInfosList;

    public MapInfoTrafficRealmProxy() {
        // proxyState must already be non-null here, or this line throws NullPointerException.
        // Until this call, the setters see isUnderConstruction() as true and take their
        // construction branches.
        proxyState.setConstructionFinished();
    }

    /**
     * The method is idempotent and returns at once if proxyState is already set. Otherwise it
     * copies the realm, row, column info, the accept-default flag and the excluded field names
     * from the thread-local context, which copyOrUpdate fills with objectContext.set before it
     * constructs a proxy.
     */
    @Override
    public final void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (MapInfoTrafficColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<KNRealmMapInfoTraffic>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    @SuppressWarnings("cast")
    public final int realmGet$code() {
        // Like every accessor here, this calls f() on the realm before touching the row. The
        // stored long is then narrowed to int, so only values written as int come back unchanged.
        proxyState.getRealm$realm().f();
        return (int) proxyState.getRow$realm().getLong(columnInfo.idColIndex);
    }

    @Override
    public final void realmSet$code(int value) {
        // While the object is under construction, the call is ignored because the row was created
        // with its key already set. Once construction is finished, any call throws RealmException,
        // so the primary key of a managed object can never change.
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key field: id
            return;
        }

        // This is a primary key field and should never be set!
        proxyState.getRealm$realm().f();
        throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    @Override
    @SuppressWarnings("cast")
    public final int realmGet$revision() {
        proxyState.getRealm$realm().f();
        return (int) proxyState.getRow$realm().getLong(columnInfo.versionColIndex);
    }

    @Override
    public final void realmSet$revision(int value) {
        // During construction the value is written only when the context accepts defaults. The
        // trailing true marks the write as a default value.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row obj = proxyState.getRow$realm();
            obj.getTable().setLong(columnInfo.versionColIndex, obj.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().f();
        // On a finished proxy the value goes straight into the row.
        proxyState.getRow$realm().setLong(columnInfo.versionColIndex, value);
    }

    @Override
    public final String realmGet$md5() {
        proxyState.getRealm$realm().f();
        return proxyState.getRow$realm().getString(columnInfo.md5ColIndex);
    }

    @Override
    public final void realmSet$md5(String value) {
        // Follows the same construction rule as realmSet$revision. A null value becomes setNull
        // because the md5 column is nullable.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row obj = proxyState.getRow$realm();
            if (value == null) {
                obj.getTable().setNull(columnInfo.md5ColIndex, obj.getObjectKey(), true);
            } else {
                obj.getTable().setString(columnInfo.md5ColIndex, obj.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().f();
        // Null clears the cell and does not store an empty string.
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.md5ColIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.md5ColIndex, value);
        }
    }

    @Override
    public final IntRangeBounds realmGet$mapCoverage() {
        proxyState.getRealm$realm().f();
        // An unset link returns null rather than an empty object.
        if (proxyState.getRow$realm().isNullLink(columnInfo.mapCoverageColIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().k(IntRangeBounds.class, proxyState.getRow$realm().getLink(columnInfo.mapCoverageColIndex), false, Collections.<String>emptyList());
    }

    @Override
    public final void realmSet$mapCoverage(IntRangeBounds value) {
        // The realm is cast to Realm up front because createEmbeddedObject is called on it in both
        // branches.
        Realm realm = (Realm) proxyState.getRealm$realm();
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // A field named in the context's exclude set keeps whatever the row already holds.
            if (proxyState.getExcludeFields$realm().contains("mapCoverage")) {
                return;
            }
            // An unmanaged value cannot be linked directly. A new embedded child is created in
            // this parent's "mapCoverage" slot, MBRRealmProxy copies the value's fields into it,
            // and the link below then points at that child.
            if (value != null && !RealmObject.isManaged(value)) {
                IntRangeBounds proxyObject = realm.createEmbeddedObject(IntRangeBounds.class, this, "mapCoverage");
                MBRRealmProxy.updateEmbeddedObject(realm, value, proxyObject, new HashMap<RealmModel, RealmObjectProxy>(), Collections.EMPTY_SET);
                value = proxyObject;
            }

            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.mapCoverageColIndex);
            } else {
                // This checks that the managed value belongs to this proxy's realm before its key
                // is stored as the link.
                proxyState.checkValidObject(value);
                row.getTable().setLink(columnInfo.mapCoverageColIndex, row.getObjectKey(), ProxyCopyUtils.getObjectKey((RealmObjectProxy) value), true);
            }
            return;
        }

        proxyState.getRealm$realm().f();
        // Null clears the link and returns without creating a child.
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.mapCoverageColIndex);
            return;
        }
        if (RealmObject.isManaged(value)) {
            proxyState.checkValidObject(value);
        }
        // A new embedded child is created in the "mapCoverage" slot and the value's fields are
        // copied into it. This happens even when the value is already managed, because an embedded
        // object can have only one parent.
        IntRangeBounds tryCopyValue = realm.createEmbeddedObject(IntRangeBounds.class, this, "mapCoverage");
        MBRRealmProxy.updateEmbeddedObject(realm, value, tryCopyValue, new HashMap<RealmModel, RealmObjectProxy>(), Collections.EMPTY_SET);
    }

    @Override
    public final RealmList<LevelInfo> realmGet$levelInfos() {
        // Every call after the first returns the cached wrapper, so callers see one RealmList
        // instance per proxy.
        proxyState.getRealm$realm().f();
        if (levelInfosList != null) {
            return levelInfosList;
        }
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.levelInfosColIndex);
        levelInfosList = new RealmList<LevelInfo>(LevelInfo.class, osList, proxyState.getRealm$realm());
        return levelInfosList;
    }

    @Override
    public final void realmSet$levelInfos(RealmList<LevelInfo> value) {
        // During construction, defaults must be accepted and the field must not be excluded. An
        // unmanaged list is rebuilt so that its null and managed items are kept as they are and
        // its unmanaged items are replaced by the copyToRealm result. The code then falls through
        // to the write below.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("levelInfos")) {
                return;
            }

            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<LevelInfo> original = value;
                value = new RealmList<LevelInfo>();
                for (LevelInfo item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        // Everything from here on runs both during and after construction.
        proxyState.getRealm$realm().f();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.levelInfosColIndex);
        int objects = (value != null) ? value.size() : 0;

        RealmObjectProxy object;
        // When the sizes differ, or the value is null, the stored list is emptied and rebuilt by
        // appending. When the sizes match, each slot is overwritten in place. For example, three
        // stored and three new items give three in-place updates, while three stored and two new
        // give removeAll followed by two appends. A null value leaves the list empty.
        if (value == null || value.size() != osList.size()) {
            osList.removeAll();
            if (value == null) {
                return;
            }
            // The update step passes the element cast in the loop body to
            // ListAppender.addAndAdvance, and its return value becomes the next index. Each
            // element passes checkValidObject before it is handed over.
            for (int objectIndex = 0; objectIndex < objects; objectIndex = ListAppender.addAndAdvance(object, osList, objectIndex, 1)) {
                RealmModel linkedObject = value.get(objectIndex);
                proxyState.checkValidObject(linkedObject);
                object = (RealmObjectProxy) linkedObject;
            }
        } else {
            // The update step passes the element cast in the body, along with the same index as
            // source and target, to ListElementUpdater.setAndAdvance, whose result becomes the
            // next index.
            for (int objectIndex = 0; objectIndex < objects; objectIndex = ListElementUpdater.setAndAdvance(object, osList, objectIndex, objectIndex, 1)) {
                RealmModel linkedObject = value.get(objectIndex);
                proxyState.checkValidObject(linkedObject);
                object = (RealmObjectProxy) linkedObject;
            }
        }
    }

    @TargetApi(11)
    public static KNRealmMapInfoTraffic createOrUpdateUsingJsonObject(Realm realm, JsonReader reader)
        throws IOException {
        final KNRealmMapInfoTraffic obj = new KNRealmMapInfoTraffic();
        reader.beginObject();
        boolean codeFound = false;
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("id")) {
                if (reader.peek() == JsonToken.NULL) {
                    throw JsonErrors.create(reader, "Trying to set non-nullable field \'id\' to null.");
                } else {
                    obj.code = reader.nextInt();
                }
                codeFound = true;
            } else if (name.equals("version")) {
                if (reader.peek() == JsonToken.NULL) {
                    throw JsonErrors.create(reader, "Trying to set non-nullable field \'version\' to null.");
                } else {
                    obj.revision = reader.nextInt();
                }
            } else if (name.equals("md5")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.md5 = null;
                } else {
                    obj.md5 = reader.nextString();
                }
            } else if (name.equals("mapCoverage")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.mapCoverage = null;
                } else {
                    // The nested object is parsed by MBRRealmProxy.createUsingJsonStream. Its
                    // result becomes the field value, and copyToRealmOrUpdate embeds it later.
                    obj.mapCoverage = MBRRealmProxy.createUsingJsonStream(reader);
                }
            } else if (name.equals("levelInfos")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.levelInfos = null;
                } else {
                    // Items are parsed one at a time until the array ends. An empty array gives an
                    // empty list, which is different from the null produced by a JSON null.
                    obj.levelInfos = new RealmList<LevelInfo>();
                    reader.beginArray();
                    while (reader.hasNext()) {
                        LevelInfo item = MapLevelInfoRealmProxy.createUsingJsonStream(reader);
                        obj.levelInfos.add(item);
                    }
                    reader.endArray();
                }
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        // The check runs only after the whole object has been read, so "id" may appear anywhere
        // among the keys. It fires only when the key is missing, because a null id already threw
        // above.
        if (!codeFound) {
            throw new IllegalArgumentException("JSON object doesn\'t have the primary key field \'id\'.");
        }
        return realm.copyToRealmOrUpdate(obj);
    }

    /**
     * Returns a managed object for the given one. A live object that already belongs to a realm at
     * the same path is returned as is. Otherwise the result comes from the cache, from overwriting
     * the row with the same id when update is true and that row exists, or from a newly created
     * row. The update and insert paths handle the embedded children differently.
     */
    public static KNRealmMapInfoTraffic copyOrUpdate(Realm realm, MapInfoTrafficColumnInfo columnInfo, KNRealmMapInfoTraffic object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
            if (cachedRealmObject.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm otherRealm = cachedRealmObject.realmGet$proxyState().getRealm$realm();
                // When the c fields of the owning realm and this realm differ, the call fails with
                // the cross-thread error before any copying starts.
                if (otherRealm.c != realm.c) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // A managed object from a realm at a different path falls through and is copied
                // like an unmanaged one.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache holds one copy per source object within a single copy pass, so a repeated
        // parent returns its first copy.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (KNRealmMapInfoTraffic) cachedRealmObject;
        }
        KNRealmMapInfoTraffic result;
        MapInfoTrafficRealmProxy realmObject;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.F(KNRealmMapInfoTraffic.class);
            long pkColumnIndex = columnInfo.idColIndex;
            // The id lookup decides the path. NO_MATCH switches canUpdate off, so the insert path
            // below runs instead.
            long realmObjectIndex = table.findFirstLong(pkColumnIndex, object.realmGet$code());
            if (realmObjectIndex != Table.NO_MATCH) {
                try {
                    // The thread-local context is set only long enough for the constructor's
                    // realm$injectObjectContext to pick up this row. The finally block clears it
                    // even if construction throws, so later proxies do not inherit it.
                    objectContext.set(realm, table.getUncheckedRow(realmObjectIndex), columnInfo, false, Collections.<String>emptyList());
                    realmObject = new MapInfoTrafficRealmProxy();
                    cache.put(object, realmObject);
                } finally {
                    objectContext.clear();
                }
                result = realmObject;
            } else {
                canUpdate = false;
                realmObject = null;
                result = null;
            }
        } else {
            realmObject = null;
            result = null;
        }

        // In the update path, the builder collects id, version, md5 and any null link or empty
        // list. updateExistingTopLevelObject then writes them to the row with that id. Embedded
        // children are created directly on realmObject's row before that call.
        if (canUpdate) {
            // Overwrite the existing row with the values of the given object
            Table table = realm.F(KNRealmMapInfoTraffic.class);
            OsObjectBuilder builder = new OsObjectBuilder(table, flags);
            builder.addInteger(columnInfo.idColIndex, object.realmGet$code());
            builder.addInteger(columnInfo.versionColIndex, object.realmGet$revision());
            builder.addString(columnInfo.md5ColIndex, object.realmGet$md5());
            IntRangeBounds mapCoverageObj = object.realmGet$mapCoverage();
            if (mapCoverageObj == null) {
                builder.addNull(columnInfo.mapCoverageColIndex);
            } else {
                // Any cache hit means this child was already copied under another parent, so it is
                // rejected.
                IntRangeBounds cachechildObject = (IntRangeBounds) cache.get(mapCoverageObj);
                if (cachechildObject != null) {
                    throw new IllegalArgumentException(((("Embedded objects can only have one parent pointing to them. This object was already "
                        + "copied, so another object is pointing to it: cache")
                        + "mapCoverage")
                        + ".toString()"));
                }
                // createEmbeddedObject returns the key of a new child row in the parent's
                // mapCoverage slot. That row is wrapped by MBRRealmProxy.newProxyInstance and
                // cached before its fields are filled.
                long cacheChildIndex = realmObject.proxyState.getRow$realm().createEmbeddedObject(columnInfo.mapCoverageColIndex, RealmFieldType.OBJECT);
                MBRRealmProxy child = MBRRealmProxy.newProxyInstance(realm, realm.F(IntRangeBounds.class).getUncheckedRow(cacheChildIndex));
                cache.put(mapCoverageObj, child);
                MBRRealmProxy.updateEmbeddedObject(realm, mapCoverageObj,
                    child, cache, flags);
            }

            // A null source list sends an empty list through the builder. Otherwise the stored
            // list is emptied with deleteAll, and one new embedded child is appended and filled
            // for each source item.
            RealmList<LevelInfo> levelInfosList = object.realmGet$levelInfos();
            if (levelInfosList != null) {
                RealmList<LevelInfo> levelInfosRealmList = new RealmList<LevelInfo>();
                OsList osList = realmObject.realmGet$levelInfos().j();
                osList.deleteAll();
                for (int i = 0; i < levelInfosList.size(); i++) {
                    LevelInfo levelInfosItem = levelInfosList.get(i);
                    LevelInfo cachelevelInfos = (LevelInfo) cache.get(levelInfosItem);
                    if (cachelevelInfos != null) {
                        throw new IllegalArgumentException(((("Embedded objects can only have one parent pointing to them. This object was already "
                            + "copied, so another object is pointing to it: cache")
                            + "levelInfos")
                            + ".toString()"));
                    }
                    // createAndAddEmbeddedObject appends a child row to the stored list and
                    // returns its key, which the next line wraps in a proxy.
                    long level = osList.createAndAddEmbeddedObject();
                    MapLevelInfoRealmProxy levellevelInfos = MapLevelInfoRealmProxy.newProxyInstance(realm, realm.F(LevelInfo.class).getUncheckedRow(level));
                    cache.put(levelInfosItem, levellevelInfos);
                    levelInfosRealmList.add(levellevelInfos);
                    new HashMap<RealmModel, RealmObjectProxy>();
                    MapLevelInfoRealmProxy.updateEmbeddedObject(realm, levelInfosItem, levellevelInfos, Collections.EMPTY_SET);
                }
            } else {
                ObjectBuilderUtils.addEmptyList(builder, columnInfo.levelInfosColIndex);
            }

            builder.updateExistingTopLevelObject();
        } else {
            RealmObjectProxy cachedCopy = cache.get(object);
            if (cachedCopy != null) {
                result = (KNRealmMapInfoTraffic) cachedCopy;
            } else {
                // In the insert path the builder writes only id, version and md5. createNewObject
                // makes the row, and a proxy is constructed for it through the thread-local
                // context. The link and the list are then written through that proxy.
                Table table = realm.F(KNRealmMapInfoTraffic.class);
                OsObjectBuilder builder = new OsObjectBuilder(table, flags);
                builder.addInteger(columnInfo.idColIndex, object.realmGet$code());
                builder.addInteger(columnInfo.versionColIndex, object.realmGet$revision());
                builder.addString(columnInfo.md5ColIndex, object.realmGet$md5());

                UncheckedRow row = builder.createNewObject();
                final BaseRealm.RealmObjectContext newObjectContext = BaseRealm.objectContext.get();
                newObjectContext.set(realm, row, realm.getSchema().d(KNRealmMapInfoTraffic.class), false, Collections.<String>emptyList());
                realmObject = new MapInfoTrafficRealmProxy();
                result = realmObject;
                // The context is cleared as soon as the proxy exists, so the child proxies created
                // below do not pick it up.
                newObjectContext.clear();
                // Caching the parent before its children means a later occurrence of the same
                // source object in this pass returns this copy.
                cache.put(object, realmObject);
                IntRangeBounds mapCoverageObj = object.realmGet$mapCoverage();
                if (mapCoverageObj == null) {
                    // On a finished proxy this nullifies the link.
                    realmObject.realmSet$mapCoverage(null);
                } else {
                    IntRangeBounds cachechildObject = (IntRangeBounds) cache.get(mapCoverageObj);
                    if (cachechildObject != null) {
                        throw new IllegalArgumentException(((("Embedded objects can only have one parent pointing to them. This object was already "
                            + "copied, so another object is pointing to it: cache")
                            + "mapCoverage")
                            + ".toString()"));
                    }
                    long cacheChildIndex = realmObject.proxyState.getRow$realm().createEmbeddedObject(columnInfo.mapCoverageColIndex, RealmFieldType.OBJECT);
                    MBRRealmProxy child = MBRRealmProxy.newProxyInstance(realm, realm.F(IntRangeBounds.class).getUncheckedRow(cacheChildIndex));
                    cache.put(mapCoverageObj, child);
                    MBRRealmProxy.updateEmbeddedObject(realm, mapCoverageObj, child, cache, flags);
                }

                RealmList<LevelInfo> levelInfosList = object.realmGet$levelInfos();
                if (levelInfosList != null) {
                    // This uses the proxy's lazily created list. clear() empties it before the new
                    // embedded children are appended.
                    RealmList<LevelInfo> levelInfosRealmList = realmObject.realmGet$levelInfos();
                    levelInfosRealmList.clear();

                    for (int i = 0; i < levelInfosList.size(); i++) {
                        LevelInfo levelInfosItem = levelInfosList.get(i);
                        LevelInfo cachelevelInfos = (LevelInfo) cache.get(levelInfosItem);
                        if (cachelevelInfos != null) {
                            throw new IllegalArgumentException(((("Embedded objects can only have one parent pointing to them. This object was already "
                                + "copied, so another object is pointing to it: cache")
                                + "levelInfos")
                                + ".toString()"));
                        }
                        long level = levelInfosRealmList.j().createAndAddEmbeddedObject();
                        MapLevelInfoRealmProxy levelinfos = MapLevelInfoRealmProxy.newProxyInstance(realm, realm.F(LevelInfo.class).getUncheckedRow(level));
                        cache.put(levelInfosItem, levelinfos);
                        new HashMap<RealmModel, RealmObjectProxy>();
                        MapLevelInfoRealmProxy.updateEmbeddedObject(realm, levelInfosItem, levelinfos, Collections.EMPTY_SET);
                    }
                }
            }
        }
        return result;
    }

    public static long insert(Realm realm, KNRealmMapInfoTraffic object, Map<RealmModel, Long> cache) {
        // Returns the existing object key without writing anything when the object is live and
        // managed by a realm at the same path. Otherwise it finds the row by id or creates one,
        // writes every column, replaces the embedded children and returns the row key.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)
            && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null
            && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ProxyCopyUtils.getObjectKey((RealmObjectProxy) object);
        }
        Table table = realm.F(KNRealmMapInfoTraffic.class);
        long tableNativePtr = table.getNativePtr();
        MapInfoTrafficColumnInfo columnInfo = (MapInfoTrafficColumnInfo) realm.getSchema().d(KNRealmMapInfoTraffic.class);
        long pkColumnIndex = columnInfo.idColIndex;
        Integer primaryKeyValue = object.realmGet$code();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue != null) {
            // A found row is reused and all its columns are overwritten below. NO_MATCH leads to
            // createRowWithPrimaryKey on the next step.
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, object.realmGet$code());
        }
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, object.realmGet$code());
        }
        // The cache maps the source object to its row key. The Iterator overloads skip any object
        // already present, so a repeated object is written once per batch.
        cache.put(object, rowIndex);
        // The final false writes an ordinary value rather than a default.
        Table.nativeSetLong(tableNativePtr, columnInfo.versionColIndex, rowIndex, object.realmGet$revision(), false);
        String md5 = object.realmGet$md5();
        if (md5 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.md5ColIndex, rowIndex, md5, false);
        } else {
            // A null md5 is written explicitly, so a reused row loses any old value.
            Table.nativeSetNull(tableNativePtr, columnInfo.md5ColIndex, rowIndex, false);
        }

        IntRangeBounds mapCoverageObj = object.realmGet$mapCoverage();
        if (mapCoverageObj != null) {
            Long cacheItemIndexmapCoverage = cache.get(mapCoverageObj);
            if (cacheItemIndexmapCoverage == null) {
                // MBRRealmProxy.insert writes the child into this row's mapCoverage column and
                // records it in the cache.
                MBRRealmProxy.insert(realm, table, columnInfo.mapCoverageColIndex, rowIndex, mapCoverageObj, cache);
            } else {
                throw new IllegalArgumentException(EmbeddedObjectMessages.build(cacheItemIndexmapCoverage, new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
            }
        }  else {
            // A missing mapCoverage clears any link the reused row had.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.mapCoverageColIndex, rowIndex);
        }

        OsList levelInfosOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.levelInfosColIndex);
        RealmList<LevelInfo> levelInfosList = object.realmGet$levelInfos();
        // Emptying the list before the items are written means a reused row ends up with exactly
        // the source's items. A null source list leaves it empty.
        levelInfosOsList.removeAll();
        if (levelInfosList != null) {
            for (LevelInfo levelInfosItem : levelInfosList) {
                Long cacheItemIndexlevelInfos = cache.get(levelInfosItem);
                if (cacheItemIndexlevelInfos == null) {
                    MapLevelInfoRealmProxy.insert(realm, table, columnInfo.levelInfosColIndex, rowIndex, levelInfosItem, cache);
                } else {
                    throw new IllegalArgumentException(EmbeddedObjectMessages.build(cacheItemIndexlevelInfos, new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                }
            }
        }

        return rowIndex;
    }

    public static long insertOrUpdate(Realm realm, KNRealmMapInfoTraffic object, Map<RealmModel, Long> cache) {
        // Same lookup and row handling as the single insert, except that null values leave the
        // stored cells alone. A null md5 keeps the old string, a null mapCoverage keeps the old
        // link and a null list keeps the old list. The stored list is not emptied here before the
        // items are passed to MapLevelInfoRealmProxy.insertOrUpdate.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)
            && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null
            && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ProxyCopyUtils.getObjectKey((RealmObjectProxy) object);
        }
        Table table = realm.F(KNRealmMapInfoTraffic.class);
        long tableNativePtr = table.getNativePtr();
        MapInfoTrafficColumnInfo columnInfo = (MapInfoTrafficColumnInfo) realm.getSchema().d(KNRealmMapInfoTraffic.class);
        long pkColumnIndex = columnInfo.idColIndex;
        long rowIndex = Table.NO_MATCH;
        Integer primaryKeyValue = object.realmGet$code();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, object.realmGet$code());
        }
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, object.realmGet$code());
        }
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.versionColIndex, rowIndex, object.realmGet$revision(), false);
        String md5 = object.realmGet$md5();
        if (md5 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.md5ColIndex, rowIndex, md5, false);
        }
        IntRangeBounds mapCoverageObj = object.realmGet$mapCoverage();
        if (mapCoverageObj != null) {
            Long cacheIndexmapCoverage = cache.get(mapCoverageObj);
            if (cacheIndexmapCoverage == null) {
                MBRRealmProxy.insertOrUpdate(realm, table, columnInfo.mapCoverageColIndex, rowIndex, mapCoverageObj, cache);
            } else {
                throw new IllegalArgumentException(EmbeddedObjectMessages.build(cacheIndexmapCoverage, new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
            }
        }

        RealmList<LevelInfo> levelInfosList = object.realmGet$levelInfos();
        if (levelInfosList != null) {
            new OsList(table.getUncheckedRow(rowIndex), columnInfo.levelInfosColIndex);
            for (LevelInfo levelInfosItem : levelInfosList) {
                Long cacheItemIndexlevelInfos = cache.get(levelInfosItem);
                if (cacheItemIndexlevelInfos == null) {
                    MapLevelInfoRealmProxy.insertOrUpdate(realm, table, columnInfo.levelInfosColIndex, rowIndex, levelInfosItem, cache);
                } else {
                    throw new IllegalArgumentException(EmbeddedObjectMessages.build(cacheItemIndexlevelInfos, new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                }
            }
        }
        return rowIndex;
    }

    /**
     * Runs the single-object insert logic for each element of the iterator, sharing one cache. The
     * raw HashMap holds Long row keys, hence the casts on lookup. Objects already in the cache are
     * skipped, and live objects of a realm at the same path only have their own key cached.
     */
    public static void insert(Realm realm, Iterator objects, HashMap cache) {
        Table table = realm.F(KNRealmMapInfoTraffic.class);
        long tableNativePtr = table.getNativePtr();
        MapInfoTrafficColumnInfo columnInfo = (MapInfoTrafficColumnInfo) realm.getSchema().d(KNRealmMapInfoTraffic.class);
        long pkColumnIndex = columnInfo.idColIndex;
        KNRealmMapInfoTraffic object = null;
        while (objects.hasNext()) {
            object = (KNRealmMapInfoTraffic) objects.next();
            if (cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                // The managed object's own key is cached so that later references in the batch
                // resolve to it without a write.
                cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey());
                continue;
            }
            long rowIndex = Table.NO_MATCH;
            Integer primaryKeyValue = object.realmGet$code();
            if (primaryKeyValue != null) {
                rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, object.realmGet$code());
            }
            if (rowIndex == Table.NO_MATCH) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, object.realmGet$code());
            }
            cache.put(object, rowIndex);
            Table.nativeSetLong(tableNativePtr, columnInfo.versionColIndex, rowIndex, object.realmGet$revision(), false);
            String md5 = object.realmGet$md5();
            if (md5 != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.md5ColIndex, rowIndex, md5, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.md5ColIndex, rowIndex, false);
            }

            IntRangeBounds mapCoverageObj = object.realmGet$mapCoverage();
            if (mapCoverageObj != null) {
                Long cacheItemIndexmapCoverage = (Long) cache.get(mapCoverageObj);
                if (cacheItemIndexmapCoverage == null) {
                    MBRRealmProxy.insert(realm, table, columnInfo.mapCoverageColIndex, rowIndex, mapCoverageObj, cache);
                } else {
                    throw new IllegalArgumentException(EmbeddedObjectMessages.build(cacheItemIndexmapCoverage, new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                }
            } else {
                // A missing mapCoverage clears the link on a reused row.
                Table.nativeNullifyLink(tableNativePtr, columnInfo.mapCoverageColIndex, rowIndex);
            }

            OsList levelInfosOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.levelInfosColIndex);
            RealmList<LevelInfo> levelInfosList = object.realmGet$levelInfos();
            // The reused row's list is emptied before the items are appended, just as in the
            // single-object insert.
            levelInfosOsList.removeAll();
            if (levelInfosList != null) {
                for (LevelInfo levelInfosItem : levelInfosList) {
                    Long cacheItemIndexlevelInfos = (Long) cache.get(levelInfosItem);
                    if (cacheItemIndexlevelInfos == null) {
                        MapLevelInfoRealmProxy.insert(realm, table, columnInfo.levelInfosColIndex, rowIndex, levelInfosItem, cache);
                    } else {
                        throw new IllegalArgumentException(EmbeddedObjectMessages.build(cacheItemIndexlevelInfos, new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                    }
                }
            }
        }
    }

    /**
     * Runs the single-object insertOrUpdate logic for each element, with the same cache and skip
     * rules as the batch insert above. Null md5, null mapCoverage and null list leave the stored
     * values untouched.
     */
    public static void insertOrUpdate(Realm realm, Iterator objects, HashMap cache) {
        Table table = realm.F(KNRealmMapInfoTraffic.class);
        long tableNativePtr = table.getNativePtr();
        MapInfoTrafficColumnInfo columnInfo = (MapInfoTrafficColumnInfo) realm.getSchema().d(KNRealmMapInfoTraffic.class);
        long pkColumnIndex = columnInfo.idColIndex;
        KNRealmMapInfoTraffic object = null;
        while (objects.hasNext()) {
            object = (KNRealmMapInfoTraffic) objects.next();
            if (cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey());
                continue;
            }
            Integer primaryKeyValue = object.realmGet$code();
            long rowIndex = Table.NO_MATCH;
            if (primaryKeyValue != null) {
                rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, object.realmGet$code());
            }
            if (rowIndex == Table.NO_MATCH) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, object.realmGet$code());
            }
            cache.put(object, rowIndex);
            Table.nativeSetLong(tableNativePtr, columnInfo.versionColIndex, rowIndex, object.realmGet$revision(), false);
            String md5 = object.realmGet$md5();
            if (md5 != null) {
                // Unlike the batch insert, a null md5 here keeps the existing cell value.
                Table.nativeSetString(tableNativePtr, columnInfo.md5ColIndex, rowIndex, md5, false);
            }
            IntRangeBounds mapCoverageObj = object.realmGet$mapCoverage();
            if (mapCoverageObj != null) {
                Long cacheIndexmapCoverage = (Long) cache.get(mapCoverageObj);
                if (cacheIndexmapCoverage == null) {
                    MBRRealmProxy.insertOrUpdate(realm, table, columnInfo.mapCoverageColIndex, rowIndex, mapCoverageObj, cache);
                } else {
                    throw new IllegalArgumentException(EmbeddedObjectMessages.build(cacheIndexmapCoverage, new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                }
            }

            RealmList<LevelInfo> levelInfosList = object.realmGet$levelInfos();
            if (levelInfosList != null) {
                // The stored list is not emptied before the items go to
                // MapLevelInfoRealmProxy.insertOrUpdate.
                new OsList(table.getUncheckedRow(rowIndex), columnInfo.levelInfosColIndex);
                for (LevelInfo levelInfosItem : levelInfosList) {
                    Long cacheItemIndexlevelInfos = (Long) cache.get(levelInfosItem);
                    if (cacheItemIndexlevelInfos == null) {
                        MapLevelInfoRealmProxy.insertOrUpdate(realm, table, columnInfo.levelInfosColIndex, rowIndex, levelInfosItem, cache);
                    } else {
                        throw new IllegalArgumentException(EmbeddedObjectMessages.build(cacheItemIndexlevelInfos, new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                    }
                }
            }
        }
    }

    @Override
    @SuppressWarnings("cast")
    public final ProxyState<?> realmGet$proxyState() {
        // This returns null until realm$injectObjectContext has run.
        return proxyState;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public final String toString() {
        // Returns "Invalid object" once the row is no longer valid. Otherwise it gives, for
        // example, KNRealmMapInfoTraffic =
        // proxy[{id:7},{version:2},{md5:null},{mapCoverage:null},{levelInfos:RealmList<KNRealmMapLevelInfo>[0]}].
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("KNRealmMapInfoTraffic = proxy[");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$code());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{version:");
        stringBuilder.append(realmGet$revision());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{md5:");
        stringBuilder.append(realmGet$md5() != null ? realmGet$md5() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mapCoverage:");
        // Only the linked class name is shown, not the contents of the linked object.
        stringBuilder.append(realmGet$mapCoverage() != null ? "KNRealmMBR" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{levelInfos:");
        // The list is shown by its size alone, which the getter reads through the lazily cached
        // wrapper.
        stringBuilder.append("RealmList<KNRealmMapLevelInfo>[").append(realmGet$levelInfos().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public final int hashCode() {
        // The hash is built from the realm path, the table name and the row key, so two proxies
        // for the same row hash alike whatever their field values.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = ProxyIdentity.getTableName(proxyState);
        long rowIndex = proxyState.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit key into an int by XORing its halves. For example, a key of 0x100000002
        // gives 2 ^ 1 = 3.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        // Only another proxy of exactly this class can be equal. An unmanaged model instance never
        // equals a proxy.
        if (o == null || getClass() != o.getClass()) return false;

        MapInfoTrafficRealmProxy aKNRealmMapInfoTraffic = (MapInfoTrafficRealmProxy)o;

        BaseRealm realm = this.proxyState.getRealm$realm();
        BaseRealm otherRealm = aKNRealmMapInfoTraffic.proxyState.getRealm$realm();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        // Proxies from realms at different paths are unequal.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        // A frozen proxy never equals a live one, even for the same row.
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        // Proxies read at different snapshot versions of the same file are unequal. hashCode
        // ignores the version, so equal objects still share a hash.
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = ProxyIdentity.getTableName(this.proxyState);
        String otherTableName = ProxyIdentity.getTableName(aKNRealmMapInfoTraffic.proxyState);
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The row key is the last test. Field values are never compared, so two proxies of the
        // same row in the same version are equal.
        if (proxyState.getRow$realm().getObjectKey() != aKNRealmMapInfoTraffic.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }
}
