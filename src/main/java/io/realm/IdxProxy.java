/*
 * Binds the VertexChunk model to the embedded Realm table "KNRealmIdx", which has a required
 * integer column and a binary list column. The getters and setters read and write the bound row
 * through proxyState. realm$injectObjectContext fills proxyState from the thread-local object
 * context while the superclass is being constructed, so newProxyInstance sets that context just
 * before construction and clears it right after. Static helpers create embedded rows under a
 * parent object (insert, insertEmbedded, JSON), copy unmanaged objects in (copyOrUpdate),
 * overwrite an existing embedded object in place, or build unmanaged detached copies. Equality and
 * hashing go by Realm path, table identity and object key.
 */
package io.realm;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

import app.map.model2.BuildingGeometry;
import app.map.model2.VertexChunk;

import realmsupport.JsonErrors;
import realmsupport.ObjectCacheUtils;
import realmsupport.ProxyIdentity;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Property;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.UncheckedRow;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final  class IdxProxy
    extends VertexChunk
    implements RealmObjectProxy {

    /**
     * Holds the column keys of the two persisted properties, looked up by name in the "KNRealmIdx"
     * schema, so the accessors never depend on column positions.
     */
    public static final class IdxColumnInfo extends ColumnInfo {

        public long idxCntColumn;
        public long vtxArrColumn;

        /**
         * super(2) sizes the base for exactly the two addColumnDetails calls below, and each
         * Java-side name equals its stored column name.
         */
        public IdxColumnInfo(OsSchemaInfo schemaInfo) {
            super(2);
            final OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("KNRealmIdx");
            this.idxCntColumn = this.addColumnDetails("idxCnt", "idxCnt", objectSchemaInfo);
            this.vtxArrColumn = this.addColumnDetails("vtxArr", "vtxArr", objectSchemaInfo);
        }

        /**
         * The base constructor runs first, then copy(src, this) carries over the two column keys,
         * which gives copy(boolean) an independent instance.
         */
        public IdxColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        public final ColumnInfo copy(boolean mutable) {
            return new IdxColumnInfo(this, mutable);
        }

        @Override
        public final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            // Both casts throw ClassCastException if given any other ColumnInfo subclass.
            final IdxColumnInfo src = (IdxColumnInfo) rawSrc;
            final IdxColumnInfo dst = (IdxColumnInfo) rawDst;
            dst.idxCntColumn = src.idxCntColumn;
            dst.vtxArrColumn = src.vtxArrColumn;
        }
    }

    /**
     * Set together with proxyState in realm$injectObjectContext and read by every accessor.
     */
    public IdxColumnInfo columnInfo;
    public ProxyState<VertexChunk> proxyState;
    /**
     * Created on the first getVertices call and reused afterwards; it wraps the native list, so
     * later writes through setVertices still show through it.
     */
    public RealmList<byte[]> vtxArrCache;
    public static final OsObjectSchemaInfo expectedSchemaInfo = createExpectedObjectSchemaInfo();

    public IdxProxy() {
        // proxyState has already been set by realm$injectObjectContext() during super construction
        proxyState.setConstructionFinished();
    }

    @Override
    @SuppressWarnings("cast")
    public final int getIndex() {
        proxyState.getRealm$realm().checkIfValid();
        // The column stores a long, and the cast keeps only the low 32 bits, so a stored
        // 4294967297 reads back as 1.
        return (int) proxyState.getRow$realm().getLong(columnInfo.idxCntColumn);
    }

    @Override
    public final void setIndex(int value) {
        // While the proxy is still under construction, a write is dropped when default values are
        // not accepted, as newProxyInstance arranges. Otherwise it goes through the table with the
        // default flag set to true.
        if (proxyState.isUnderConstruction()) {
            // default value of the field 'idxCnt' is not used.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            final Table table = row.getTable();
            table.setLong(columnInfo.idxCntColumn, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.idxCntColumn, value);
    }

    @Override
    public final RealmList<byte[]> getVertices() {
        // The Realm is checked before the cache is consulted, so a closed or invalid instance
        // fails even when the list was fetched earlier.
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (vtxArrCache != null) {
            return vtxArrCache;
        } else {
            OsList osList = proxyState.getRow$realm().getValueList(columnInfo.vtxArrColumn, RealmFieldType.BINARY_LIST);
            vtxArrCache = new RealmList<>(byte[].class, osList, proxyState.getRealm$realm());
            return vtxArrCache;
        }
    }

    @Override
    public final void setVertices(RealmList<byte[]> value) {
        // During construction the write is also skipped when "vtxArr" is in the exclude list, so a
        // list supplied explicitly is not overwritten by the model's default.
        if (proxyState.isUnderConstruction()) {
            // default value of the field 'vtxArr' is not used.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("vtxArr")) {
                return;
            }
        }
        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getValueList(columnInfo.vtxArrColumn, RealmFieldType.BINARY_LIST);
        // The native list is emptied first, so the setter replaces the whole list, and passing
        // null leaves an empty list rather than a null column.
        osList.removeAll();
        if (value == null) {
            return;
        }
        // Order is kept and null elements become null entries, which the schema allows because the
        // list items are not required.
        for (byte[] linkedObject : value) {
            if (linkedObject == null) {
                osList.addNull();
            } else {
                osList.addBinary(linkedObject);
            }
        }
    }

    @SuppressWarnings("cast")
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // Arguments: empty public class name, table name, embedded flag true, two persisted
        // properties and no computed ones.
        final OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "KNRealmIdx", true, 2, 0);
        // The integer column is required, which is why the JSON paths reject an explicit null for
        // "idxCnt".
        builder.addPersistedProperty("", "idxCnt", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedValueListProperty("", "vtxArr", RealmFieldType.BINARY_LIST, !Property.REQUIRED);
        return builder.build();
    }

    @SuppressWarnings("cast")
    public static void insert(Realm realm, Table parentTable, long parentColumnKey, long parentObjectKey, VertexChunk object, Map<RealmModel, Long> cache) {
        // Always creates a fresh embedded row under the parent's column and records it in the
        // cache keyed by the source object, without checking whether the object is already
        // managed.
        Table vertexChunkTable = realm.getTable(VertexChunk.class);
        long vertexChunkNativePtr = vertexChunkTable.getNativePtr();
        IdxProxy.IdxColumnInfo columnInfo = (IdxProxy.IdxColumnInfo) realm.getSchema().getColumnInfo(VertexChunk.class);
        long rowIndex = OsObject.createEmbeddedObject(parentTable, parentObjectKey, parentColumnKey);
        cache.put(object, rowIndex);

        long idxCnt = object.getIndex();
        // The trailing false marks this as an explicit value, not a default.
        Table.nativeSetLong(vertexChunkNativePtr, columnInfo.idxCntColumn, rowIndex, idxCnt, false);

        RealmList<byte[]> vtxArrList = object.getVertices();
        // When the source list is null, the new row keeps its list column untouched.
        if (vtxArrList != null) {
            OsList vtxArrOsList = new OsList(vertexChunkTable.getUncheckedRow(rowIndex), columnInfo.vtxArrColumn);
            for (byte[] vtxArrItem : vtxArrList) {
                if (vtxArrItem == null) {
                    vtxArrOsList.addNull();
                } else {
                    vtxArrOsList.addBinary(vtxArrItem);
                }
            }
        }
    }

    @SuppressWarnings("cast")
    public static void insertEmbedded(Realm realm, Table parentTable, long parentColumnKey, long parentObjectKey, VertexChunk object, Map<RealmModel, Long> cache) {
        // A live, non-frozen proxy whose Realm has the same path is only registered with
        // ObjectCacheUtils and gets no new row. Frozen objects always fall through and are copied.
        if ((object instanceof RealmObjectProxy) && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy)object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                ObjectCacheUtils.addToCache(proxy);
                return;
            }
        }
        Table vertexChunkTable = realm.getTable(VertexChunk.class);
        long vertexChunkNativePtr = vertexChunkTable.getNativePtr();
        IdxProxy.IdxColumnInfo columnInfo = (IdxProxy.IdxColumnInfo) realm.getSchema().getColumnInfo(VertexChunk.class);
        long rowIndex = OsObject.createEmbeddedObject(parentTable, parentObjectKey, parentColumnKey);
        cache.put(object, rowIndex);

        long idxCnt = object.getIndex();
        Table.nativeSetLong(vertexChunkNativePtr, columnInfo.idxCntColumn, rowIndex, idxCnt, false);

        OsList vtxArrOsList = new OsList(vertexChunkTable.getUncheckedRow(rowIndex), columnInfo.vtxArrColumn);
        // The list is cleared before filling, so a null source list leaves it empty.
        vtxArrOsList.removeAll();
        RealmList<byte[]> vtxArrList = object.getVertices();
        if (vtxArrList != null) {
            for (byte[] vtxArrItem : vtxArrList) {
                if (vtxArrItem == null) {
                    vtxArrOsList.addNull();
                } else {
                    vtxArrOsList.addBinary(vtxArrItem);
                }
            }
        }
    }

    public static void insertOrUpdateFromJson(Realm realm, BuildingGeometry parentObject, String parentPropertyName, JSONObject json, boolean update)
        throws JSONException
    {
        List<String> excludeFields = new ArrayList<String>(1);
        if (json.has("vtxArr")) {
            excludeFields.add("vtxArr");
        }
        // The embedded object is created under the parent property before any field is read, so
        // keys missing from the JSON leave the new object's defaults in place.
        VertexChunk obj = realm.createEmbeddedObject(VertexChunk.class, parentObject, parentPropertyName);

        if (json.has("idxCnt")) {
            if (json.isNull("idxCnt")) {
                // An explicit null is rejected because the column is required, and a non-numeric
                // value makes getInt throw JSONException.
                throw new IllegalArgumentException("Trying to set non-nullable field 'idxCnt' to null.");
            } else {
                obj.setIndex((int) json.getInt("idxCnt"));
            }
        }
        ProxyUtils.setRealmListWithJsonObject(realm, obj.getVertices(), json, "vtxArr", update);
        return;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static VertexChunk createFromJsonStream(JsonReader reader)
        throws IOException
    {
        // Builds an unmanaged object. Unknown names are skipped with skipValue, and keys may
        // appear in any order.
        VertexChunk obj = new VertexChunk();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("idxCnt")) {
                if (reader.peek() == JsonToken.NULL) {
                    // JsonErrors builds the exception from the reader, and nextInt below throws
                    // NumberFormatException for a value such as 3.5 that is not an exact int.
                    throw JsonErrors.createException(reader, "Trying to set non-nullable field 'idxCnt' to null.");
                } else {
                    obj.setIndex((int) reader.nextInt());
                }
            } else if (name.equals("vtxArr")) {
                obj.setVertices(ProxyUtils.createRealmListWithJsonStream(byte[].class, reader));
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    public static IdxProxy newProxyInstance(BaseRealm realm, UncheckedRow row) {
        // Ignore default values to avoid creating unexpected objects from RealmModel/RealmList fields
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The trailing false and empty list mean that any setter calls made by the model's own
        // constructor are discarded, so nothing overwrites the existing row.
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(VertexChunk.class), false, Collections.<String>emptyList());
        IdxProxy obj = new IdxProxy();
        // Clearing right away keeps this realm and row from being injected into the next proxy
        // built on the same thread.
        objectContext.clear();
        return obj;
    }

    @SuppressWarnings("cast")
    public static VertexChunk copyOrUpdate(Realm realm, IdxProxy.IdxColumnInfo columnInfo, VertexChunk newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // A live proxy from another thread throws. One from the same Realm path is returned
        // unchanged. Frozen objects and proxies of other files are copied.
        if ((newObject instanceof RealmObjectProxy) && !RealmObject.isFrozen(newObject)) {
            RealmObjectProxy proxy = (RealmObjectProxy)newObject;
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return newObject;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        VertexChunk realmObject;
        // The cache holds objects already copied in this operation, which keeps one source from
        // producing two rows.
        realmObject = (VertexChunk) cache.get(newObject);
        if (realmObject != null) {
            return realmObject;
        }
        else {
            Table table = realm.getTable(VertexChunk.class);
            OsObjectBuilder builder = new OsObjectBuilder(table, flags);

            // Add all non-"object reference" fields
            builder.addInteger(columnInfo.idxCntColumn, newObject.getIndex());
            builder.addByteArrayList(columnInfo.vtxArrColumn, newObject.getVertices());

            // Create the underlying object and cache it before setting any object/objectlist references
            // This will allow us to break any circular dependencies by using the object cache.
            UncheckedRow row = builder.createNewObject();
            IdxProxy proxyObject = newProxyInstance(realm, row);
            cache.put(newObject, proxyObject);
            return proxyObject;
        }
    }


    public static VertexChunk createDetachedCopy(VertexChunk realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // Beyond maxDepth, or for a null input, the result is null rather than a partial copy.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = (CacheData) cache.get(realmObject);
        VertexChunk unmanagedObject = null;
        if (cachedObject == null) {
            unmanagedObject = new VertexChunk();
            cache.put(realmObject, new RealmObjectProxy.CacheData(currentDepth, unmanagedObject));
        } else {
            // A copy made at the same or a shallower depth is reused. If the object was first seen
            // at depth 3 and is now reached at depth 1, its fields are filled again and minDepth
            // becomes 1.
            if (currentDepth >= cachedObject.minDepth) {
                return (VertexChunk) cachedObject.object;
            }
            unmanagedObject = (VertexChunk) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }

        Realm realm = (Realm) ((RealmObjectProxy)realmObject).realmGet$proxyState().getRealm$realm();
        unmanagedObject.setIndex(realmObject.getIndex());

        // The detached copy gets its own unmanaged list filled with the managed list's current
        // elements.
        unmanagedObject.setVertices(new RealmList<byte[]>());
        unmanagedObject.getVertices().addAll(realmObject.getVertices());

        return unmanagedObject;
    }

    public static void updateEmbeddedObject(Realm realm, VertexChunk unmanagedObject, VertexChunk managedObject, Set<ImportFlag> flags) {
        IdxProxy.IdxColumnInfo columnInfo = (IdxProxy.IdxColumnInfo) realm.getSchema().getColumnInfo(VertexChunk.class);
        Table table = realm.getTable(VertexChunk.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.addInteger(columnInfo.idxCntColumn, unmanagedObject.getIndex());
        // Both columns are always written, so a null vertex list in the unmanaged object is
        // written too instead of being skipped.
        builder.addByteArrayList(columnInfo.vtxArrColumn, unmanagedObject.getVertices());

        // Overwrite the fields of the managed embedded object in place
        builder.updateExistingEmbeddedObject((RealmObjectProxy) managedObject);
    }

    @SuppressWarnings("ArrayToString")
    @Override
    public final String toString() {
        // An invalid proxy prints a fixed marker rather than reading a row that may no longer
        // exist.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("KNRealmIdx = proxy[");
        stringBuilder.append("{");
        stringBuilder.append("idxCnt");
        stringBuilder.append(":");
        stringBuilder.append(getIndex());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{vtxArr");
        stringBuilder.append(":");
        // Only the list size is printed, never the byte contents.
        stringBuilder.append("RealmList<byte[]>[").append(getVertices().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public final ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public int hashCode() {
        // Uses only values that equals also compares, so equal proxies always hash alike. The
        // version and frozen state are left out, which is allowed because they only make equals
        // stricter.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = ProxyIdentity.getIdentity(proxyState);
        long rowIndex = proxyState.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit object key into an int by xoring its high and low halves.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public  boolean equals(Object o) {
        if (this == o) return true;
        // getClass rather than instanceof, so only two proxies of exactly this class can be equal,
        // never a proxy and an unmanaged VertexChunk.
        if (o == null || this.getClass() != o.getClass()) return false;
        IdxProxy aVertexChunk = (IdxProxy)o;

        BaseRealm otherRealm = aVertexChunk.proxyState.getRealm$realm();
        BaseRealm thisRealm = proxyState.getRealm$realm();
        String path1 = thisRealm.getPath();
        String path2 = otherRealm.getPath();
        if (path1 != null ? !path1.equals(path2) : path2 != null) return false;
        // The same row seen from a frozen and a live Realm, or from two versions, counts as
        // unequal.
        if (thisRealm.isFrozen() != otherRealm.isFrozen()) return false;
        if (!thisRealm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName1 = ProxyIdentity.getIdentity(proxyState);
        String tableName2 = ProxyIdentity.getIdentity(aVertexChunk.proxyState);
        if (tableName1 != null ? !tableName1.equals(tableName2) : tableName2 != null) return false;

        return proxyState.getRow$realm().getObjectKey() == aVertexChunk.proxyState.getRow$realm().getObjectKey();
    }

    @Override
    public  void realm$injectObjectContext() {
        // Later calls return early, so the context from the first call stays in place even if the
        // thread-local context has changed.
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        this.columnInfo = (IdxProxy.IdxColumnInfo) objectContext.getColumnInfo();
        this.proxyState = new ProxyState<VertexChunk>(this);
        proxyState.setRealm$realm(objectContext.getRealm());
        proxyState.setRow$realm(objectContext.getRow());
        proxyState.setAcceptDefaultValue$realm(objectContext.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(objectContext.getExcludeFields());
    }
}
