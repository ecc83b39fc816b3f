/*
 * Maps PatchFileRecord instances onto rows of the KNRealmRawAlroLinTextEN table, which has four
 * columns: an integer primary key id, an integer version, a nullable string md5 and nullable
 * binary data. A proxy gets its Realm, row and column indexes from the thread's object context in
 * realm$injectObjectContext. From then on each getter checks that the Realm is valid and reads
 * that row, and each setter writes it. Static helpers bring unmanaged records in: insert and
 * insertOrUpdate write through native table calls and return a row key, and copyOrUpdate either
 * updates the row found by id or builds a new one wrapped in a proxy. The JSON reader fills a
 * plain record and hands it to copyToRealmOrUpdate, while a cache map passed through these calls
 * records each source object already handled.
 */
package io.realm;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

import codec.Base64Utils;
import app.fileinfo.PatchFileRecord;
import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.UncheckedRow;
import io.realm.internal.objectstore.OsObjectBuilder;
import util.JsonErrors;
import util.ProxyCopyUtils;
import util.ProxyIdentity;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * Proxy that backs a PatchFileRecord with a row of the "KNRealmRawAlroLinTextEN" table; every
 * accessor reads or writes that row instead of Java fields.
 */
@SuppressWarnings("all")
public final class RawAlroLinTextRealmProxy extends PatchFileRecord implements RealmObjectProxy {

    /**
     * Holds the column index of each of the four persisted fields, resolved by name from the
     * schema so that accessors need no lookup per call.
     */
    public static final class MeshTextColumnInfo extends ColumnInfo {
        public long idColumnIndex;
        public long versionColumnIndex;
        public long md5ColumnIndex;
        public long dataColumnIndex;

        /**
         * super(4) sizes the base for four columns, and each addColumnDetails finds a property by
         * name in the KNRealmRawAlroLinTextEN schema and returns its column index.
         */
        public MeshTextColumnInfo(OsSchemaInfo schemaInfo) {
            super(4);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("KNRealmRawAlroLinTextEN");
            this.idColumnIndex = addColumnDetails("id", "id", objectSchemaInfo);
            this.versionColumnIndex = addColumnDetails("version", "version", objectSchemaInfo);
            this.md5ColumnIndex = addColumnDetails("md5", "md5", objectSchemaInfo);
            this.dataColumnIndex = addColumnDetails("data", "data", objectSchemaInfo);
        }

        /**
         * Builds a copy of an existing instance; copy(src, this) casts src, so passing anything
         * other than a MeshTextColumnInfo raises ClassCastException.
         */
        public MeshTextColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        public final ColumnInfo copy(boolean mutable) {
            return new MeshTextColumnInfo(this, mutable);
        }

