/*
 * Maps one embedded Realm object of schema class "KNRealmMapLevelInfo" onto the LevelInfo
 * accessors, with eight non-nullable columns: six integers and two floats. Each getter and setter
 * reads or writes the current row through proxyState, using column indices that the nested a_2
 * resolves from the schema. The static helpers move the same eight values between the managed row
 * and plain LevelInfo objects, JSON streams, JSON objects and native table writes. Several
 * accessor names differ from the columns they touch (for example getXOffset reads
 * "logicalLevelId"), and every path in this class keeps that same pairing. createFromRow fills the
 * thread's object context before construction, and realm$injectObjectContext reads it back once,
 * so the two must stay in step.
 */
package io.realm;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

import app.model.LevelInfo;
import support.JsonErrors;
import support.LevelInfoSource;
import support.ObjectCacheUtils;
import support.ProxyIdentity;
import io.realm.internal.ColumnInfo;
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
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class q4_2 extends LevelInfo
        implements RealmObjectProxy { 

    /**
     * Returns the float stored in the "maxScale" column. Like every accessor here, it first checks
     * that the owning Realm is still valid, so reading from a closed Realm fails there instead of
     * touching a stale row.
     */
    @Override
    public final float getScaleY() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getFloat(columnInfo.maxScaleColumn);
    }

    /**
     * Writes the "minScale" column, the same column getScaleX reads.
     */
    @Override
    public final void setScaleX(float value) {
        // While the proxy is still being built, values are treated as defaults. If the object
        // context did not accept defaults, the value is dropped. createFromRow always passes
        // false, so proxies made there ignore setter calls made during construction.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row r = proxyState.getRow$realm();
            // Goes through the table with the trailing flag set, marking the write as a default
            // value instead of a normal row update.
            r.getTable().setFloat(columnInfo.minScaleColumn, r.getObjectKey(), value, true);
            return;
        }
        // The normal path after construction validates the Realm and then writes straight to the
        // row.
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setFloat(columnInfo.minScaleColumn, value);
    }

    @Override
    public final void setScaleY(float value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row r = proxyState.getRow$realm();
            r.getTable().setFloat(columnInfo.maxScaleColumn, r.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setFloat(columnInfo.maxScaleColumn, value);
    }

    @Override
    public final float getScaleX() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getFloat(columnInfo.minScaleColumn);
    }

    /**
     * Holds the native column index of each of the eight persisted properties, resolved by name
     * from the schema so that the accessors can address columns without looking up names on each
     * call.
     */
    public static final class a_2 extends ColumnInfo {
        public long levelIdColumn;
        public long logicalLevelIdColumn;
        public long meshWidthColumn;
        public long meshHeightColumn;
        public long meshXCntColumn;
        public long meshYCntColumn;
        public long minScaleColumn;
        public long maxScaleColumn;

        public a_2(OsSchemaInfo schemaInfo) {
            // Sized for exactly the eight columns added below. The Java-side and schema-side names
            // passed to addColumnDetails are identical for each property.
            super(8);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("KNRealmMapLevelInfo");
            this.levelIdColumn = addColumnDetails("levelId", "levelId", objectSchemaInfo);
            this.logicalLevelIdColumn = addColumnDetails("logicalLevelId", "logicalLevelId", objectSchemaInfo);
            this.meshWidthColumn = addColumnDetails("meshWidth", "meshWidth", objectSchemaInfo);
            this.meshHeightColumn = addColumnDetails("meshHeight", "meshHeight", objectSchemaInfo);
            this.meshXCntColumn = addColumnDetails("meshXCnt", "meshXCnt", objectSchemaInfo);
            this.meshYCntColumn = addColumnDetails("meshYCnt", "meshYCnt", objectSchemaInfo);
            this.minScaleColumn = addColumnDetails("minScale", "minScale", objectSchemaInfo);
            this.maxScaleColumn = addColumnDetails("maxScale", "maxScale", objectSchemaInfo);
        }

        /**
         * Copy constructor used by copy(boolean). The base class takes the mutability flag, then
         * copy(src, this) duplicates all eight indices.
         */
        public a_2(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        public final ColumnInfo copy(boolean mutable) {
            return new a_2(this, mutable);
        }

        /**
         * Both arguments must be a_2 instances, or the casts throw ClassCastException. Any new
         * column field has to be added here too, or copies would keep a zero index for it.
         */
        @Override
        public final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            a_2 src = (a_2) rawSrc;
            a_2 dst = (a_2) rawDst;
            dst.levelIdColumn = src.levelIdColumn;
            dst.logicalLevelIdColumn = src.logicalLevelIdColumn;
            dst.meshWidthColumn = src.meshWidthColumn;
            dst.meshHeightColumn = src.meshHeightColumn;
            dst.meshXCntColumn = src.meshXCntColumn;
            dst.meshYCntColumn = src.meshYCntColumn;
            dst.minScaleColumn = src.minScaleColumn;
            dst.maxScaleColumn = src.maxScaleColumn;
        }
    }

    /**
     * Column indices for this proxy's table, set from the thread's object context in
     * realm$injectObjectContext.
     */
    public a_2 columnInfo;
    /**
     * Links this proxy to its Realm and row. Every accessor dereferences it, so it must be set
     * before any getter or setter runs.
     */
    public ProxyState<LevelInfo> proxyState;

    public q4_2() {
        // Ends the construction phase, after which setters take the validated row-write path
        // instead of the default-value path.
        proxyState.setConstructionFinished();
    }

    /**
     * Returns early when proxyState already exists, so injection happens only once per proxy.
     * Otherwise it copies the Realm, row, column info, default-acceptance flag and excluded fields
     * from the thread-local context that createFromRow set just before constructing.
     */
    @Override
    public final void realm$injectObjectContext() {
        if (proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        columnInfo = (a_2) objectContext.getColumnInfo();
        proxyState = new ProxyState<LevelInfo>(this);
        proxyState.setRealm$realm(objectContext.getRealm());
        proxyState.setRow$realm(objectContext.getRow());
        proxyState.setAcceptDefaultValue$realm(objectContext.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(objectContext.getExcludeFields());
    }

    @Override
    public final ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Stored as a 64-bit integer and narrowed to int on read, so any stored value outside the int
     * range wraps.
     */
    @Override
    public final int getLevelId() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.levelIdColumn);
    }

    /**
     * Same construction and default rules as setScaleX. The int is widened to long for storage.
     */
    @Override
    public final void setLevelId(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row r = proxyState.getRow$realm();
            r.getTable().setLong(columnInfo.levelIdColumn, r.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.levelIdColumn, value);
    }

    /**
     * Reads the "logicalLevelId" column. The JSON, copy and insert paths all pair this accessor
     * with that column.
     */
    @Override
    public final int getXOffset() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.logicalLevelIdColumn);
    }

    @Override
    public final void setXOffset(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row r = proxyState.getRow$realm();
            r.getTable().setLong(columnInfo.logicalLevelIdColumn, r.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.logicalLevelIdColumn, value);
    }

    /**
     * Reads the "meshWidth" column and narrows it to int.
     */
    @Override
    public final int getYOffset() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.meshWidthColumn);
    }

    @Override
    public final void setYOffset(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row r = proxyState.getRow$realm();
            r.getTable().setLong(columnInfo.meshWidthColumn, r.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.meshWidthColumn, value);
    }

    /**
     * Reads the "meshHeight" column.
     */
    @Override
    public final int getWidth() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.meshHeightColumn);
    }

    @Override
    public final void setWidth(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row r = proxyState.getRow$realm();
            r.getTable().setLong(columnInfo.meshHeightColumn, r.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.meshHeightColumn, value);
    }

    /**
     * Reads the "meshXCnt" column.
     */
    @Override
    public final int getHeight() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.meshXCntColumn);
    }

    @Override
    public final void setHeight(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row r = proxyState.getRow$realm();
            r.getTable().setLong(columnInfo.meshXCntColumn, r.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.meshXCntColumn, value);
    }

    /**
     * Reads the "meshYCnt" column.
     */
    @Override
    public final int getIndex() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.meshYCntColumn);
    }

    @Override
    public final void setIndex(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row r = proxyState.getRow$realm();
            r.getTable().setLong(columnInfo.meshYCntColumn, r.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.meshYCntColumn, value);
    }

    public static final OsObjectSchemaInfo schemaInfo;

    static {
        // Describes the class to the object store as embedded, consistent with the embedded-object
        // creation and update calls below, and reserves room for eight persisted properties and no
        // computed ones.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "KNRealmMapLevelInfo", true, 8, 0);
        // The trailing true on each property marks it as required, which is why every JSON path
        // here rejects null for these keys.
        builder.addPersistedProperty("", "levelId", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "logicalLevelId", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "meshWidth", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "meshHeight", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "meshXCnt", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "meshYCnt", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "minScale", RealmFieldType.FLOAT, false, false, true);
        builder.addPersistedProperty("", "maxScale", RealmFieldType.FLOAT, false, false, true);
        schemaInfo = builder.build();
    }

    @Override
    public final String toString() {
        // Returns a fixed marker for deleted or closed objects instead of calling the getters,
        // which would fail on an invalid Realm.
        if (!RealmObject.isValid(this)) return "Invalid object";
        // Labels use the column names, not the accessor names, so the value from getXOffset is
        // printed under "logicalLevelId". For example, a row with levelId 3 starts
        // "KNRealmMapLevelInfo = proxy[{levelId:3},...".
        java.lang.StringBuilder stringBuilder = new java.lang.StringBuilder("KNRealmMapLevelInfo = proxy[");
        stringBuilder.append("{levelId:");
        stringBuilder.append(getLevelId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{logicalLevelId:");
        stringBuilder.append(getXOffset());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{meshWidth:");
        stringBuilder.append(getYOffset());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{meshHeight:");
        stringBuilder.append(getWidth());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{meshXCnt:");
        stringBuilder.append(getHeight());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{meshYCnt:");
        stringBuilder.append(getIndex());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{minScale:");
        stringBuilder.append(getScaleX());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{maxScale:");
        stringBuilder.append(getScaleY());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * The hash is built from identity, not field values: the Realm path, the table name and the
     * object key. Changing a field therefore does not change the hash. This matches equals, which
     * compares the same three items plus the frozen state and version.
     */
    @Override
    public final int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = ProxyIdentity.tableName(proxyState);
        long rowIndex = proxyState.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit key into 32 bits by XORing its high and low halves. For a key of
        // 0x100000002, the high half 1 XOR the low half 2 gives 3.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact same runtime class, so a plain LevelInfo never equals a proxy, even
        // with identical values.
        if (o == null || o.getClass() != getClass()) {
            return false;
        }

        q4_2 aLevelInfo = (q4_2)o;

        final BaseRealm otherRealm = aLevelInfo.proxyState.getRealm$realm();
        final BaseRealm thisRealm = proxyState.getRealm$realm();
        String path1 = thisRealm.getPath();
        String path2 = otherRealm.getPath();
        if (path1 == null ? path2 != null : !path1.equals(path2)) {
            return false;
        }
        // A frozen and a live view of the same row are not equal, and neither are two frozen
        // snapshots at different versions, checked next.
        if (thisRealm.isFrozen() != otherRealm.isFrozen()) {
            return false;
        }
        if (!thisRealm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = ProxyIdentity.tableName(proxyState);
        String otherTableName = ProxyIdentity.tableName(aLevelInfo.proxyState);
        if (tableName == null ? otherTableName != null : !tableName.equals(otherTableName)) {
            return false;
        }

        // Only after path, frozen state, version and table all match does the object key decide
        // equality.
        if (proxyState.getRow$realm().getObjectKey() != aLevelInfo.proxyState.getRow$realm().getObjectKey()) {
            return false;
        }

        return true;
    }

    /**
     * Builds an unmanaged LevelInfo from a JSON object by streaming its name/value pairs. Keys map
     * to fields by column name, so "meshXCnt" fills height. An absent key leaves the field at its
     * Java default, and a repeated key keeps the last value read.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @SuppressWarnings("cast")
    public static LevelInfo createUsingJsonStream(JsonReader reader)
        throws IOException {
        final LevelInfo obj = new LevelInfo();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("levelId")) {
                // Peeking before reading lets an explicit JSON null fail with a descriptive error
                // instead of the reader's own type error.
                if (reader.peek() == JsonToken.NULL) {
                    throw JsonErrors.forNullField(reader, "Trying to set non-nullable field 'levelId' to null.");
                }
                obj.levelId = (int) reader.nextInt();
            } else if (name.equals("logicalLevelId")) {
                if (reader.peek() == JsonToken.NULL) {
                    throw JsonErrors.forNullField(reader, "Trying to set non-nullable field 'logicalLevelId' to null.");
                }
                obj.xOffset = (int) reader.nextInt();
            } else if (name.equals("meshWidth")) {
                if (reader.peek() == JsonToken.NULL) {
                    throw JsonErrors.forNullField(reader, "Trying to set non-nullable field 'meshWidth' to null.");
                }
                obj.yOffset = (int) reader.nextInt();
            } else if (name.equals("meshHeight")) {
                if (reader.peek() == JsonToken.NULL) {
                    throw JsonErrors.forNullField(reader, "Trying to set non-nullable field 'meshHeight' to null.");
                }
                obj.width = (int) reader.nextInt();
            } else if (name.equals("meshXCnt")) {
                if (reader.peek() == JsonToken.NULL) {
                    throw JsonErrors.forNullField(reader, "Trying to set non-nullable field 'meshXCnt' to null.");
                }
                obj.height = (int) reader.nextInt();
            } else if (name.equals("meshYCnt")) {
                if (reader.peek() == JsonToken.NULL) {
                    throw JsonErrors.forNullField(reader, "Trying to set non-nullable field 'meshYCnt' to null.");
                }
                obj.index = (int) reader.nextInt();
            } else if (name.equals("minScale")) {
                if (reader.peek() == JsonToken.NULL) {
                    throw JsonErrors.forNullField(reader, "Trying to set non-nullable field 'minScale' to null.");
                }
                obj.scaleX =  (float) reader.nextDouble();
            } else if (name.equals("maxScale")) {
                if (reader.peek() == JsonToken.NULL) {
                    throw JsonErrors.forNullField(reader, "Trying to set non-nullable field 'maxScale' to null.");
                }
                obj.scaleY =  (float) reader.nextDouble();
            } else {
                // Unknown keys are skipped along with any nested value, so extra JSON content does
                // not break parsing.
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    /**
     * Returns the object unchanged when it is a live proxy already in a Realm at the same path. A
     * live proxy from a Realm on another thread is rejected. A frozen object is never returned
     * directly and is always copied, as is an object from a Realm at a different path or an
     * unmanaged one.
     */
    public static LevelInfo copyOrUpdate(Realm realm, a_2 columnInfo, LevelInfo object, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            final RealmObjectProxy proxy = (RealmObjectProxy) object;
            final ProxyState proxyState = proxy.realmGet$proxyState();
            if (proxyState.getRealm$realm() != null) {
                final BaseRealm otherRealm = ((BaseRealm) proxyState.getRealm$realm());
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to their new managed copies, so the same source object
        // reached twice within one operation yields a single new row.
        RealmModel result = cache.get(object);
        if (result != null) {
            return (LevelInfo) result;
        } else {
            result = cache.get(object);
            if (result != null) {
                return (LevelInfo) result;
            } else {
                Table table = realm.getTable(LevelInfo.class);
                // Collects all eight values first and then creates the row in one native call. The
                // flags passed in shape how the builder writes.
                OsObjectBuilder builder = new OsObjectBuilder(table, flags);

                builder.addInteger(columnInfo.levelIdColumn, Integer.valueOf(object.getLevelId()));
                builder.addInteger(columnInfo.logicalLevelIdColumn, Integer.valueOf(object.getXOffset()));
                builder.addInteger(columnInfo.meshWidthColumn, Integer.valueOf(object.getYOffset()));
                builder.addInteger(columnInfo.meshHeightColumn, Integer.valueOf(object.getWidth()));
                builder.addInteger(columnInfo.meshXCntColumn, Integer.valueOf(object.getHeight()));
                builder.addInteger(columnInfo.meshYCntColumn, Integer.valueOf(object.getIndex()));
                builder.addFloat(columnInfo.minScaleColumn, object.getScaleX());
                builder.addFloat(columnInfo.maxScaleColumn, object.getScaleY());

                q4_2 realmObject = null;
                // Wraps the new row in a proxy, and the source is cached against it before
                // returning.
                realmObject = createFromRow(realm, builder.createNewObject());
                cache.put(object, realmObject);

                return realmObject;
            }
        }
    }


    /**
     * Makes an unmanaged copy of a managed object. Past maxDepth, or for a null input, it returns
     * null. The cache stores the shallowest depth at which each source was copied.
     */
    public static LevelInfo createDetachedCopy(LevelInfo realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }

        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        LevelInfo standaloneObject;

        if (cachedObject == null) {
            standaloneObject = new LevelInfo();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, standaloneObject));
        } else {
            // A copy already made at the same or a shallower depth is reused as is. For example, a
            // source first copied at depth 3 and met again at depth 1 has 1 < 3, so it is refilled
            // and its depth is lowered to 1.
            if (currentDepth >= cachedObject.minDepth) {
                return (LevelInfo)cachedObject.object;
            }
            standaloneObject = (LevelInfo) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }

        Realm swSharedRealm = (Realm)((RealmObjectProxy)realmObject).realmGet$proxyState().getRealm$realm();

        // Fills the standalone object through its setters, keeping the same accessor-to-accessor
        // pairing as the managed side.
        standaloneObject.setLevelId((int)realmObject.getLevelId());
        standaloneObject.setXOffset((int)realmObject.getXOffset());
        standaloneObject.setYOffset((int)realmObject.getYOffset());
        standaloneObject.setWidth((int)realmObject.getWidth());
        standaloneObject.setHeight((int)realmObject.getHeight());
        standaloneObject.setIndex((int)realmObject.getIndex());
        standaloneObject.setScaleX((float)realmObject.getScaleX());
        standaloneObject.setScaleY((float)realmObject.getScaleY());

        return standaloneObject;
    }

    /**
     * Publishes the Realm, row and column info on the thread-local context, constructs the proxy
     * (which picks them up through realm$injectObjectContext), and then clears the context.
     * Clearing keeps a later construction on this thread from reusing this row. Defaults are not
     * accepted, and no fields are excluded.
     */
    public static q4_2 createFromRow(BaseRealm realm, UncheckedRow row) {

        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row,
            realm.getSchema().getColumnInfo(LevelInfo.class),
            false, Collections.<String>emptyList());
        q4_2 obj = new q4_2();
        objectContext.clear();

        return obj;
    }

    /**
     * Creates the embedded child first, attached to the parent's "levelInfos" property, and then
     * sets only the keys present in the JSON. A null value throws only after the child exists, so
     * any keys handled before it are already written.
     */
    public static void createEmbeddedFromJson(Realm realm, RealmObjectProxy realmEmbeded, JSONObject json) throws JSONException {
        List<String> excludeFields = Collections.emptyList();

        LevelInfo obj = null;
        obj = realm.createEmbeddedObject(LevelInfo.class, realmEmbeded, "levelInfos");
        // getInt truncates a fractional JSON number toward zero, so 3.7 is stored as 3.
        if (json.has("levelId")) {
            if (json.isNull("levelId")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'levelId' to null.");
            } else {
                ((LevelInfoSource) obj).setLevelId((int) json.getInt("levelId"));
            }
        }
        if (json.has("logicalLevelId")) {
            if (json.isNull("logicalLevelId")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'logicalLevelId' to null.");
            } else {
                ((LevelInfoSource) obj).setXOffset((int) json.getInt("logicalLevelId"));
            }
        }
        if (json.has("meshWidth")) {
            if (json.isNull("meshWidth")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'meshWidth' to null.");
            } else {
                ((LevelInfoSource) obj).setYOffset((int) json.getInt("meshWidth"));
            }
        }
        if (json.has("meshHeight")) {
            if (json.isNull("meshHeight")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'meshHeight' to null.");
            } else {
                ((LevelInfoSource) obj).setWidth((int) json.getInt("meshHeight"));
            }
        }
        if (json.has("meshXCnt")) {
            if (json.isNull("meshXCnt")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'meshXCnt' to null.");
            } else {
                ((LevelInfoSource) obj).setHeight((int) json.getInt("meshXCnt"));
            }
        }
        if (json.has("meshYCnt")) {
            if (json.isNull("meshYCnt")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'meshYCnt' to null.");
            } else {
                ((LevelInfoSource) obj).setIndex((int) json.getInt("meshYCnt"));
            }
        }
        // The two scale keys are read as doubles and narrowed to float.
        if (json.has("minScale")) {
            if (json.isNull("minScale")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'minScale' to null.");
            } else {
                ((LevelInfoSource) obj).setScaleX((float) json.getDouble("minScale"));
            }
        }
        if (json.has("maxScale")) {
            if (json.isNull("maxScale")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'maxScale' to null.");
            } else {
                ((LevelInfoSource) obj).setScaleY((float) json.getDouble("maxScale"));
            }
        }
    }

    /**
     * Creates the embedded row under parentObjectKey and writes all eight values with direct
     * native calls, bypassing proxies. The resulting key is cached against the source object
     * before the writes.
     */
    public static void insertEmbeddedObject(Realm realm, Table table, long objKey, long parentObjectKey, LevelInfo object, Map<RealmModel, Long> cache) {
        final long nativePtr = realm.getTable(LevelInfo.class).getNativePtr();
        final a_2 columnInfo = (a_2) realm.getSchema().getColumnInfo(LevelInfo.class);

        // The key passed in is replaced by the key of the newly created embedded row, and every
        // write below targets that new key.
        objKey = OsObject.createEmbeddedObject(table, parentObjectKey, objKey);
        cache.put(object, objKey);

        // The final false writes each value as a regular value rather than a default.
        Table.nativeSetLong(nativePtr, columnInfo.levelIdColumn, objKey, object.getLevelId(), false);
        Table.nativeSetLong(nativePtr, columnInfo.logicalLevelIdColumn, objKey, object.getXOffset(), false);
        Table.nativeSetLong(nativePtr, columnInfo.meshWidthColumn, objKey, object.getYOffset(), false);
        Table.nativeSetLong(nativePtr, columnInfo.meshHeightColumn, objKey, object.getWidth(), false);
        Table.nativeSetLong(nativePtr, columnInfo.meshXCntColumn, objKey, object.getHeight(), false);
        Table.nativeSetLong(nativePtr, columnInfo.meshYCntColumn, objKey, object.getIndex(), false);
        Table.nativeSetFloat(nativePtr, columnInfo.minScaleColumn, objKey, object.getScaleX(), false);
        Table.nativeSetFloat(nativePtr, columnInfo.maxScaleColumn, objKey, object.getScaleY(), false);
    }

    /**
     * Same native writes as insertEmbeddedObject, preceded by a check for objects already managed
     * by this Realm path.
     */
    public static void insert(Realm realm, Table table, long objKey, long parentObjectKey, LevelInfo object, Map<RealmModel, Long> cache) {

        // Objects already managed by this Realm are handed off instead of inserted again
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            ObjectCacheUtils.onAlreadyManaged((RealmObjectProxy) object);
            return;
        }

        // The native pointer and column indices are looked up through the Realm on each call, not
        // taken from the table argument, which is used only to create the embedded row.
        final long nativePtr = realm.getTable(LevelInfo.class).getNativePtr();
        final a_2 columnInfo = (a_2) realm.getSchema().getColumnInfo(LevelInfo.class);

        objKey = OsObject.createEmbeddedObject(table, parentObjectKey, objKey);
        cache.put(object, objKey);

        Table.nativeSetLong(nativePtr, columnInfo.levelIdColumn, objKey, object.getLevelId(), false);
        Table.nativeSetLong(nativePtr, columnInfo.logicalLevelIdColumn, objKey, object.getXOffset(), false);
        Table.nativeSetLong(nativePtr, columnInfo.meshWidthColumn, objKey, object.getYOffset(), false);
        Table.nativeSetLong(nativePtr, columnInfo.meshHeightColumn, objKey, object.getWidth(), false);
        Table.nativeSetLong(nativePtr, columnInfo.meshXCntColumn, objKey, object.getHeight(), false);
        Table.nativeSetLong(nativePtr, columnInfo.meshYCntColumn, objKey, object.getIndex(), false);
        Table.nativeSetFloat(nativePtr, columnInfo.minScaleColumn, objKey, object.getScaleX(), false);
        Table.nativeSetFloat(nativePtr, columnInfo.maxScaleColumn, objKey, object.getScaleY(), false);
    }

    /**
     * Overwrites all eight columns of an existing managed embedded object with values read from
     * newObject. The values are gathered in a builder and applied in one native update, and
     * realmObject must be a proxy for the final cast to succeed.
     */
    public static void updateEmbeddedObject(Realm realm, LevelInfo realmObject, LevelInfo newObject, Set<ImportFlag> flags) {
        final a_2 columnInfo = (a_2) realm.getSchema().getColumnInfo(LevelInfo.class);

        Table table = realm.getTable(LevelInfo.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.addInteger(columnInfo.levelIdColumn, Integer.valueOf(newObject.getLevelId()));
        builder.addInteger(columnInfo.logicalLevelIdColumn, Integer.valueOf(newObject.getXOffset()));
        builder.addInteger(columnInfo.meshWidthColumn, Integer.valueOf(newObject.getYOffset()));
        builder.addInteger(columnInfo.meshHeightColumn, Integer.valueOf(newObject.getWidth()));
        builder.addInteger(columnInfo.meshXCntColumn, Integer.valueOf(newObject.getHeight()));
        builder.addInteger(columnInfo.meshYCntColumn, Integer.valueOf(newObject.getIndex()));
        builder.addFloat(columnInfo.minScaleColumn, newObject.getScaleX());
        builder.addFloat(columnInfo.maxScaleColumn, newObject.getScaleY());

        builder.updateExistingEmbeddedObject((RealmObjectProxy) realmObject);
    }
}
