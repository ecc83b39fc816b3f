/*
 * Maps the MapInfo model onto the KNRealmMapInfo table, whose six columns are declared in the
 * static schema block and whose column keys MapInfoColumnInfo looks up at run time. Each proxy
 * instance wraps one row: getters check the Realm and read a column through proxyState, and
 * setters either write a default while the object is under construction or write the live row. The
 * static methods bring outside data in: insert and insertList write rows with native table calls
 * keyed by the id column, copyOrUpdate creates or updates a row through OsObjectBuilder, and the
 * two JSON methods parse input and then set fields. In the insert, copy and JSON-object paths the
 * embedded mapCoverage object and the embedded levelInfos entries are written only after the
 * parent row exists. In the insert and copy paths a shared cache records every copied object and
 * rejects an embedded object that is reached from a second parent.
 */
package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import app.geo5.IntRangeBounds;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import app.model.LevelInfo;
import app.model.MapInfo;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import proxyutils.EmbeddedObjectMessages;
import proxyutils.JsonErrors;
import proxyutils.ListAppender;
import proxyutils.ListElementUpdater;
import proxyutils.ObjectBuilderUtils;
import proxyutils.ProxyCopyUtils;
import proxyutils.ProxyStateUtils;

public final class MapInfoRealmProxy extends MapInfo implements RealmObjectProxy {
    /**
     * Schema this proxy expects for KNRealmMapInfo, built once when the class loads: six persisted
     * properties, no computed ones, and the table is not embedded.
     */
    public static final OsObjectSchemaInfo expectedObjectSchemaInfo;
    /**
     * Column keys for the row this proxy wraps; set from the thread's object context in
     * realm$injectObjectContext and read by every getter and setter.
     */
    public MapInfoRealmProxy.MapInfoColumnInfo columnInfo;
    /**
     * Holds the Realm, row, default-value flag and excluded fields for this object; null until
     * realm$injectObjectContext runs.
     */
    public ProxyState<MapInfo> proxyState;
    /**
     * Lazily built wrapper around the row's levelInfos list, so repeated getLevelInfos calls
     * return the same RealmList instead of wrapping the native list again.
     */
    public RealmList<LevelInfo> levelInfos2;

    static {
        // The arguments are an empty public name, the internal table name, not embedded, room for
        // six persisted properties and none computed.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "KNRealmMapInfo", false, 6, 0);
        // id is the primary key and is required; version and precisionValue are also required,
        // while md5 is the one nullable scalar column.
        builder.addPersistedProperty("", "id", RealmFieldType.INTEGER, true, false, true);
        builder.addPersistedProperty("", "version", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "md5", RealmFieldType.STRING, false, false, false);

        // mapCoverage links one object of the KNRealmMBR table, and levelInfos below holds a list
        // of KNRealmMapLevelInfo objects; copyOrUpdate and setMapCoverage create both kinds as
        // embedded objects owned by this row.
        builder.addPersistedLinkProperty("", "mapCoverage", RealmFieldType.OBJECT, "KNRealmMBR");
        builder.addPersistedProperty("", "precisionValue", RealmFieldType.FLOAT, false, false, true);
        builder.addPersistedLinkProperty("", "levelInfos", RealmFieldType.LIST, "KNRealmMapLevelInfo");
        expectedObjectSchemaInfo = builder.build();
    }

    // Column keys of the KNRealmMapInfo table
    public static final class MapInfoColumnInfo extends ColumnInfo {
        /**
         * Each key is filled from the schema by column name in the schema constructor, or copied
         * from another instance; all six must be filled before any getter or setter runs.
         */
        public long idColKey;
        public long versionColKey;
        public long md5ColKey;
        public long mapCoverageColKey;
        public long precisionValueColKey;
        public long levelInfosColKey;

        /**
         * Returns a fresh copy of these keys, with the mutable flag passed to the ColumnInfo base
         * constructor.
         */
        public final ColumnInfo copy(boolean mutable) {
            return new MapInfoColumnInfo(this, mutable);
        }

        /**
         * Copies all six keys field by field; both arguments must be MapInfoColumnInfo or the
         * casts throw ClassCastException.
         */
        @Override
        public final void copy(ColumnInfo rawSource, ColumnInfo rawDestination) {
            MapInfoColumnInfo source = (MapInfoColumnInfo) rawSource;
            MapInfoColumnInfo destination = (MapInfoColumnInfo) rawDestination;
            destination.idColKey = source.idColKey;
            destination.versionColKey = source.versionColKey;
            destination.md5ColKey = source.md5ColKey;
            destination.mapCoverageColKey = source.mapCoverageColKey;
            destination.precisionValueColKey = source.precisionValueColKey;
            destination.levelInfosColKey = source.levelInfosColKey;
        }

        /**
         * super(6) sizes the base for six columns; each addColumnDetails call finds the named
         * property in the KNRealmMapInfo schema and returns its column key.
         */
        public MapInfoColumnInfo(OsSchemaInfo schemaInfo) {
            super(6);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("KNRealmMapInfo");
            this.idColKey = this.addColumnDetails("id", "id", objectSchemaInfo);
            this.versionColKey = this.addColumnDetails("version", "version", objectSchemaInfo);
            this.md5ColKey = this.addColumnDetails("md5", "md5", objectSchemaInfo);
            this.mapCoverageColKey = this.addColumnDetails("mapCoverage", "mapCoverage", objectSchemaInfo);
            this.precisionValueColKey = this.addColumnDetails("precisionValue", "precisionValue", objectSchemaInfo);
            this.levelInfosColKey = this.addColumnDetails("levelInfos", "levelInfos", objectSchemaInfo);
        }

        /**
         * Starts from the base copy of the source, then copies the six typed keys through
         * copy(source, this).
         */
        public MapInfoColumnInfo(ColumnInfo source, boolean mutable) {
            super(source, mutable);
            this.copy(source, this);
        }
    }

    /**
     * proxyState is dereferenced here, so it must already be set by realm$injectObjectContext from
     * the context that callers fill before new MapInfoRealmProxy(); marking construction finished
     * makes later setter calls write the live row instead of defaults.
     */
    public MapInfoRealmProxy() {
        this.proxyState.setConstructionFinished();
    }