        /**
         * Both arguments are cast to MeshTextColumnInfo, and only the four index fields are copied
         * here.
         */
        @Override
        public final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final MeshTextColumnInfo src = (MeshTextColumnInfo) rawSrc;
            final MeshTextColumnInfo dst = (MeshTextColumnInfo) rawDst;
            dst.idColumnIndex = src.idColumnIndex;
            dst.versionColumnIndex = src.versionColumnIndex;
            dst.md5ColumnIndex = src.md5ColumnIndex;
            dst.dataColumnIndex = src.dataColumnIndex;
        }
    }

    /**
     * Both fields stay null until realm$injectObjectContext runs, and every accessor, equals and
     * hashCode dereference them.
     */
    public MeshTextColumnInfo columnInfo;
    public ProxyState<PatchFileRecord> proxyState;

    /**
     * Once construction is marked finished, setters no longer take their under-construction
     * branch, so setFileId throws from then on and the other setters write through the live Realm.
     */
    public RawAlroLinTextRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Returns at once when state already exists, so a second call cannot rebind the proxy to
     * another row; otherwise it takes the Realm, row, column info, default-value flag and excluded
     * fields from the per-thread context, which copyOrUpdate and copy set just before creating a
     * proxy.
     */
    @Override
    public final void realm$injectObjectContext() {
        if (proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        columnInfo = (MeshTextColumnInfo) context.getColumnInfo();
        proxyState = new ProxyState<PatchFileRecord>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    public final ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * The schema this class expects for its table, built once when the class loads.
     */
    public static final OsObjectSchemaInfo SCHEMA = createExpectedObjectSchemaInfo();

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The arguments give an empty public name, the internal class name, no embedding, 4
        // persisted properties and 0 computed ones.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "KNRealmRawAlroLinTextEN", false, 4, 0);
        // The three flags are primary key, indexed and required: id is a required primary key and
        // version is required, while md5 and data are nullable, which is why only their setters
        // handle null.
        builder.addPersistedProperty("", "id", RealmFieldType.INTEGER, true, false, true);
        builder.addPersistedProperty("", "version", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "md5", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "data", RealmFieldType.BINARY, false, false, false);
        return builder.build();
    }

    @Override
    public final int getFileId() {
        proxyState.getRealm$realm().checkIfValid();
        // The column holds a long; the cast keeps only its low 32 bits.
        return (int) proxyState.getRow$realm().getLong(columnInfo.idColumnIndex);
    }

    /**
     * While under construction the call does nothing; after that it checks the Realm and always
     * throws, because the primary key of an existing row cannot change.
     */
    @Override
    public final void setFileId(int value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    @Override
    public final int getVersion() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.versionColumnIndex);
    }

    /**
     * During construction the value is written only when default values are accepted, with the
     * trailing true marking it as a default; afterwards it needs a valid Realm and writes the row
     * directly.
     */
    @Override
    public final void setVersion(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.versionColumnIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.versionColumnIndex, value);
    }

    @Override
    public final String getMd5() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.md5ColumnIndex);
    }

    /**
     * Follows the same two paths as setVersion, and stores null as a null cell because md5 is
     * nullable.
     */
    @Override
    public final void setMd5(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.md5ColumnIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.md5ColumnIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.md5ColumnIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.md5ColumnIndex, value);
    }

    /**
     * Returns the stored bytes, or null when the cell is null.
     */
    @Override
    public final byte[] getData() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getBinaryByteArray(columnInfo.dataColumnIndex);
    }

    /**
     * Mirrors setMd5 for the binary column: null clears the cell, and any other array is stored.
     */
    @Override
    public final void setData(byte[] value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.dataColumnIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setBinaryByteArray(columnInfo.dataColumnIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.dataColumnIndex);
        } else {
            proxyState.getRow$realm().setBinaryByteArray(columnInfo.dataColumnIndex, value);
        }
    }

    /**
     * Writes an unmanaged record as a new row and returns its key; a non-frozen proxy already
     * managed by a Realm at the same path returns its existing row key instead.
     */
    public static long insert(Realm realm, PatchFileRecord object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            final RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return ProxyCopyUtils.getRowKey(proxy);
            }
        }
        final Table table = realm.getTable(PatchFileRecord.class);
        final long tableNativePtr = table.getNativePtr();
        final MeshTextColumnInfo columnInfo = (MeshTextColumnInfo) realm.getSchema().getColumnInfo(PatchFileRecord.class);
        final long primaryKeyColumnIndex = columnInfo.idColumnIndex;
        final Integer primaryKeyValue = object.getFileId();
        // A value of -1 means no row with this id has been found.
        long rowIndex = -1L;
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, primaryKeyColumnIndex, object.getFileId());
        }
        if (rowIndex == -1L) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, primaryKeyColumnIndex, object.getFileId());
        } else {
            // An existing row with the same id counts as a conflict, so insert raises a duplicate
            // primary key error rather than overwrite it. For example, inserting id 7 when a row
            // with id 7 exists throws.
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // The source object is mapped to its row key in the shared cache before the remaining
        // columns are set.
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.versionColumnIndex, rowIndex, object.getVersion(), false);
        final String realmGetmd5 = object.getMd5();
        // A null md5 or data is skipped, so the new row keeps the value that row creation gave
        // that cell.
        if (realmGetmd5 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.md5ColumnIndex, rowIndex, realmGetmd5, false);
        }
        final byte[] realmGetdata = object.getData();
        if (realmGetdata != null) {
            Table.nativeSetByteArray(tableNativePtr, columnInfo.dataColumnIndex, rowIndex, realmGetdata, false);
        }
        return rowIndex;
    }

    /**
     * Works like insert, but a row whose id already exists is reused and overwritten instead of
     * raising an error.
     */
    public static long insertOrUpdate(Realm realm, PatchFileRecord object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            final RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return ProxyCopyUtils.getRowKey(proxy);
            }
        }
        final Table table = realm.getTable(PatchFileRecord.class);
        final long tableNativePtr = table.getNativePtr();
        final MeshTextColumnInfo columnInfo = (MeshTextColumnInfo) realm.getSchema().getColumnInfo(PatchFileRecord.class);
        final long primaryKeyColumnIndex = columnInfo.idColumnIndex;
        long rowIndex = -1L;
        if (Integer.valueOf(object.getFileId()) != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, primaryKeyColumnIndex, object.getFileId());
        }
        if (rowIndex == -1L) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, primaryKeyColumnIndex, object.getFileId());
        }
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.versionColumnIndex, rowIndex, object.getVersion(), false);
        final String realmGetmd5 = object.getMd5();
        if (realmGetmd5 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.md5ColumnIndex, rowIndex, realmGetmd5, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.md5ColumnIndex, rowIndex, false);
        }
        final byte[] realmGetdata = object.getData();
        if (realmGetdata != null) {
            Table.nativeSetByteArray(tableNativePtr, columnInfo.dataColumnIndex, rowIndex, realmGetdata, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.dataColumnIndex, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Reads one JSON object into an unmanaged record, then copies it into the Realm, updating any
     * row with the same id.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static PatchFileRecord createOrUpdateUsingJsonStream(Realm realm, JsonReader reader) throws IOException {
        final PatchFileRecord obj = new PatchFileRecord();
        boolean jsonHasPrimaryKey = false;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("id")) {
                // id and version are required, so a JSON null for either throws; md5 and data
                // accept null, and the null token is consumed with skipValue.
                if (reader.peek() == JsonToken.NULL) {
                    throw JsonErrors.createException(reader, "Trying to set non-nullable field 'id' to null.");
                }
                obj.setFileId((int) reader.nextInt());
                jsonHasPrimaryKey = true;
            } else if (name.equals("version")) {
                if (reader.peek() == JsonToken.NULL) {
                    throw JsonErrors.createException(reader, "Trying to set non-nullable field 'version' to null.");
                }
                obj.setVersion((int) reader.nextInt());
            } else if (name.equals("md5")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setMd5((String) null);
                } else {
                    obj.setMd5((String) reader.nextString());
                }
            } else if (name.equals("data")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setData((byte[]) null);
                } else {
                    // data arrives as a string, which Base64Utils.stringToBytes decodes into
                    // bytes.
                    obj.setData(Base64Utils.stringToBytes(reader.nextString()));
                }
            } else {
                // Unknown keys are skipped, so extra fields in the JSON do not fail the read.
                reader.skipValue();
            }
        }
        reader.endObject();
        // Without an id the record cannot be matched to a row, so the read fails after the whole
        // object has been consumed.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
        }
        return realm.copyToRealmOrUpdate(obj);
    }

    /**
     * Returns a managed record for newObject in one of four ways. It returns newObject itself if a
     * Realm at the same path already manages it, or the cached result if there is one. With update
     * true and a row holding this id, it updates that row in place; otherwise it creates a new
     * row.
     */
    public static PatchFileRecord copyOrUpdate(Realm realm, MeshTextColumnInfo columnInfo, PatchFileRecord newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (newObject instanceof RealmObjectProxy && !RealmObject.isFrozen(newObject)) {
            final RealmObjectProxy proxy = (RealmObjectProxy) newObject;
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                // A managed object from a Realm on another thread is rejected before any lookup is
                // done.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return newObject;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        final Object cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (PatchFileRecord) cachedRealmObject;
        }
        PatchFileRecord realmObject = null;
        boolean canUpdate = update;
        // With update true the id is looked up, and a miss falls back to creating a new row.
        if (canUpdate) {
            final Table table = realm.getTable(PatchFileRecord.class);
            final long pkColumnIndex = columnInfo.idColumnIndex;
            final long rowIndex = table.findFirstLong(pkColumnIndex, newObject.getFileId());
            if (rowIndex == -1L) {
                canUpdate = false;
            } else {
                try {
                    // The context is set only long enough for the new proxy to take this row when
                    // its context is injected. It is cleared in finally so that a failure does not
                    // leave it set for the next object on this thread.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new RawAlroLinTextRealmProxy();
                    cache.put(newObject, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }
        if (canUpdate) {
            return update(realm, columnInfo, (RawAlroLinTextRealmProxy) realmObject, newObject, cache, flags);
        } else {
            Object realmObject2 = cache.get(newObject);
            if (realmObject2 != null) {
                return (PatchFileRecord) realmObject2;
            } else {
                return copy(realm, columnInfo, newObject, update, cache, flags);
            }
        }
    }

    /**
     * Builds a new row from all four fields in a single OsObjectBuilder, then wraps that row in a
     * proxy through the object context and caches the proxy under the source object.
     */
    private static PatchFileRecord copy(Realm realm, MeshTextColumnInfo columnInfo, PatchFileRecord newObj, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        final Table table = realm.getTable(PatchFileRecord.class);
        final OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.addInteger(columnInfo.idColumnIndex, newObj.getFileId());
        builder.addInteger(columnInfo.versionColumnIndex, newObj.getVersion());
        builder.addString(columnInfo.md5ColumnIndex, newObj.getMd5());
        builder.addByteArray(columnInfo.dataColumnIndex, newObj.getData());
        final UncheckedRow row = builder.createNewObject();
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        final ColumnInfo schemaColumnInfo = realm.getSchema().getColumnInfo(PatchFileRecord.class);
        // This uses the column info from the Realm's schema for the proxy rather than the
        // columnInfo argument.
        objectContext.set(realm, row, schemaColumnInfo, false, Collections.<String> emptyList());
        final RawAlroLinTextRealmProxy realmObjectCopy = new RawAlroLinTextRealmProxy();
        objectContext.clear();
        cache.put(newObj, realmObjectCopy);
        return realmObjectCopy;
    }

    /**
     * Rewrites every column of the row that was found by id, including id with its unchanged
     * value, and returns the proxy already bound to that row.
     */
    private static PatchFileRecord update(Realm realm, MeshTextColumnInfo columnInfo, RawAlroLinTextRealmProxy realmObject, PatchFileRecord newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        final Table table = realm.getTable(PatchFileRecord.class);
        final OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.addInteger(columnInfo.idColumnIndex, newObject.getFileId());
        builder.addInteger(columnInfo.versionColumnIndex, newObject.getVersion());
        builder.addString(columnInfo.md5ColumnIndex, newObject.getMd5());
        builder.addByteArray(columnInfo.dataColumnIndex, newObject.getData());
        builder.updateExistingTopLevelObject();
        return realmObject;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public final String toString() {
        // Invalid objects print a fixed text. Otherwise each field becomes a {name:value} block
        // and data shows only its length; id 3, version 2, null md5 and 16 bytes of data give
        // "KNRealmRawAlroLinTextEN = proxy[{id:3},{version:2},{md5:null},{data:binary(16)}]".
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        final StringBuilder stringBuilder = new StringBuilder("KNRealmRawAlroLinTextEN");
        stringBuilder.append(" = proxy[");{
            stringBuilder.append("{id:");
            stringBuilder.append(getFileId());
            stringBuilder.append("}");
        }
        stringBuilder.append(",");{
            stringBuilder.append("{version:");
            stringBuilder.append(getVersion());
            stringBuilder.append("}");
        }
        stringBuilder.append(",");{
            stringBuilder.append("{md5:");
            stringBuilder.append(getMd5() != null ? getMd5() : "null");
            stringBuilder.append("}");
        }
        stringBuilder.append(",");{
            stringBuilder.append("{data:");
            stringBuilder.append(getData() != null ? "binary(" + getData().length + ")" : "null");
            stringBuilder.append("}");
        }
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Combines the Realm path, table name and row key with the usual 31 multiplier, so the hash
     * agrees with equals and does not change when field values change. The XOR folds the row key's
     * upper 32 bits into its lower 32 before the cast to int.
     */
    @Override
    public final int hashCode() {
        final String realmName = proxyState.getRealm$realm().getPath();
        final String tableName = ProxyIdentity.getTableName(proxyState);
        final long rowIndex = proxyState.getRow$realm().getObjectKey();
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal only when they share a class, a Realm path, frozen state, a Realm
     * version, a table name and a row key; field values are never compared.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final RawAlroLinTextRealmProxy realmObject = (RawAlroLinTextRealmProxy) o;
        final BaseRealm realm = proxyState.getRealm$realm();
        final BaseRealm otherRealm = realmObject.proxyState.getRealm$realm();
        final String path = realm.getPath();
        final String otherPath = otherRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) {
            return false;
        }
        if (realm.isFrozen() != otherRealm.isFrozen()) {
            return false;
        }
        // Comparing version IDs keeps apart objects read at different versions, such as two frozen
        // copies of the same row taken at different times.
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }
        final String tableName = ProxyIdentity.getTableName(proxyState);
        final String otherTableName = ProxyIdentity.getTableName(realmObject.proxyState);
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) {
            return false;
        }
        if (proxyState.getRow$realm().getObjectKey() != realmObject.proxyState.getRow$realm().getObjectKey()) {
            return false;
        }
        return true;
    }

}
