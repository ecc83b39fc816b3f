/*
 * Maps ModuleFileRecord objects onto rows of the KNRealmRawAlroLinParking table of a Realm
 * database, which has four columns: an int primary key, an int version, a nullable string and a
 * nullable byte array. A managed instance holds no field values itself; every getter and setter
 * goes through proxyState to the current row, using column keys kept in ColumnInfo. The static
 * methods bring data in: createUsingJsonStream parses JSON into an unmanaged record and hands it
 * to copyToRealmOrUpdate, copyOrUpdate returns a managed proxy for a record, and insertChecked and
 * insertOrUpdate write rows directly through native table calls without building proxies.
 * Constructing a proxy relies on the thread-local BaseRealm.objectContext, which copyOrUpdate sets
 * right before each new instance and clears afterwards.
 */
package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import app.fileinfo.ModuleFileRecord;
import realmutil.BinaryFormatter;
import realmutil.JsonErrors;
import realmutil.ObjectStringBuilder;
import realmutil.ProxyCopyUtils;
import realmutil.ProxyIdentity;
import util.Base64Utils;
import io.realm.exceptions.RealmException;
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
import java.util.Map;
import java.util.Set;

public final class KNRealmRawAlroLinParkingProxy extends ModuleFileRecord implements RealmObjectProxy {

    public static final OsObjectSchemaInfo expectedObjectSchemaInfo;

    static {
        // Declares the expected table: not embedded, four persisted properties and no computed
        // ones. In each addPersistedProperty call the three flags are primary key, indexed and
        // required, so id is the required primary key, version is required, and md5 and data may
        // hold null.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "KNRealmRawAlroLinParking", false, 4, 0);
        builder.addPersistedProperty("", "id", RealmFieldType.INTEGER, true, false, true);
        builder.addPersistedProperty("", "version", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "md5", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "data", RealmFieldType.BINARY, false, false, false);
        expectedObjectSchemaInfo = builder.build();
    }

    /**
     * Column keys for this table, taken from the object context by realm$injectObjectContext;
     * every accessor indexes the row with them.
     */
    public ColumnInfo columnInfo;
    /**
     * Holds the realm, row, default-value flag and excluded fields of a managed instance; stays
     * null until realm$injectObjectContext has run.
     */
    public ProxyState<ModuleFileRecord> proxyState;

    public KNRealmRawAlroLinParkingProxy() {
        // Ends the construction phase. Before this, setters write only when default values are
        // accepted and setFileId is ignored; after it, setters write to the row and setFileId
        // throws.
        proxyState.setConstructionFinished();
    }

