/*
 * Binds the IndexChunk model to stored objects of the embedded schema type KNRealmTriangulation.
 * That type has a required integer mode column and a nullable binary idxArr column. The nested
 * column-info class resolves both column keys by name, and the static schema info declares the
 * same layout. Static factories fill objects from JSON or a JsonReader, wrap an existing row, copy
 * or insert a standalone object as an embedded child, detach a standalone copy, or overwrite an
 * existing embedded object. Getters and setters go through the proxy state, which
 * realm$injectObjectContext fills from a thread-local context.
 */
package io.realm;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

import helpers.BinaryFormatter;
import helpers.EmbeddedCopyCheck;
import helpers.IndexChunkModel;
import helpers.JsonErrors;
import helpers.ProxyIdentity;
import helpers.StringBuilderUtils;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmObjectProxy.CacheData;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.UncheckedRow;
import io.realm.internal.objectstore.OsObjectBuilder;
import app.map.model2.IndexChunk;
import util.Base64Utils;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class r4_2 extends IndexChunk implements RealmObjectProxy {

    /**
     * Holds the column keys of the two persisted columns, looked up by name in the
     * KNRealmTriangulation schema; the 2 passed to super is the column count.
     */
    public static final class a_2 extends ColumnInfo {
        /**
         * Column key of the integer mode column, used by getIndex, setIndex and the copy and
         * insert paths.
         */
        public long a;
        /**
         * Column key of the nullable binary idxArr column.
         */
        public long b;

        public a_2(OsSchemaInfo schemaInfo) {
            super(2);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("KNRealmTriangulation");
            this.a = addColumnDetails("mode", "mode", objectSchemaInfo);
            this.b = addColumnDetails("idxArr", "idxArr", objectSchemaInfo);
        }

        /**
         * Used by copy(boolean); copy(src, this) transfers both column keys so the new instance
         * resolves the same columns as src.
         */
        public a_2(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        public final ColumnInfo copy(boolean mutable) {
            return new a_2(this, mutable);
        }

        @Override
        public final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            a_2 src = (a_2) rawSrc;
            a_2 dst = (a_2) rawDst;
            dst.a = src.a;
            dst.b = src.b;
        }
    }

    /**
     * Built once at class load; its property names must match those that the column-info class
     * looks up.
     */
    public static final OsObjectSchemaInfo e;

    static {
        // Arguments are an empty public name, the internal name, the embedded flag set to true,
        // two persisted properties and no computed ones.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "KNRealmTriangulation", true, 2, 0);
        // mode is declared required (last flag true), which is why both JSON paths reject null for
        // it; idxArr below is nullable.
        builder.addPersistedProperty("", "mode", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "idxArr", RealmFieldType.BINARY, false, false, false);
        e = builder.build();
    }

    /**
     * Column keys and proxy state, both assigned in realm$injectObjectContext; every getter and
     * setter dereferences them.
     */
    public a_2 c;
    public ProxyState<IndexChunk> d;

    /**
     * Marks construction finished, so from then on setIndex and setIndices take the validated path
     * that writes the row directly.
     */
    public r4_2() {
        d.setConstructionFinished();
    }

    @Override
    @SuppressWarnings("cast")
    public void realm$injectObjectContext() {
        // Makes injection idempotent: a second call keeps the existing proxy state and column
        // info.
        if (this.d != null) {
            return;
        }

        // Reads the realm, row, column info, default-value flag and excluded fields that a factory
        // stored in the thread-local context before construction.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.c = (a_2) context.getColumnInfo();

        this.d = new ProxyState<IndexChunk>(this);

        d.setRealm$realm(context.getRealm());
        d.setRow$realm(context.getRow());
        d.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        d.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return d;
    }

    /**
     * Creates a new embedded object owned by realmModel under its triangulations property, then
     * copies only the keys present in json.
     */
    public static void a(Realm realm, RealmModel realmModel, JSONObject json) throws JSONException {
        final List<String> excludeFields = Collections.emptyList();
        IndexChunkModel indexChunkModel = (IndexChunk) realm.createEmbeddedObject(IndexChunk.class, realmModel, "triangulations");

        // mode is required, so an explicit null such as {"mode":null} throws, while a missing key
        // skips the setter.
        if (json.has("mode")) {
            if (json.isNull("mode")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'mode' to null.");
            } else {
                indexChunkModel.setIndex((int) json.getInt("mode"));
            }
        }
        // idxArr is nullable: JSON null clears the column, and any other value is converted to
        // bytes by Base64Utils.stringToBytes.
        if (json.has("idxArr")) {
            if (json.isNull("idxArr")) {
                indexChunkModel.setIndices(null);
            } else {
                indexChunkModel.setIndices(Base64Utils.stringToBytes(json.getString("idxArr")));
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @SuppressWarnings("cast")
    public static IndexChunk a(JsonReader reader) throws IOException {
        IndexChunk obj = new IndexChunk();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("mode")) {
                if (reader.peek() == JsonToken.NULL) {
                    // A null mode aborts parsing of the whole object; JsonErrors.createException
                    // builds the error from the reader.
                    throw JsonErrors.createException(reader, "Trying to set non-nullable field 'mode' to null.");
                } else {
                    obj.mode = reader.nextInt();
                }
            } else if (name.equals("idxArr")) {
                if (reader.peek() == JsonToken.NULL) {
                    // The null token still has to be consumed, or the next nextName call would
                    // find a value instead of a name.
                    reader.skipValue();
                    obj.idxArr = null;
                } else {
                    obj.idxArr = Base64Utils.stringToBytes(reader.nextString());
                }
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    /**
     * Wraps an existing row in a new proxy. The context is filled before construction so
     * realm$injectObjectContext can read it. It is cleared right after so a later construction on
     * this thread cannot pick up this realm and row. acceptDefaultValue is false, so setters
     * called during construction write nothing.
     */
    public static r4_2 a(BaseRealm realm, UncheckedRow row) {
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        List<String> excludeFields = Collections.emptyList();
        context.set(realm, row, realm.getSchema().getColumnInfo(IndexChunk.class), false, excludeFields);
        r4_2 obj = new r4_2();
        context.clear();
        return obj;
    }

    /**
     * Copies newObject into this realm as a new managed row and returns the managed proxy. An
     * unfrozen proxy bound to a realm on another thread is rejected. One bound to a realm with the
     * same path is returned as is. cache maps source objects to created proxies, so a source seen
     * twice yields a single row.
     */
    public static IndexChunk a(Realm realm, a_2 columnInfo, IndexChunk newObject, Map cache, Set flags) {
        IndexChunk realmObject;
        if (newObject instanceof RealmObjectProxy
                && !RealmObject.isFrozen(newObject)) {
            RealmObjectProxy objectProxy = (RealmObjectProxy) newObject;
            if (objectProxy.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = objectProxy.realmGet$proxyState().getRealm$realm();
                // Thread ids are compared before paths, so a foreign-thread object fails even when
                // the paths match.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other" + " threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return newObject;
                }
            }
        }
        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        RealmObjectProxy cachedRealmObject = (RealmObjectProxy) cache.get(newObject);
        if (cachedRealmObject != null) {
            return (IndexChunk) cachedRealmObject;
        }
        RealmObjectProxy cacheRealmObject = (RealmObjectProxy) cache.get((IndexChunk) newObject);
        if (cacheRealmObject != null) {
            realmObject = (IndexChunk) cacheRealmObject;
        } else {
            Table table = realm.getTable(IndexChunk.class);
            // flags is passed straight to the builder; both columns are staged and the row is
            // created in one step by createNewObject.
            OsObjectBuilder builder = new OsObjectBuilder(table, flags);
            builder.addInteger(columnInfo.a, newObject.getIndex());
            builder.addByteArray(columnInfo.b, newObject.getIndices());

            // The new row is wrapped through the row factory above and recorded in cache under the
            // source object.
            realmObject = a(realm, builder.createNewObject());
            cache.put((IndexChunk) newObject, (RealmObjectProxy) realmObject);

        }
        return (IndexChunk) realmObject;
    }

    /**
     * Inserts object as a new embedded child at position index of the parent row identified by
     * table and key. Columns are written with native setters and no proxy is created. cache
     * records the new child's object key under object.
     */
    public static void a(Realm realm, Table table, long key, long index, IndexChunk object, Map cache) {
        // An unfrozen proxy already managed by a realm with the same path is passed to
        // EmbeddedCopyCheck.onAlreadyManaged, and nothing is inserted.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                EmbeddedCopyCheck.onAlreadyManaged(proxy);
                return;
            }
        }
        Table listIndepTable = realm.getTable(IndexChunk.class);
        final long nativePtr = listIndepTable.getNativePtr();
        a_2 columnInfo = (a_2) realm.getSchema().getColumnInfo(IndexChunk.class);

        // Creates the child linked from the parent row at index and returns its object key, which
        // every setter below targets.
        long listIndepKey = OsObject.createEmbeddedObject(table, index, key);
        cache.put(object, listIndepKey);

        // The trailing false is the isDefault flag, unlike the true used by the instance setters
        // while under construction.
        Table.nativeSetLong(nativePtr, columnInfo.a, listIndepKey, (long) object.getIndex(), false);
        byte[] realmGetidxArr = object.getIndices();
        // idxArr is nullable, so a null array is stored as null through nativeSetNull.
        if (realmGetidxArr != null) {
            Table.nativeSetByteArray(nativePtr, columnInfo.b, listIndepKey, realmGetidxArr, false);
        } else {
            Table.nativeSetNull(nativePtr, columnInfo.b, listIndepKey, false);
        }
    }

    /**
     * Builds an unmanaged copy of a managed object and returns null past maxDepth. cache maps each
     * managed object to its copy and the shallowest depth it was reached at. Example: first
     * reached at depth 2, then at depth 1, the second visit refills the same copy and lowers
     * minDepth to 1. A later visit at depth 3 returns the copy unchanged.
     */
    public static IndexChunk a(IndexChunk realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null; // Reached the maximum depth. Skip this object.
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        IndexChunk standaloneObject;
        if (cachedObject == null) {
            standaloneObject = new IndexChunk();
            cache.put(realmObject, new CacheData<RealmModel>(currentDepth, standaloneObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (IndexChunk) cachedObject.object;
            }
            standaloneObject = (IndexChunk) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }

        IndexChunk standaloneTriangulation = (IndexChunk) standaloneObject;
        IndexChunk realmTriangulation = (IndexChunk) realmObject;
        Realm baseRealm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();

        // Values are read through the managed getters, each of which calls checkIfValid before
        // touching the row.
        standaloneTriangulation.setIndex(realmTriangulation.getIndex());

        standaloneTriangulation.setIndices(realmTriangulation.getIndices());
        return (IndexChunk) standaloneObject;
    }

    /**
     * Overwrites an existing embedded object with newObject's field values. Both columns are
     * staged and applied to realmObject, which must be a proxy; cache is passed to the builder as
     * its flag set.
     */
    public static void a(Realm realm, IndexChunk newObject,
                         IndexChunk realmObject, Set cache) {
        a_2 columnInfo = (a_2) realm.getSchema().getColumnInfo(IndexChunk.class);

        Table table = realm.getTable(IndexChunk.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, cache);

        builder.addInteger(columnInfo.a, newObject.getIndex());
        builder.addByteArray(columnInfo.b, newObject.getIndices());
        builder.updateExistingEmbeddedObject((RealmObjectProxy) realmObject);
    }

    @Override
    public String toString() {
        // Returns a fixed string for a deleted or closed object instead of reading its row.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("KNRealmTriangulation = proxy[{mode:");
        stringBuilder.append(getIndex());
        stringBuilder.append("},{idxArr:");
        // idxArr is formatted from its length only through BinaryFormatter, and a null array
        // prints as null.
        return StringBuilderUtils.finish(stringBuilder,
                getIndices() == null ? "null" : BinaryFormatter.format(new StringBuilder("binary("), getIndices().length, ")"), "}]");
    }

    @Override
    public int hashCode() {
        // Combines realm path, ProxyIdentity string and object key with the 17/31 scheme, folding
        // the 64-bit key by XOR of its high and low halves. Every value used here is also compared
        // in equals, so equal proxies hash alike.
        String realmName = d.getRealm$realm().getPath();
        String tableName = ProxyIdentity.getIdentity(d);
        long currentRow = d.getRow$realm().getObjectKey();
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (currentRow ^ (currentRow >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Proxies are equal only when realm path, frozen state, realm version, identity string and
        // object key all match. For example, the same row read from a frozen realm and from a live
        // realm compares unequal.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        r4_2 aTriangulation = (r4_2) o;

        BaseRealm realm = d.getRealm$realm();
        BaseRealm otherRealm = aTriangulation.d.getRealm$realm();
        String path1 = realm.getPath();
        String path2 = otherRealm.getPath();
        if (path1 == null ? path2 != null : !path1.equals(path2)) return false;
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = ProxyIdentity.getIdentity(this.d);
        String otherTableName = ProxyIdentity.getIdentity(aTriangulation.d);
        if (tableName == null ? otherTableName != null : !tableName.equals(otherTableName)) return false;
        if (d.getRow$realm().getObjectKey() != aTriangulation.d.getRow$realm().getObjectKey()) return false;
        return true;
    }

    //===============================================================
    // Bean Methods
    //===============================================================
    @Override
    public int getIndex() {
        // checkIfValid runs before every row read.
        d.getRealm$realm().checkIfValid();
        // The stored long is narrowed to int, so a value of 2^32 + 5 would be returned as 5.
        return (int) d.getRow$realm().getLong(c.a);
    }

    @Override
    public void setIndex(int value) {
        if (d.isUnderConstruction()) {
            // while under construction, the value is only written when defaults are accepted
            if (!d.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row2 = d.getRow$realm();
            // The final true marks this write as a default value of the row being built.
            row2.getTable().setLong(c.a, row2.getObjectKey(), value, true);
            return;
        }

        d.getRealm$realm().checkIfValid();
        // Outside construction the row is written directly after the validity check.
        d.getRow$realm().setLong(c.a, value);
    }

    @Override
    public byte[] getIndices() {
        d.getRealm$realm().checkIfValid();
        return (byte[]) d.getRow$realm().getBinaryByteArray(c.b);
    }

    @Override
    public void setIndices(byte[] value) {
        // Follows the same construction rule as setIndex: while under construction it writes only
        // if default values are accepted.
        if (d.isUnderConstruction()) {
            if (!d.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row2 = d.getRow$realm();
            // Null needs its own call because the binary setters take an array; setNull clears the
            // nullable column.
            if (value == null) {
                row2.getTable().setNull(c.b, row2.getObjectKey(), true);
            } else {
                row2.getTable().setBinaryByteArray(c.b, row2.getObjectKey(), value, true);
            }
            return;
        }
        d.getRealm$realm().checkIfValid();
        if (value == null) {
            d.getRow$realm().setNull(c.b);
        } else {
            d.getRow$realm().setBinaryByteArray(c.b, value);
        }
    }




}