    /**
     * Reads the id column; the stored long is narrowed to int.
     */
    @Override
    public final int getCode() {
        this.proxyState.getRealm$realm().checkIfValid();
        return (int) this.proxyState.getRow$realm().getLong(this.columnInfo.idColKey);
    }

    /**
     * Reads the version column and narrows it to int.
     */
    @Override
    public final int getRevision() {
        this.proxyState.getRealm$realm().checkIfValid();
        return (int) this.proxyState.getRow$realm().getLong(this.columnInfo.versionColKey);
    }

    @Override
    public final String getMd5() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.md5ColKey);
    }

    /**
     * Returns the cached levelInfos2 wrapper once built; the first call wraps the row's native
     * list in a RealmList bound to this proxy's Realm.
     */
    @Override
    public final RealmList<LevelInfo> getLevelInfos() {
        this.proxyState.getRealm$realm().checkIfValid();
        if (this.levelInfos2 != null) {
            return this.levelInfos2;
        } else {
            OsList osList = this.proxyState.getRow$realm().getModelList(this.columnInfo.levelInfosColKey);
            this.levelInfos2 = new RealmList<>(LevelInfo.class, osList, this.proxyState.getRealm$realm());
            return this.levelInfos2;
        }
    }

    /**
     * Returns null when the mapCoverage link is empty; otherwise it fetches the linked row as an
     * IntRangeBounds through the Realm, without defaults and with no excluded fields.
     */
    @Override
    public final IntRangeBounds getMapCoverage() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().isNullLink(this.columnInfo.mapCoverageColKey) ? null : this.proxyState.getRealm$realm().get(IntRangeBounds.class, this.proxyState.getRow$realm().getLink(this.columnInfo.mapCoverageColKey), false, Collections.<String>emptyList());
    }

    /**
     * Two proxies are equal only if they are the same class, point at the same Realm file, share
     * frozen state and version, and wrap the same object key in the same table; each test returns
     * false as soon as one differs.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other != null && MapInfoRealmProxy.class == other.getClass()) {
            MapInfoRealmProxy otherProxy = (MapInfoRealmProxy) other;
            BaseRealm realm = this.proxyState.getRealm$realm();
            BaseRealm otherRealm = otherProxy.proxyState.getRealm$realm();
            String path = realm.getPath();
            String otherPath = otherRealm.getPath();
            // A null path equals only another null path; otherwise the paths are compared with
            // equals.
            if (path == null ? otherPath != null : !path.equals(otherPath)) {
                return false;
            } else if (realm.isFrozen() != otherRealm.isFrozen()) {
                return false;
            } else if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
                return false;
            } else {
                String tableName = ProxyStateUtils.getTableName(this.proxyState);
                String otherTableName = ProxyStateUtils.getTableName(otherProxy.proxyState);
                // Table names are compared with the same null rule as the paths before the object
                // keys are compared.
                if (tableName == null ? otherTableName != null : !tableName.equals(otherTableName)) {
                    return false;
                }
                else return this.proxyState.getRow$realm().getObjectKey() == otherProxy.proxyState.getRow$realm().getObjectKey();
            }
        } else {
            return false;
        }
    }

    @Override
    public final float getScale() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getFloat(this.columnInfo.precisionValueColKey);
    }

    /**
     * Combines the Realm path, table name and object key, the same values that equals compares, so
     * equal proxies hash alike.
     */
    @Override
    public final int hashCode() {
        String realmPath = this.proxyState.getRealm$realm().getPath();
        String tableName = ProxyStateUtils.getTableName(this.proxyState);
        long objectKey = this.proxyState.getRow$realm().getObjectKey();
        int pathHash;
        if (realmPath != null) pathHash = realmPath.hashCode();
        else pathHash = 0;

        byte multiplier = 31;
        // 527 is 17 × 31, so this is the usual (17 × 31 + pathHash) × 31 step; a null path counts
        // as 0.
        int result = (pathHash + 527) * multiplier;
        int tableHash = 0;
        if (tableName != null) tableHash = tableName.hashCode();
        // The 64-bit key folds to 32 bits by XOR-ing its high half into its low half; with a null
        // path, a null table name and object key 5, the result is 527 × 31 = 16337, then 16337 ×
        // 31 + 5 = 506452.
        result = (result + tableHash) * multiplier + (int) (objectKey ^ objectKey >>> 32);
        return result;
    }

    /**
     * Runs only while proxyState is null, so a second call leaves the existing state alone; it
     * copies column info, Realm, row, default flag and excluded fields from the thread-local
     * context that the caller set just before constructing this proxy.
     */
    @Override
    public final void realm$injectObjectContext() {
        if (this.proxyState == null) {
            BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
            this.columnInfo = (MapInfoRealmProxy.MapInfoColumnInfo) context.getColumnInfo();
            this.proxyState = new ProxyState<MapInfo>(this);
            this.proxyState.setRealm$realm(context.getRealm());
            this.proxyState.setRow$realm(context.getRow());
            this.proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
            this.proxyState.setExcludeFields$realm(context.getExcludeFields());
        }

    }

    @Override
    public final ProxyState<?> realmGet$proxyState() {
        return this.proxyState;
    }

    /**
     * Prints "Invalid object" for a deleted or closed object; otherwise it lists each column in
     * schema order, showing mapCoverage only as its type name or "null" and levelInfos only by its
     * size.
     */
    @Override
    public final String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("KNRealmMapInfo");
            stringBuilder.append(" = proxy[");
            stringBuilder.append("{id:");
            stringBuilder.append(this.getCode());
            stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{version:");
            stringBuilder.append(this.getRevision());
            stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{md5:");
            stringBuilder.append(this.getMd5() != null ? this.getMd5() : "null");
            stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{mapCoverage:");
            stringBuilder.append(this.getMapCoverage() != null ? "KNRealmMBR" : "null");
            stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{precisionValue:");
            stringBuilder.append(this.getScale());
            stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{levelInfos:");
            // levelInfos is shown as a count, e.g. "RealmList<KNRealmMapLevelInfo>[3]" for three
            // entries.
            stringBuilder.append("RealmList<KNRealmMapLevelInfo>[").append(this.getLevelInfos().size()).append("]");
            stringBuilder.append("}");
            stringBuilder.append("]");
            return stringBuilder.toString();
        }
    }

    /**
     * The id is fixed when the row is created, so during construction this call does nothing and
     * afterwards it always throws, after first checking the Realm is valid.
     */
    @Override
    public final void setCode(int value) {
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
        }
    }

    /**
     * During construction the value is stored as a default, and only when the context accepts
     * default values; after construction it is written straight to the row.
     */
    @Override
    public final void setRevision(int value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }

            Row row = this.proxyState.getRow$realm();
            // The trailing true marks the write as a default value for the new object.
            row.getTable().setLong(this.columnInfo.versionColKey, row.getObjectKey(), (long) value, true);
        } else {
            this.proxyState.getRealm$realm().checkIfValid();
            this.proxyState.getRow$realm().setLong(this.columnInfo.versionColKey, (long) value);
        }

    }

    /**
     * Same construction and default rules as setRevision; null is stored as a column null instead
     * of a string.
     */
    @Override
    public final void setMd5(String value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }

            Row row = this.proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(this.columnInfo.md5ColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(this.columnInfo.md5ColKey, row.getObjectKey(), value, true);
            }
        } else {
            this.proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.md5ColKey);
            } else {
                this.proxyState.getRow$realm().setString(this.columnInfo.md5ColKey, value);
            }
        }
    }

    /**
     * Writes the object's fields into the KNRealmMapInfo table and returns the row's object key; a
     * live proxy already in this same Realm file is not copied, and its own key is returned.
     */
    public static long insert(Realm realm, MapInfo object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxyTarget = (RealmObjectProxy)object;
            if (proxyTarget.realmGet$proxyState().getRealm$realm() != null && proxyTarget.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return ProxyCopyUtils.getObjectKey(proxyTarget);
            }
        }

        Table table = realm.getTable(MapInfo.class);
        long tableNativePtr = table.getNativePtr();
        MapInfoRealmProxy.MapInfoColumnInfo columnInfo = (MapInfoRealmProxy.MapInfoColumnInfo)realm.getSchema().getColumnInfo(MapInfo.class);
        // rowKey stays -1 when no row has this id; an existing row with the same id is reused, and
        // every column below is overwritten from the object.
        long rowKey = -1L;
        if(Integer.valueOf(object.getCode()) != null) {
            rowKey = Table.nativeFindFirstInt(tableNativePtr, columnInfo.idColKey, (long)object.getCode());
        }

        if (rowKey == -1L) {
            rowKey = OsObject.createRowWithPrimaryKey(table, columnInfo.idColKey, object.getCode());
        }

        // The cache is filled before the embedded children are written, so a child that shows up
        // in the cache later is known to be copied already.
        cache.put(object, rowKey);

        Table.nativeSetLong(tableNativePtr, columnInfo.versionColKey, rowKey, object.getRevision(), false);
        String md5 = object.getMd5();
        // md5 null is written as an explicit column null so a reused row does not keep its old
        // string.
        if (md5 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.md5ColKey, rowKey, md5, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.md5ColKey, rowKey, false);
        }

        IntRangeBounds mapCoverage = object.getMapCoverage();
        if (mapCoverage != null) {
            // An embedded object can have only one parent; if the cache already holds this
            // mapCoverage, another parent wrote it and the copy is refused.
            Long cachedKey = cache.get(mapCoverage);
            if (cachedKey != null) {
                throw new IllegalArgumentException(EmbeddedObjectMessages.buildMessage(cachedKey, new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
            }
            MbrRealmProxy.insert(realm, table, columnInfo.mapCoverageColKey, rowKey, mapCoverage, cache);
        } else {
            // With no mapCoverage the link is cleared, so a reused row drops any coverage it had.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.mapCoverageColKey, rowKey);
        }

        Table.nativeSetFloat(tableNativePtr, columnInfo.precisionValueColKey, rowKey, object.getScale(), false);
        OsList levelInfosOsList = new OsList(table.getUncheckedRow(rowKey), columnInfo.levelInfosColKey);
        RealmList<LevelInfo> levelInfosList = object.getLevelInfos();
        // The list is emptied first, so on a reused row the result holds exactly the source
        // entries, in source order; a null source list leaves it empty.
        levelInfosOsList.removeAll();
        if (levelInfosList != null) {
            Iterator levelInfosIterator = levelInfosList.iterator();

            while(levelInfosIterator.hasNext()) {
                LevelInfo levelInfo = (LevelInfo)levelInfosIterator.next();
                // The same one-parent rule as mapCoverage applies to each level entry; the same
                // instance listed twice fails on its second occurrence.
                Long cachedItemKey = cache.get(levelInfo);
                if (cachedItemKey != null) {
                    throw new IllegalArgumentException(EmbeddedObjectMessages.buildMessage(cachedItemKey, new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                }
                MapLevelInfoRealmProxy.insert(realm, table, columnInfo.levelInfosColKey, rowKey, levelInfo, cache);
            }
        }

        return rowKey;
    }

    /**
     * Sets or clears the embedded mapCoverage object; a value passed in is copied into a new
     * embedded object owned by this row rather than linked directly.
     */
    @Override
    public final void setMapCoverage(IntRangeBounds value) {
        Realm realm = (Realm)this.proxyState.getRealm$realm();
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }

            // Fields named in excludeFields, such as when the JSON-object path will set
            // mapCoverage itself, are skipped during construction.
            if (this.proxyState.getExcludeFields$realm().contains("mapCoverage")) {
                return;
            }

            // An unmanaged value is copied into a new embedded object created under this row's
            // mapCoverage property, and that managed copy is what gets linked.
            if (value != null && !RealmObject.isManaged(value)) {
                IntRangeBounds managedCoverage = realm.createEmbeddedObject(IntRangeBounds.class, this, "mapCoverage");
                MbrRealmProxy.updateEmbeddedObject(realm, value, managedCoverage, new HashMap<RealmModel, RealmObjectProxy>(), Collections.<ImportFlag>emptySet());
                value = managedCoverage;
            }

            Row row = this.proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(this.columnInfo.mapCoverageColKey);
            } else {
                // checkValidObject checks that the value is usable from this proxy before its key
                // is written into the link.
                this.proxyState.checkValidObject(value);
                row.getTable().setLink(this.columnInfo.mapCoverageColKey, row.getObjectKey(), ProxyCopyUtils.getObjectKey((RealmObjectProxy) value), true);
            }
        } else {
            // After construction, null clears the link; any other value, managed or not, is copied
            // into a newly created embedded object that takes the place of the current one.
            this.proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                this.proxyState.getRow$realm().nullifyLink(this.columnInfo.mapCoverageColKey);
            } else {
                // Only managed values are checked against this proxy's Realm; an unmanaged value
                // has no Realm to compare.
                if (RealmObject.isManaged(value)) {
                    this.proxyState.checkValidObject(value);
                }

                MbrRealmProxy.updateEmbeddedObject(realm, value, realm.createEmbeddedObject(IntRangeBounds.class, this, "mapCoverage"), new HashMap<RealmModel, RealmObjectProxy>(), Collections.<ImportFlag>emptySet());
            }
        }
    }

    /**
     * Same construction and default rules as setRevision, writing the float precisionValue column.
     */
    @Override
    public final void setScale(float value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }

            Row row = this.proxyState.getRow$realm();
            row.getTable().setFloat(this.columnInfo.precisionValueColKey, row.getObjectKey(), value, true);
        } else {
            this.proxyState.getRealm$realm().checkIfValid();
            this.proxyState.getRow$realm().setFloat(this.columnInfo.precisionValueColKey, value);
        }

    }

    /**
     * Replaces the row's levelInfos with the given list; during construction unmanaged items are
     * first copied into the Realm, and then the native list is either updated in place or rebuilt.
     */
    @Override
    public final void setLevelInfos(RealmList<LevelInfo> value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }

            if (this.proxyState.getExcludeFields$realm().contains("levelInfos")) {
                return;
            }

            // An unmanaged list is turned into a list of managed items: each unmanaged item goes
            // through copyToRealm, while null or already managed items are kept as they are.
            if (value != null && !value.isManaged()) {
                Realm realm = (Realm)this.proxyState.getRealm$realm();
                RealmList<LevelInfo> managedList = new RealmList<LevelInfo>();
                Iterator valueIterator = value.iterator();

                while(valueIterator.hasNext()) {
                    LevelInfo item = (LevelInfo)valueIterator.next();
                    if (item != null && !RealmObject.isManaged(item)) {
                        managedList.add(realm.copyToRealm(item));
                    } else {
                        managedList.add(item);
                    }
                }

                value = managedList;
            }
        }

        // Any path that gets past the checks above ends here, both during and after construction,
        // and writes the native list directly.
        this.proxyState.getRealm$realm().checkIfValid();
        OsList osList = this.proxyState.getRow$realm().getModelList(this.columnInfo.levelInfosColKey);
        // Equal sizes allow index-by-index replacement: with three items in both lists each slot
        // is overwritten in place; with two new items against three stored ones the list is
        // cleared and refilled.
        if (value != null && value.size() == osList.size()) {
            int size = value.size();
            LevelInfo item;
            // Each item is checked before the helper writes it at the same index; the loop moves
            // on to the index the helper returns.
            for (int index = 0; index < size; index = ListElementUpdater.updateElement((RealmObjectProxy) item, osList, index, index, 1)) {
                item = value.get(index);
                this.proxyState.checkValidObject(item);
            }
        } else {
            // A null value leaves the list empty; an empty value against a non-empty list also
            // ends empty, since the append loop then runs zero times.
            osList.removeAll();
            if (value == null) {
                return;
            }

            int size = value.size();
            LevelInfo item;
            // Items are appended in order after the check; the helper's return value becomes the
            // next index.
            for (int index = 0; index < size; index = ListAppender.appendElement((RealmObjectProxy) item, osList, index, 1)) {
                item = value.get(index);
                this.proxyState.checkValidObject(item);
            }
        }

    }

    /**
     * Runs the insert steps for every object from the iterator, sharing one cache and one set of
     * column keys; objects already in the cache are skipped, so repeats in the input are written
     * once.
     */
    public static void insertList(Realm realm, Iterator iterator, HashMap<RealmModel, Long> cache) {
        Table table = realm.getTable(MapInfo.class);
        long tableNativePtr = table.getNativePtr();
        MapInfoRealmProxy.MapInfoColumnInfo columnInfo = (MapInfoRealmProxy.MapInfoColumnInfo) realm.getSchema().getColumnInfo(MapInfo.class);
        long pkColumnKey = columnInfo.idColKey;

        while(iterator.hasNext()) {
            MapInfo object = (MapInfo) iterator.next();
            if (!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                    RealmObjectProxy proxyTarget = (RealmObjectProxy)object;
                    // A live proxy from this same Realm file is not copied; its existing key is
                    // recorded so later lookups see it as done.
                    if (proxyTarget.realmGet$proxyState().getRealm$realm() != null && proxyTarget.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        cache.put(object, proxyTarget.realmGet$proxyState().getRow$realm().getObjectKey());
                        continue;
                    }
                }

                long rowKey = -1L;
                if (Integer.valueOf(object.getCode()) != null) {
                    rowKey = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, (long)object.getCode());
                }

                if (rowKey == -1L) {
                    rowKey = OsObject.createRowWithPrimaryKey(table, pkColumnKey, object.getCode());
                }

                // As in insert, the row is reused when its id exists, and every column, the
                // mapCoverage link and the levelInfos list are overwritten from the object.
                cache.put(object, rowKey);
                Table.nativeSetLong(tableNativePtr, columnInfo.versionColKey, rowKey, object.getRevision(), false);
                String md5 = object.getMd5();
                if (md5 != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.md5ColKey, rowKey, md5, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.md5ColKey, rowKey, false);
                }

                IntRangeBounds mapCoverage = object.getMapCoverage();
                if (mapCoverage != null) {
                    Long cachedKey = cache.get(mapCoverage);
                    if (cachedKey != null) {
                        throw new IllegalArgumentException(EmbeddedObjectMessages.buildMessage(cachedKey, new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                    }
                    MbrRealmProxy.insert(realm, table, columnInfo.mapCoverageColKey, rowKey, mapCoverage, cache);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.mapCoverageColKey, rowKey);
                }

                Table.nativeSetFloat(tableNativePtr, columnInfo.precisionValueColKey, rowKey, object.getScale(), false);
                OsList levelInfosOsList = new OsList(table.getUncheckedRow(rowKey), columnInfo.levelInfosColKey);
                RealmList<LevelInfo> levelInfosList = object.getLevelInfos();
                levelInfosOsList.removeAll();
                if (levelInfosList != null) {
                    Iterator levelInfosIterator = levelInfosList.iterator();

                    while(levelInfosIterator.hasNext()) {
                        LevelInfo levelInfo = (LevelInfo)levelInfosIterator.next();
                        Long cachedItemKey = cache.get(levelInfo);
                        if (cachedItemKey != null) {
                            throw new IllegalArgumentException(EmbeddedObjectMessages.buildMessage(cachedItemKey, new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                        }
                        MapLevelInfoRealmProxy.insert(realm, table, columnInfo.levelInfosColKey, rowKey, levelInfo, cache);
                    }
                }
            }
        }

    }

    /**
     * Builds a managed MapInfo from a JSONObject: with update set, an existing row with the JSON
     * id is reused; otherwise a new row is created with that id, and then each field present in
     * the JSON is applied.
     */
    public static MapInfoRealmProxy createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
        ArrayList<String> excludeFields = new ArrayList<String>(2);
        MapInfoRealmProxy proxyObject = null;
        // The lookup runs only when id is present and not null; a null or missing id leaves rowKey
        // at -1, so a new object is created below.
        if (update) {
            Table table = realm.getTable(MapInfo.class);
            long pkColumnKey = ((MapInfoRealmProxy.MapInfoColumnInfo)realm.getSchema().getColumnInfo(MapInfo.class)).idColKey;
            long rowKey = -1L;
            if (!json.isNull("id")) {
                rowKey = table.findFirstLong(pkColumnKey, json.getLong("id"));
            }

            if (rowKey != -1L) {
                BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();

                // The context is cleared in finally so the row set here never leaks into a later
                // proxy construction on this thread.
                try {
                    context.set(realm, table.getUncheckedRow(rowKey), realm.getSchema().getColumnInfo(MapInfo.class), false, Collections.<String>emptyList());
                    proxyObject = new MapInfoRealmProxy();
                } finally {
                    context.clear();
                }
            }
        }

        // New objects exclude mapCoverage and levelInfos from default values when the JSON sets
        // them, so those fields are written only by the JSON steps below.
        if (proxyObject == null) {
            if (json.has("mapCoverage")) {
                excludeFields.add("mapCoverage");
            }

            if (json.has("levelInfos")) {
                excludeFields.add("levelInfos");
            }

            // A missing id key always fails here, even on update, since only a found row skips
            // this block.
            if (!json.has("id")) {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
            }

            // A JSON null id is passed to createObjectInternal as a null primary key.
            if (json.isNull("id")) {
                proxyObject = (MapInfoRealmProxy)realm.createObjectInternal(MapInfo.class, null, true, excludeFields);
            } else {
                proxyObject = (MapInfoRealmProxy)realm.createObjectInternal(MapInfo.class, json.getInt("id"), true, excludeFields);
            }
        }

        // Absent keys leave the field as it is, or at its default for a new object; a present null
        // on a required column throws.
        if (json.has("version")) {
            if (json.isNull("version")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'version' to null.");
            }

            proxyObject.setRevision(json.getInt("version"));
        }

        if (json.has("md5")) {
            if (json.isNull("md5")) {
                proxyObject.setMd5((String)null);
            } else {
                proxyObject.setMd5(json.getString("md5"));
            }
        }

        // Null clears the link through setMapCoverage; an object is built as the embedded child of
        // proxyObject under the mapCoverage property.
        if (json.has("mapCoverage")) {
            if (json.isNull("mapCoverage")) {
                proxyObject.setMapCoverage((IntRangeBounds)null);
            } else {
                MbrRealmProxy.createEmbeddedFromJson(realm, proxyObject, "mapCoverage", json.getJSONObject("mapCoverage"), update);
            }
        }

        if (json.has("precisionValue")) {
            if (json.isNull("precisionValue")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'precisionValue' to null.");
            }

            proxyObject.setScale((float)json.getDouble("precisionValue"));
        }

        // A null array empties the list; otherwise the list is cleared and each array element
        // becomes a new embedded entry of proxyObject, in array order.
        if (json.has("levelInfos")) {
            if (json.isNull("levelInfos")) {
                proxyObject.setLevelInfos((RealmList<LevelInfo>)null);
            } else {
                RealmList<LevelInfo> levelInfosList = proxyObject.getLevelInfos();
                levelInfosList.clear();
                JSONArray levelInfosArray = json.getJSONArray("levelInfos");

                for(int index = 0; index < levelInfosArray.length(); ++index) {
                    JSONObject levelInfoJson = levelInfosArray.getJSONObject(index);
                    MapLevelInfoRealmProxy.createEmbeddedFromJson(realm, proxyObject, levelInfoJson);
                }
            }
        }

        return proxyObject;
    }

    /**
     * Reads one JSON object from the stream into an unmanaged MapInfo by setting its fields
     * directly, then copies it into the Realm, updating any row with the same id.
     */
    @TargetApi(11)
    public static MapInfo createUsingJsonStream(Realm realm, JsonReader reader) throws IOException {
        MapInfo unmanagedObject = new MapInfo();
        reader.beginObject();
        boolean jsonHasPrimaryKey = false;

        while(reader.hasNext()) {
            String name = reader.nextName();
            // Unlike the JSONObject path, a null id throws here; jsonHasPrimaryKey records that
            // the key was seen.
            if (name.equals("id")) {
                if (reader.peek() == JsonToken.NULL) {
                    throw JsonErrors.createException(reader, "Trying to set non-nullable field 'id' to null.");
                }

                unmanagedObject.code = reader.nextInt();
                jsonHasPrimaryKey = true;
            } else if (name.equals("version")) {
                if (reader.peek() == JsonToken.NULL) {
                    throw JsonErrors.createException(reader, "Trying to set non-nullable field 'version' to null.");
                }

                unmanagedObject.revision = reader.nextInt();
            } else if (name.equals("md5")) {
                // A null md5 must still be consumed with skipValue so the reader moves on to the
                // next name.
                if (reader.peek() != JsonToken.NULL) {
                    unmanagedObject.md5 = reader.nextString();
                } else {
                    reader.skipValue();
                    unmanagedObject.md5 = null;
                }
            } else if (name.equals("mapCoverage")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    unmanagedObject.mapCoverage = null;
                } else {
                    // mapCoverage and each levelInfos element are read by the nested proxies'
                    // reader methods as unmanaged objects.
                    unmanagedObject.mapCoverage = MbrRealmProxy.createFromJsonReader(reader);
                }
            } else if (name.equals("precisionValue")) {
                if (reader.peek() == JsonToken.NULL) {
                    throw JsonErrors.createException(reader, "Trying to set non-nullable field 'precisionValue' to null.");
                }

                unmanagedObject.scale = (float)reader.nextDouble();
            } else if (name.equals("levelInfos")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    unmanagedObject.levelInfos = null;
                } else {
                    // A non-null levelInfos value must be an array; each element is read and added
                    // in order, and endArray closes it.
                    unmanagedObject.levelInfos = new RealmList<LevelInfo>();
                    reader.beginArray();

                    while(reader.hasNext()) {
                        LevelInfo item = MapLevelInfoRealmProxy.createFromJsonReader(reader);
                        unmanagedObject.levelInfos.add(item);
                    }

                    reader.endArray();
                }
            } else {
                // Unknown names are skipped so extra JSON keys do not stop the parse.
                reader.skipValue();
            }
        }

        reader.endObject();
        // The id check happens only after the whole object is consumed, so the reader is left past
        // the closing brace even when this throws.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
        }

        // copyToRealmOrUpdate stores the new object, or overwrites the row that already has this
        // id.
        return realm.copyToRealmOrUpdate(unmanagedObject);
    }

    /**
     * Returns a managed MapInfo for the given object: a live proxy of this Realm file is returned
     * as is, a cached copy is reused, and otherwise a row is updated or created and the embedded
     * children are rebuilt under it.
     */
    public static MapInfo copyOrUpdate(Realm realm, MapInfoRealmProxy.MapInfoColumnInfo columnInfo, MapInfo object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxyTarget = (RealmObjectProxy)object;
            if (proxyTarget.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = proxyTarget.realmGet$proxyState().getRealm$realm();
                // Objects live in Realm instances tied to one thread, so a proxy from another
                // thread's Realm is refused before anything is written.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }

                // A proxy already in this same Realm file needs no copy and is returned unchanged.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }

        ThreadLocal objectContext = BaseRealm.objectContext;
        BaseRealm.RealmObjectContext context = (BaseRealm.RealmObjectContext)objectContext.get();
        // The cache maps source objects to their managed copies; a hit means this object was
        // copied earlier in the same operation.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (MapInfo)cachedRealmObject;
        }

        MapInfo realmObject;
        MapInfoRealmProxy proxyObject;
        // With update set, the id column is searched for the object's code; a found row is wrapped
        // and cached, and when none is found update falls back to false so a new object is
        // created.
        if (update) {
            Table table = realm.getTable(MapInfo.class);
            long rowKey = table.findFirstLong(columnInfo.idColKey, object.getCode());
            if (rowKey != -1L) {
                try {
                    context.set(realm, table.getUncheckedRow(rowKey), columnInfo, false, Collections.<String>emptyList());
                    proxyObject = new MapInfoRealmProxy();
                    cache.put(object, proxyObject);
                } finally {
                    context.clear();
                }
                realmObject = proxyObject;
            } else {
                update = false;
                proxyObject = null;
                realmObject = null;
            }
        } else {
            proxyObject = null;
            realmObject = null;
        }

        // Update path: scalars are gathered in the builder and written together at
        // updateExistingTopLevelObject, while the embedded children are written straight to the
        // row.
        if (update) {
            Table table = realm.getTable(MapInfo.class);
            OsObjectBuilder builder = new OsObjectBuilder(table, flags);
            builder.addInteger(columnInfo.idColKey, Integer.valueOf(object.getCode()));
            builder.addInteger(columnInfo.versionColKey, Integer.valueOf(object.getRevision()));
            builder.addString(columnInfo.md5ColKey, object.getMd5());
            IntRangeBounds mapCoverage = object.getMapCoverage();
            if (mapCoverage == null) {
                builder.addNull(columnInfo.mapCoverageColKey);
            } else {
                // An embedded source object already in the cache was copied under another parent,
                // and a second parent is refused.
                if ((IntRangeBounds) cache.get(mapCoverage) != null) {
                    throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cachemapCoverage.toString()");
                }

                // A new embedded object is created under the row's mapCoverage property, wrapped
                // in a proxy, cached, and then filled from the source object.
                long embeddedKey = proxyObject.proxyState.getRow$realm().createEmbeddedObject(columnInfo.mapCoverageColKey, RealmFieldType.OBJECT);
                MbrRealmProxy mapCoverageProxy = MbrRealmProxy.createFromRow(realm, realm.getTable(IntRangeBounds.class).getUncheckedRow(embeddedKey));
                cache.put(mapCoverage, mapCoverageProxy);
                MbrRealmProxy.updateEmbeddedObject(realm, mapCoverage, mapCoverageProxy, cache, flags);
            }

            builder.addFloat(columnInfo.precisionValueColKey, object.getScale());
            // A non-null source list replaces the stored entries: the native list is emptied, then
            // each source entry becomes a new embedded row appended in order; a null source list
            // is recorded in the builder as a null list instead.
            RealmList<LevelInfo> levelInfosList = object.getLevelInfos();
            if (levelInfosList != null) {
                RealmList<LevelInfo> managedLevelInfos = new RealmList<LevelInfo>();
                OsList osList = proxyObject.getLevelInfos().getOsList();
                osList.deleteAll();

                for(int index = 0; index < levelInfosList.size(); ++index) {
                    LevelInfo levelInfo = (LevelInfo)levelInfosList.get(index);
                    if ((LevelInfo)cache.get(levelInfo) != null) {
                        throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cachelevelInfos.toString()");
                    }

                    // createAndAddEmbeddedObject appends a new embedded row to the list and
                    // returns its key, which is then wrapped as a MapLevelInfoRealmProxy and
                    // filled from the source entry.
                    long embeddedKey = osList.createAndAddEmbeddedObject();
                    MapLevelInfoRealmProxy levelInfoProxy = MapLevelInfoRealmProxy.createFromRow(realm, realm.getTable(LevelInfo.class).getUncheckedRow(embeddedKey));
                    cache.put(levelInfo, levelInfoProxy);
                    managedLevelInfos.add(levelInfoProxy);
                    new HashMap<>();
                    MapLevelInfoRealmProxy.updateEmbeddedObject(realm, levelInfo, levelInfoProxy, Collections.<ImportFlag>emptySet());
                }
            } else {
                ObjectBuilderUtils.addNullList(builder, columnInfo.levelInfosColKey);
            }

            // Writes the gathered scalar values onto the existing row with the same id.
            builder.updateExistingTopLevelObject();
        } else {
            // Create path: a cached copy is returned if one exists; otherwise a new row is built
            // from the scalar fields first, since the embedded children need a parent row.
            RealmObjectProxy cachedCopy = cache.get(object);
            if (cachedCopy != null) {
                realmObject = (MapInfo)cachedCopy;
            } else {
                Table table = realm.getTable(MapInfo.class);
                OsObjectBuilder builder = new OsObjectBuilder(table, flags);
                builder.addInteger(columnInfo.idColKey, Integer.valueOf(object.getCode()));
                builder.addInteger(columnInfo.versionColKey, Integer.valueOf(object.getRevision()));
                builder.addString(columnInfo.md5ColKey, object.getMd5());
                builder.addFloat(columnInfo.precisionValueColKey, object.getScale());
                // Creates the row with its id, version, md5 and precisionValue; the links and list
                // are filled after the proxy exists.
                UncheckedRow row = builder.createNewObject();
                BaseRealm.RealmObjectContext newContext = (BaseRealm.RealmObjectContext)objectContext.get();
                // The proxy reads its row and column keys from the context set just above, so the
                // context must be set before construction and cleared after.
                newContext.set(realm, row, realm.getSchema().getColumnInfo(MapInfo.class), false, Collections.<String>emptyList());
                proxyObject = new MapInfoRealmProxy();
                realmObject = proxyObject;
                newContext.clear();
                // The parent is cached before its children are copied, so the one-parent check
                // below sees it as done.
                cache.put(object, proxyObject);
                IntRangeBounds mapCoverage = object.getMapCoverage();
                if (mapCoverage == null) {
                    // The constructor has already ended construction, so this clears the link on
                    // the live row rather than storing a default.
                    proxyObject.setMapCoverage((IntRangeBounds) null);
                } else {
                    if ((IntRangeBounds) cache.get(mapCoverage) != null) {
                        throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cachemapCoverage.toString()");
                    }

                    long embeddedKey = proxyObject.proxyState.getRow$realm().createEmbeddedObject(columnInfo.mapCoverageColKey, RealmFieldType.OBJECT);
                    MbrRealmProxy mapCoverageProxy = MbrRealmProxy.createFromRow(realm, realm.getTable(IntRangeBounds.class).getUncheckedRow(embeddedKey));
                    cache.put(mapCoverage, mapCoverageProxy);
                    MbrRealmProxy.updateEmbeddedObject(realm, mapCoverage, mapCoverageProxy, cache, flags);
                }

                // Each source entry gets a new embedded row appended to the cleared managed list,
                // in source order; a null source list leaves the new row's list as created.
                RealmList<LevelInfo> levelInfosList = object.getLevelInfos();
                if (levelInfosList != null) {
                    RealmList<LevelInfo> managedLevelInfos = proxyObject.getLevelInfos();
                    managedLevelInfos.clear();

                    for(int index = 0; index < levelInfosList.size(); ++index) {
                        LevelInfo levelInfo = (LevelInfo)levelInfosList.get(index);
                        if ((LevelInfo)cache.get(levelInfo) != null) {
                            throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cachelevelInfos.toString()");
                        }

                        long embeddedKey = managedLevelInfos.getOsList().createAndAddEmbeddedObject();
                        MapLevelInfoRealmProxy levelInfoProxy = MapLevelInfoRealmProxy.createFromRow(realm, realm.getTable(LevelInfo.class).getUncheckedRow(embeddedKey));
                        cache.put(levelInfo, levelInfoProxy);
                        new HashMap<>();
                        MapLevelInfoRealmProxy.updateEmbeddedObject(realm, levelInfo, levelInfoProxy, Collections.<ImportFlag>emptySet());
                    }
                }
            }
        }

        return realmObject;
    }

    /**
     * Like insert, but a row that already has this id is an error: the duplicate key exception is
     * raised instead of overwriting the row.
     */
    public static long insertWithPrimaryKeyCheck(Realm realm, MapInfo object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxyTarget = (RealmObjectProxy)object;
            if (proxyTarget.realmGet$proxyState().getRealm$realm() != null && proxyTarget.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return ProxyCopyUtils.getObjectKey(proxyTarget);
            }
        }

        Table table = realm.getTable(MapInfo.class);
        long tableNativePtr = table.getNativePtr();
        MapInfoRealmProxy.MapInfoColumnInfo columnInfo = (MapInfoRealmProxy.MapInfoColumnInfo)realm.getSchema().getColumnInfo(MapInfo.class);
        long pkColumnKey = columnInfo.idColKey;
        // The int code is boxed, so the later duplicate exception can report the key value.
        Integer primaryKeyValue = object.getCode();
        long rowKey = -1L;
        if (primaryKeyValue != null) {
            rowKey = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, (long)object.getCode());
        }

        // Only a missing id creates a row; a found row goes to throwDuplicatePrimaryKeyException.
        if (rowKey == -1L) {
            rowKey = OsObject.createRowWithPrimaryKey(table, pkColumnKey, object.getCode());
        } else {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }

        // The cache is filled before the embedded children, for the same one-parent check as in
        // insert.
        cache.put(object, rowKey);
        Table.nativeSetLong(tableNativePtr, columnInfo.versionColKey, rowKey, object.getRevision(), false);
        // The row is new here, so a null md5 is not written and the column keeps its value from
        // row creation.
        String md5 = object.getMd5();
        if (md5 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.md5ColKey, rowKey, md5, false);
        }

        IntRangeBounds mapCoverage = object.getMapCoverage();
        if (mapCoverage != null) {
            Long cachedKey = cache.get(mapCoverage);
            if (cachedKey != null) {
                throw new IllegalArgumentException(EmbeddedObjectMessages.buildMessage(cachedKey, new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
            }
            // Embedded children are written with the nested proxies' insertOrUpdate variants.
            MbrRealmProxy.insertOrUpdate(realm, table, columnInfo.mapCoverageColKey, rowKey, mapCoverage, cache);
        }

        Table.nativeSetFloat(tableNativePtr, columnInfo.precisionValueColKey, rowKey, object.getScale(), false);
        RealmList<LevelInfo> levelInfosList = object.getLevelInfos();
        // Each level entry is checked against the cache and then handed to the nested
        // insertOrUpdate with this row as parent.
        if (levelInfosList != null) {
            new OsList(table.getUncheckedRow(rowKey), columnInfo.levelInfosColKey);
            Iterator levelInfosIterator = levelInfosList.iterator();

            while(levelInfosIterator.hasNext()) {
                LevelInfo levelInfo = (LevelInfo)levelInfosIterator.next();
                Long cachedItemKey = cache.get(levelInfo);
                if (cachedItemKey != null) {
                    throw new IllegalArgumentException(EmbeddedObjectMessages.buildMessage(cachedItemKey, new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                }
                MapLevelInfoRealmProxy.insertOrUpdate(realm, table, columnInfo.levelInfosColKey, rowKey, levelInfo, cache);
            }
        }
        return rowKey;
    }

    /**
     * Runs insertWithPrimaryKeyCheck for every object from the iterator with a shared cache;
     * objects already in the cache are skipped, and an id already in the table throws.
     */
    public static void insertListWithPrimaryKeyCheck(Realm realm, Iterator iterator, HashMap<RealmModel, Long> cache) {
        Table table = realm.getTable(MapInfo.class);
        long tableNativePtr = table.getNativePtr();
        MapInfoRealmProxy.MapInfoColumnInfo columnInfo = (MapInfoRealmProxy.MapInfoColumnInfo)realm.getSchema().getColumnInfo(MapInfo.class);
        long pkColumnKey = columnInfo.idColKey;

        while(iterator.hasNext()) {
            MapInfo object = (MapInfo)iterator.next();
            // Skipping cached objects means a repeated instance is written once and does not trip
            // the duplicate-key check against its own new row.
            if (!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                    RealmObjectProxy proxyTarget = (RealmObjectProxy)object;
                    if (proxyTarget.realmGet$proxyState().getRealm$realm() != null && proxyTarget.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        cache.put(object, proxyTarget.realmGet$proxyState().getRow$realm().getObjectKey());
                        continue;
                    }
                }

                // A found row here is treated as a duplicate, even when it was written earlier in
                // this same loop by a different object with the same id.
                Integer primaryKeyValue = object.getCode();
                long rowKey = -1L;
                if (primaryKeyValue != null) {
                    rowKey = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, (long)object.getCode());
                }

                if (rowKey == -1L) {
                    rowKey = OsObject.createRowWithPrimaryKey(table, pkColumnKey, object.getCode());
                } else {
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }

                // As in insertWithPrimaryKeyCheck, the new row's columns are written next, with a
                // null md5 left unwritten.
                cache.put(object, rowKey);
                Table.nativeSetLong(tableNativePtr, columnInfo.versionColKey, rowKey, object.getRevision(), false);
                String md5 = object.getMd5();
                if (md5 != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.md5ColKey, rowKey, md5, false);
                }

                IntRangeBounds mapCoverage = object.getMapCoverage();
                if (mapCoverage != null) {
                    Long cachedKey = cache.get(mapCoverage);
                    if (cachedKey != null) {
                        throw new IllegalArgumentException(EmbeddedObjectMessages.buildMessage(cachedKey, new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                    }
                    // The embedded mapCoverage and the level entries pass through the same cache
                    // check before being written under this row.
                    MbrRealmProxy.insertOrUpdate(realm, table, columnInfo.mapCoverageColKey, rowKey, mapCoverage, cache);
                }

                Table.nativeSetFloat(tableNativePtr, columnInfo.precisionValueColKey, rowKey, object.getScale(), false);
                RealmList<LevelInfo> levelInfosList = object.getLevelInfos();
                if (levelInfosList != null) {
                    new OsList(table.getUncheckedRow(rowKey), columnInfo.levelInfosColKey);
                    Iterator levelInfosIterator = levelInfosList.iterator();

                    while(levelInfosIterator.hasNext()) {
                        LevelInfo levelInfo = (LevelInfo)levelInfosIterator.next();
                        Long cachedItemKey = cache.get(levelInfo);
                        if (cachedItemKey != null) {
                            throw new IllegalArgumentException(EmbeddedObjectMessages.buildMessage(cachedItemKey, new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                        }
                        MapLevelInfoRealmProxy.insertOrUpdate(realm, table, columnInfo.levelInfosColKey, rowKey, levelInfo, cache);
                    }
                }
            }
        }

    }
}