    /**
     * Copies the realm, row, column info and flags from the thread-local object context into this
     * proxy. It returns early once proxyState is set, so a second call keeps the first binding.
     * The context has to be filled in beforehand, as copyOrUpdate does before each construction.
     */
    @Override
    public final void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }

        final BaseRealm.ObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (ColumnInfo) context.getColumnInfo();

        this.proxyState = new ProxyState<ModuleFileRecord>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Reads the primary key after checking that the realm is still usable. The stored long is cast
     * to int, so only its low 32 bits are returned.
     */
    @Override
    @SuppressWarnings("cast")
    public final int getFileId() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.idIndex);
    }

    /**
     * Setting id does nothing while the object is under construction. After that, every call that
     * passes the realm validity check throws RealmException, because the primary key is fixed once
     * the row exists.
     */
    @Override
    public final void setFileId(int value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key field is ignored.
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    @Override
    @SuppressWarnings("cast")
    public final int getVersion() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.versionIndex);
    }

    /**
     * During construction the value is written only when default values are accepted, and then
     * through the table with the last flag true, which marks it as a default value. Otherwise it
     * goes to the row after a realm validity check.
     */
    @Override
    public final void setVersion(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.versionIndex, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.versionIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public final java.lang.String getMd5() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.md5Index);
    }

    /**
     * Follows the same construction and default-value rules as setVersion. A null value is stored
     * as a null cell rather than as a string, which the schema allows for md5.
     */
    @Override
    public final void setMd5(java.lang.String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.md5Index, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.md5Index, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.md5Index);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.md5Index, value);
    }

    /**
     * Returns the stored bytes, or null when the cell is null.
     */
    @Override
    @SuppressWarnings("cast")
    public final byte[] getData() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getBinaryByteArray(columnInfo.dataIndex);
    }

    /**
     * Same pattern as setMd5 for the binary column: null clears the cell, and any other value
     * stores the array.
     */
    @Override
    public final void setData(byte[] value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.dataIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setBinaryByteArray(columnInfo.dataIndex, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.dataIndex);
            return;
        }
        proxyState.getRow$realm().setBinaryByteArray(columnInfo.dataIndex, value);
    }

    /**
     * Reads one JSON object field by field into a fresh unmanaged ModuleFileRecord, then upserts
     * it through copyToRealmOrUpdate. Unknown keys are skipped. id and version reject JSON null
     * with an error from JsonErrors, while md5 and data accept it as null. For
     * {"id":7,"data":null} the record gets id 7 and null data, and its other fields keep the
     * record's own defaults before the write.
     */
    @TargetApi(11)
    public static ModuleFileRecord createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        ModuleFileRecord obj = new ModuleFileRecord();
        reader.beginObject();
        boolean jsonHasPrimaryKey = false;
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("id")) {
                if (reader.peek() == JsonToken.NULL) {
                    throw JsonErrors.nullFieldException(reader, "Trying to set non-nullable field 'id' to null.");
                } else {
                    obj.setFileId(reader.nextInt());
                    // Noted because the upsert needs a key; an object without id is rejected only
                    // after the whole object has been read.
                    jsonHasPrimaryKey = true;
                }
            } else if (name.equals("version")) {
                if (reader.peek() == JsonToken.NULL) {
                    throw JsonErrors.nullFieldException(reader, "Trying to set non-nullable field 'version' to null.");
                } else {
                    obj.setVersion(reader.nextInt());
                }
            } else if (name.equals("md5")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setMd5((String) null);
                } else {
                    obj.setMd5(reader.nextString());
                }
            } else if (name.equals("data")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setData((byte[]) null);
                } else {
                    // The JSON string is turned into bytes by Base64Utils.stringToBytes before it
                    // is stored.
                    obj.setData(Base64Utils.stringToBytes(reader.nextString()));
                }
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
        }
        return realm.copyToRealmOrUpdate(obj);
    }

    /**
     * Returns a managed record for object inside realm. A live proxy already in the same realm
     * file is returned as is, and one from a realm on another thread is refused. With update true,
     * an existing row with the same id is bound to a new proxy and overwritten from the object's
     * values; otherwise a new row is created. The cache maps each source object to its result, so
     * one source is copied only once per cache.
     */
    public static ModuleFileRecord copyOrUpdate(Realm realm, ColumnInfo columnInfo, ModuleFileRecord object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        // Each new proxy reads its row and column info from this thread-local context in
        // realm$injectObjectContext, so the context is set just before construction and cleared
        // just after.
        final BaseRealm.ObjectContext objectContext = BaseRealm.objectContext.get();
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (ModuleFileRecord) cachedRealmObject;
        }

        ModuleFileRecord realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(ModuleFileRecord.class);
            long pkColumnIndex = columnInfo.idIndex;
            long rowIndex = table.findFirstLong(pkColumnIndex, object.getFileId());
            // findFirstLong returns -1 when no row holds this id, which turns the update into an
            // insert.
            if (rowIndex == -1L) {
                canUpdate = false;
            } else {
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new KNRealmRawAlroLinParkingProxy();
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }

        if (canUpdate) {
            // Write the new values into the existing row.
            Table table = realm.getTable(ModuleFileRecord.class);
            // All four columns, id included, are taken from the source object and applied to the
            // row found above.
            OsObjectBuilder builder = new OsObjectBuilder(table, flags);
            builder.addInteger(columnInfo.idIndex, Integer.valueOf(object.getFileId()));
            builder.addInteger(columnInfo.versionIndex, Integer.valueOf(object.getVersion()));
            builder.addString(columnInfo.md5Index, object.getMd5());
            builder.addByteArray(columnInfo.dataIndex, object.getData());
            builder.updateExistingTopLevelObject();
        } else {
            RealmObjectProxy cachedCopy = cache.get(object);
            if (cachedCopy != null) {
                realmObject = (ModuleFileRecord) cachedCopy;
            } else {
                Table table = realm.getTable(ModuleFileRecord.class);
                OsObjectBuilder builder = new OsObjectBuilder(table, flags);
                builder.addInteger(columnInfo.idIndex, Integer.valueOf(object.getFileId()));
                builder.addInteger(columnInfo.versionIndex, Integer.valueOf(object.getVersion()));
                builder.addString(columnInfo.md5Index, object.getMd5());
                builder.addByteArray(columnInfo.dataIndex, object.getData());
                // createNewObject adds the row with these values. The proxy is then bound to it
                // through the object context, here using the column info from the realm schema
                // rather than the argument.
                UncheckedRow row = builder.createNewObject();
                final BaseRealm.ObjectContext newObjectContext = BaseRealm.objectContext.get();
                newObjectContext.set(realm, row, realm.getSchema().getColumnInfo(ModuleFileRecord.class), false, Collections.<String> emptyList());
                realmObject = new KNRealmRawAlroLinParkingProxy();
                newObjectContext.clear();
                cache.put(object, (RealmObjectProxy) realmObject);
            }
        }
        return realmObject;
    }

    /**
     * Inserts object as a new row without creating a proxy and returns its row key. A proxy
     * already managed by this realm file just returns its own key. An existing row with the same
     * id makes throwDuplicatePrimaryKeyException raise an error, so nothing is ever overwritten.
     * Null md5 or data are not written at all, which leaves those cells of the new row in their
     * initial state.
     */
    public static long insertChecked(Realm realm, ModuleFileRecord object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return ProxyCopyUtils.rowKeyOf(proxy);
            }
        }
        Table table = realm.getTable(ModuleFileRecord.class);
        long tableNativePtr = table.getNativePtr();
        ColumnInfo columnInfo = (ColumnInfo) realm.getSchema().getColumnInfo(ModuleFileRecord.class);
        long primaryKey = columnInfo.idIndex;
        Integer primaryKeyValue = Integer.valueOf(object.getFileId());
        long rowIndex = Table.nativeFindFirstInt(tableNativePtr, primaryKey, object.getFileId());
        if (rowIndex == -1L) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, primaryKey, object.getFileId());
        } else {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // The source object is mapped to its row key in the cache before the other columns are
        // set.
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.versionIndex, rowIndex, object.getVersion(), false);
        java.lang.String md5 = object.getMd5();
        if (md5 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.md5Index, rowIndex, md5, false);
        }
        byte[] data = object.getData();
        if (data != null) {
            Table.nativeSetByteArray(tableNativePtr, columnInfo.dataIndex, rowIndex, data, false);
        }
        return rowIndex;
    }

    /**
     * Like insertChecked, except that an existing row with the same id is reused and overwritten.
     * Because such a row may hold old values, null md5 or data are written here as explicit nulls
     * instead of being skipped.
     */
    public static long insertOrUpdate(Realm realm, ModuleFileRecord object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return ProxyCopyUtils.rowKeyOf(proxy);
            }
        }
        Table table = realm.getTable(ModuleFileRecord.class);
        long tableNativePtr = table.getNativePtr();
        ColumnInfo columnInfo = (ColumnInfo) realm.getSchema().getColumnInfo(ModuleFileRecord.class);
        long primaryKey = columnInfo.idIndex;
        long rowIndex = Table.nativeFindFirstInt(tableNativePtr, primaryKey, object.getFileId());
        if (rowIndex == -1L) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, primaryKey, Integer.valueOf(object.getFileId()));
        }
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.versionIndex, rowIndex, object.getVersion(), false);
        java.lang.String md5 = object.getMd5();
        if (md5 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.md5Index, rowIndex, md5, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.md5Index, rowIndex, false);
        }
        byte[] data = object.getData();
        if (data != null) {
            Table.nativeSetByteArray(tableNativePtr, columnInfo.dataIndex, rowIndex, data, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.dataIndex, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Renders the four fields, or "Invalid object" once the object is no longer valid. For id 5,
     * version 2 and null md5, the text begins "KNRealmRawAlroLinParking =
     * proxy[{id:5},{version:2},{md5:null},{data:". Data is shown through BinaryFormatter with its
     * length, or as null.
     */
    @Override
    public final String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("KNRealmRawAlroLinParking = proxy[");
        stringBuilder.append("{id:");
        stringBuilder.append(getFileId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{version:");
        stringBuilder.append(getVersion());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{md5:");
        stringBuilder.append(getMd5() != null ? getMd5() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{data:");
        return ObjectStringBuilder.appendAndBuild(stringBuilder,
                getData() != null ? BinaryFormatter.format(new StringBuilder("binary("), getData().length, ")") : "null", "}]");
    }

    @Override
    public final ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hashes the realm path, the table name and the row key, which are the parts equals compares
     * apart from frozen state and version. The 64-bit key is folded by XOR-ing its two halves: key
     * 0x100000003 gives 3 ^ 1 = 2 for that term.
     */
    @Override
    public final int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = ProxyIdentity.tableNameOf(proxyState);
        long rowIndex = proxyState.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal only when they point into the same realm path, share frozen state and
     * shared-realm version, and refer to the same table and object key. An object of any other
     * class, even an unmanaged ModuleFileRecord, is unequal.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        if (KNRealmRawAlroLinParkingProxy.class != o.getClass()) return false;
        KNRealmRawAlroLinParkingProxy aRealmObject = (KNRealmRawAlroLinParkingProxy)o;

        BaseRealm otherRealm = aRealmObject.proxyState.getRealm$realm();
        BaseRealm thisRealm = proxyState.getRealm$realm();
        String otherRealmPath = otherRealm.getPath();
        String realmPath = thisRealm.getPath();
        if (otherRealmPath == null ? realmPath != null : !otherRealmPath.equals(realmPath)) return false;
        if (otherRealm.isFrozen() != thisRealm.isFrozen()) return false;
        if (!otherRealm.sharedRealm.getVersionID().equals(thisRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = ProxyIdentity.tableNameOf(proxyState);
        String otherTableName = ProxyIdentity.tableNameOf(aRealmObject.proxyState);
        if (tableName == null ? otherTableName != null : !tableName.equals(otherTableName)) return false;

        return proxyState.getRow$realm().getObjectKey() == aRealmObject.proxyState.getRow$realm().getObjectKey();
    }

    /**
     * Holds the column keys of the four properties, looked up by name in the schema so that
     * accessors need no name lookups.
     */
    public static final class ColumnInfo extends io.realm.internal.ColumnInfo {
        public long idIndex;
        public long versionIndex;
        public long md5Index;
        public long dataIndex;

        public ColumnInfo(OsSchemaInfo schemaInfo) {
            // super(4) sizes the base class for four columns. Each addColumnDetails call records
            // the details of one column and returns the key kept in the matching field.
            super(4);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("KNRealmRawAlroLinParking");
            this.idIndex = addColumnDetails("id", "id", objectSchemaInfo);
            this.versionIndex = addColumnDetails("version", "version", objectSchemaInfo);
            this.md5Index = addColumnDetails("md5", "md5", objectSchemaInfo);
            this.dataIndex = addColumnDetails("data", "data", objectSchemaInfo);
        }

        /**
         * Copies the key fields from src; mutable is passed on to the base class.
         */
        public ColumnInfo(io.realm.internal.ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        public final io.realm.internal.ColumnInfo copy(boolean mutable) {
            return new ColumnInfo(this, mutable);
        }

        /**
         * Both arguments must be of this ColumnInfo type, or the casts throw ClassCastException.
         */
        @Override
        public final void copy(io.realm.internal.ColumnInfo rawSrc, io.realm.internal.ColumnInfo rawDst) {
            final ColumnInfo src = (ColumnInfo) rawSrc;
            final ColumnInfo dst = (ColumnInfo) rawDst;
            dst.idIndex = src.idIndex;
            dst.versionIndex = src.versionIndex;
            dst.md5Index = src.md5Index;
            dst.dataIndex = src.dataIndex;
        }
    }
}
