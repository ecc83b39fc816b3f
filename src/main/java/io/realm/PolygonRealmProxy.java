/*
 * Maps the BorderAttributes model onto embedded objects stored in the "KNRealmMapStyleAttrPolygon"
 * table of a Realm database. A static schema description declares six persisted properties, and
 * the nested column-info class resolves each one to a column key. A proxy instance reads and
 * writes its row through those keys, taking its Realm, row, default-value flag and excluded fields
 * from the thread's object context, which newProxyInstance fills before constructing the proxy and
 * clears afterwards. The static helpers move data in the other directions: from JSON into new
 * objects, from unmanaged objects into new embedded rows under a parent, out into detached copies,
 * and onto an existing embedded row.
 */
package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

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
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import app.model3.BorderAttributes;
import model.MapStyle;

import org.json.JSONException;
import org.json.JSONObject;

import support.JsonErrors;
import support.PolygonRealmProxyInterface;
import support.ProxyChecks;
import support.ProxyStateHelper;

/**
 * Proxy subclass of the model: every accessor goes to the underlying row instead of the inherited
 * fields, so its values live in the database and are checked against the owning Realm on each
 * access.
 */
public final class PolygonRealmProxy extends BorderAttributes
    implements RealmObjectProxy {

    /**
     * Holds one column key per persisted property of the table, so the accessors can address
     * columns by key instead of looking them up by name on every access.
     */
    public static final class MapStylePolygonColumnInfo extends ColumnInfo {
        public long polygonFillColorColKey;
        public long useBorderColKey;
        public long borderFillColorColKey;
        public long borderWidthTypeColKey;
        public long borderWidthColKey;
        public long borderStrokeTypeColKey;

        /**
         * super(6) reserves room for the six columns. Each addColumnDetails call pairs a Java
         * field name with its column name, which are identical here, and returns the key found in
         * the table's schema.
         */
        public MapStylePolygonColumnInfo(OsSchemaInfo schemaInfo) {
            super(6);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("KNRealmMapStyleAttrPolygon");
            this.polygonFillColorColKey = this.addColumnDetails("polygonFillColor", "polygonFillColor", objectSchemaInfo);
            this.useBorderColKey = this.addColumnDetails("useBorder", "useBorder", objectSchemaInfo);
            this.borderFillColorColKey = this.addColumnDetails("borderFillColor", "borderFillColor", objectSchemaInfo);
            this.borderWidthTypeColKey = this.addColumnDetails("borderWidthType", "borderWidthType", objectSchemaInfo);
            this.borderWidthColKey = this.addColumnDetails("borderWidth", "borderWidth", objectSchemaInfo);
            this.borderStrokeTypeColKey = this.addColumnDetails("borderStrokeType", "borderStrokeType", objectSchemaInfo);
        }

        /**
         * The base constructor copies the shared column details, and copy(src, this) then copies
         * the six typed keys that the base class does not know about.
         */
        public MapStylePolygonColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        /**
         * Used when a column-info set must be duplicated with a different mutability. The keys are
         * copied by value, so the new instance can be changed without affecting this one.
         */
        @Override
        public final ColumnInfo copy(boolean mutable) {
            return new PolygonRealmProxy.MapStylePolygonColumnInfo(this, mutable);
        }

        @Override
        public final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final PolygonRealmProxy.MapStylePolygonColumnInfo src = (PolygonRealmProxy.MapStylePolygonColumnInfo) rawSrc;
            final PolygonRealmProxy.MapStylePolygonColumnInfo dst = (PolygonRealmProxy.MapStylePolygonColumnInfo) rawDst;
            dst.polygonFillColorColKey = src.polygonFillColorColKey;
            dst.useBorderColKey = src.useBorderColKey;
            dst.borderFillColorColKey = src.borderFillColorColKey;
            dst.borderWidthTypeColKey = src.borderWidthTypeColKey;
            dst.borderWidthColKey = src.borderWidthColKey;
            dst.borderStrokeTypeColKey = src.borderStrokeTypeColKey;
        }
    }

    /**
     * Built once in the static block below and describes the table layout these proxies expect:
     * names, types and nullability for all six properties.
     */
    public static final OsObjectSchemaInfo expectedObjectSchemaInfo;

    /**
     * Filled by realm$injectObjectContext; every accessor reads its column keys from here.
     */
    public  MapStylePolygonColumnInfo columnInfo;
    /**
     * Stays null until realm$injectObjectContext runs; that method uses the null test to skip a
     * second injection.
     */
    public  ProxyState<BorderAttributes> proxyState;
    /**
     * Lazily created wrapper over the stored float list, reused by later calls to
     * getPolygonFillColor instead of building a new wrapper each time.
     */
    public  RealmList<java.lang.Float> polygonFillColorList;
    /**
     * Lazily created wrapper over the stored border color list, cached the same way by
     * getBorderFillColor.
     */
    public  RealmList<java.lang.Float> borderFillColorList;

    static {
        // The counts 6 and 0 match the six persisted properties added below and the absence of
        // computed ones.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "KNRealmMapStyleAttrPolygon", true, 6, 0);
        builder.addPersistedValueListProperty("", "polygonFillColor", RealmFieldType.FLOAT_LIST, false);
        // The last argument marks the column as required. That is why both JSON readers reject an
        // explicit null for this field and the three other scalar fields.
        builder.addPersistedProperty("", "useBorder", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedValueListProperty("", "borderFillColor", RealmFieldType.FLOAT_LIST, false);
        builder.addPersistedProperty("", "borderWidthType", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "borderWidth", RealmFieldType.FLOAT, false, false, true);
        builder.addPersistedProperty("", "borderStrokeType", RealmFieldType.INTEGER, false, false, true);
        expectedObjectSchemaInfo = builder.build();
    }

    /**
     * Ends the construction phase. After this, setters write straight to the row instead of taking
     * the default-value path used while the proxy is being built.
     */
    public PolygonRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    @SuppressWarnings("cast")
    public final void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }

        // The context's column info is cast to this class's nested type, so the context must
        // belong to this model's table.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (PolygonRealmProxy.MapStylePolygonColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<BorderAttributes>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * @return the {@link ProxyState} linked to this Realm object
     */
    @Override
    public final ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public final boolean realmGet$useBorder() {
        // Validates the Realm before touching the row, so a Realm that is no longer usable raises
        // an error here instead of a native row access failing.
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getBoolean(columnInfo.useBorderColKey);
    }

    @Override
    public final void realmSet$useBorder(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            // The trailing true marks this write as a default value rather than an explicit
            // change.
            row.getTable().setBoolean(columnInfo.useBorderColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.useBorderColKey, value);

    }

    @Override
    public final int realmGet$borderWidthType() {
        proxyState.getRealm$realm().checkIfValid();
        // The column holds a long, and the int cast keeps only the low 32 bits. A stored
        // 4294967297 reads back as 1.
        return (int) proxyState.getRow$realm().getLong(columnInfo.borderWidthTypeColKey);
    }

    @Override
    public final void realmSet$borderWidthType(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.borderWidthTypeColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.borderWidthTypeColKey, value);
    }

    @Override
    public final float realmGet$borderWidth() {
        proxyState.getRealm$realm().checkIfValid();
        // Reads the float column directly; no conversion is applied.
        return proxyState.getRow$realm().getFloat(columnInfo.borderWidthColKey);
    }

    @Override
    public final void realmSet$borderWidth(float value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setFloat(columnInfo.borderWidthColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setFloat(columnInfo.borderWidthColKey, value);
    }

    @Override
    public final byte realmGet$borderStrokeType() {
        proxyState.getRealm$realm().checkIfValid();
        // The long column is narrowed to a byte, so only the low 8 bits survive. A stored 300
        // reads back as 44, and 255 reads back as -1.
        return (byte) proxyState.getRow$realm().getLong(columnInfo.borderStrokeTypeColKey);
    }

    @Override
    public final void realmSet$borderStrokeType(byte value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.borderStrokeTypeColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        // setLong widens the byte with its sign, so -1 is stored as -1 and not as 255.
        proxyState.getRow$realm().setLong(columnInfo.borderStrokeTypeColKey, value);
    }

    @Override
    public final RealmList<java.lang.Float> getPolygonFillColor() {
        proxyState.getRealm$realm().checkIfValid();
        if (polygonFillColorList != null) {
            return polygonFillColorList;
        }
        OsList osList = proxyState.getRow$realm().getValueList(columnInfo.polygonFillColorColKey, RealmFieldType.FLOAT_LIST);
        polygonFillColorList = new RealmList<java.lang.Float>(java.lang.Float.class,
                osList,
                proxyState.getRealm$realm());
        return polygonFillColorList;
    }

    @Override
    public final void setPolygonFillColor(RealmList<java.lang.Float> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("polygonFillColor")) {
                return;
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getValueList(columnInfo.polygonFillColorColKey, RealmFieldType.FLOAT_LIST);
        // Clearing comes before the null check, so passing null leaves an empty list rather than
        // the old contents.
        osList.removeAll();
        if (value == null) {
            return;
        }
        Iterator<java.lang.Float> iterator = value.iterator();
        while (iterator.hasNext()) {
            java.lang.Float linkedObject = (java.lang.Float) iterator.next();
            // Null elements are kept as null entries, so the stored list has the same length and
            // order as value.
            if (linkedObject == null) {
                osList.addNull();
            } else {
                osList.addFloat(linkedObject);
            }
        }
    }

    @Override
    public final RealmList<java.lang.Float> getBorderFillColor() {
        proxyState.getRealm$realm().checkIfValid();
        if (borderFillColorList != null) {
            return borderFillColorList;
        }
        OsList osList = proxyState.getRow$realm().getValueList(columnInfo.borderFillColorColKey, RealmFieldType.FLOAT_LIST);
        borderFillColorList = new RealmList<java.lang.Float>(java.lang.Float.class,
                osList,
                proxyState.getRealm$realm());
        return borderFillColorList;
    }

    @Override
    public final void setBorderFillColor(RealmList<java.lang.Float> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("borderFillColor")) {
                return;
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getValueList(columnInfo.borderFillColorColKey, RealmFieldType.FLOAT_LIST);
        osList.removeAll();
        if (value == null) {
            return;
        }
        Iterator<java.lang.Float> iterator = value.iterator();
        while (iterator.hasNext()) {
            java.lang.Float linkedObject = (java.lang.Float) iterator.next();
            if (linkedObject == null) {
                osList.addNull();
            } else {
                osList.addFloat(linkedObject);
            }
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // An exact class match is required, so a plain unmanaged BorderAttributes is never equal
        // to a proxy.
        if (o == null || PolygonRealmProxy.class != o.getClass()) {
            return false;
        }
        PolygonRealmProxy other = (PolygonRealmProxy) o;
        BaseRealm realm = proxyState.getRealm$realm();
        BaseRealm otherRealm = other.proxyState.getRealm$realm();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) {
            return false;
        }
        if (realm.isFrozen() != otherRealm.isFrozen()) {
            return false;
        }
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }
        String tableName = ProxyStateHelper.getTableName(proxyState);
        String otherTableName = ProxyStateHelper.getTableName(other.proxyState);
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) {
            return false;
        }
        return proxyState.getRow$realm().getObjectKey() == other.proxyState.getRow$realm().getObjectKey();
    }

    @Override
    public final int hashCode() {
        String path = proxyState.getRealm$realm().getPath();
        String tableName = ProxyStateHelper.getTableName(proxyState);
        long objectKey = proxyState.getRow$realm().getObjectKey();
        int result = 17;
        result = 31 * result + (path != null ? path.hashCode() : 0);
        result = 31 * result + (tableName != null ? tableName.hashCode() : 0);
        // Folds the 64-bit key into 32 bits by XOR-ing its two halves. A key of 0x100000002 gives
        // 1 ^ 2 = 3.
        result = 31 * result + (int) (objectKey ^ (objectKey >>> 32));
        return result;
    }

    @Override
    public final String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        return "KNRealmMapStyleAttrPolygon = proxy[{polygonFillColor:RealmList<Float>[" + getPolygonFillColor().size() + "]},{useBorder:"
                + realmGet$useBorder() + "},{borderFillColor:RealmList<Float>[" + getBorderFillColor().size() + "]},{borderWidthType:" + realmGet$borderWidthType()
                + "},{borderWidth:" + realmGet$borderWidth() + "},{borderStrokeType:" + (int) realmGet$borderStrokeType() + "}]";
    }

    /**
     * Creates a new embedded object under the parent's property and fills it from json. Scalar
     * fields absent from json keep their defaults, and an explicit null for any of them throws
     * IllegalArgumentException.
     */
    public static void createEmbeddedFromJson(Realm realm, MapStyle parent, String parentProperty, JSONObject json, boolean update) throws JSONException {
        ArrayList<String> excludeFields = new ArrayList<>(2);
        if (json.has("polygonFillColor")) {
            excludeFields.add("polygonFillColor");
        }
        if (json.has("borderFillColor")) {
            excludeFields.add("borderFillColor");
        }
        PolygonRealmProxyInterface obj = realm.createEmbeddedObject(BorderAttributes.class, parent, parentProperty);
        // The list is handed to ProxyUtils, which handles both the json key being present and the
        // key being absent.
        ProxyUtils.setRealmListWithJsonObject(realm, obj.getPolygonFillColor(), json, "polygonFillColor", update);
        if (json.has("useBorder")) {
            if (json.isNull("useBorder")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'useBorder' to null.");
            }
            obj.realmSet$useBorder(json.getBoolean("useBorder"));
        }
        ProxyUtils.setRealmListWithJsonObject(realm, obj.getBorderFillColor(), json, "borderFillColor", update);
        if (json.has("borderWidthType")) {
            if (json.isNull("borderWidthType")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'borderWidthType' to null.");
            }
            obj.realmSet$borderWidthType(json.getInt("borderWidthType"));
        }
        if (json.has("borderWidth")) {
            if (json.isNull("borderWidth")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'borderWidth' to null.");
            }
            // The JSON double is narrowed to float, so digits beyond float precision are lost.
            obj.realmSet$borderWidth((float) json.getDouble("borderWidth"));
        }
        if (json.has("borderStrokeType")) {
            if (json.isNull("borderStrokeType")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'borderStrokeType' to null.");
            }
            // The int is narrowed to a byte, so 200 becomes -56.
            obj.realmSet$borderStrokeType((byte) json.getInt("borderStrokeType"));
        }
    }

    @TargetApi(11)
    public static BorderAttributes createFromJsonStream(JsonReader reader) throws IOException {
        BorderAttributes obj = new BorderAttributes();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("polygonFillColor")) {
                // Assigns the public field directly, because the object is unmanaged and no row is
                // involved.
                obj.polygonFillColor = ProxyUtils.createRealmListWithJsonStream(java.lang.Float.class, reader);
                continue;
            }
            if (name.equals("useBorder")) {
                // peek checks for null before reading, so a null value raises a descriptive error
                // instead of a generic token mismatch from nextBoolean.
                if (reader.peek() == JsonToken.NULL) {
                    throw JsonErrors.nullFieldError(reader, "Trying to set non-nullable field 'useBorder' to null.");
                }
                obj.useBorder = reader.nextBoolean();
                continue;
            }
            if (name.equals("borderFillColor")) {
                obj.borderFillColor = ProxyUtils.createRealmListWithJsonStream(java.lang.Float.class, reader);
                continue;
            }
            if (name.equals("borderWidthType")) {
                if (reader.peek() == JsonToken.NULL) {
                    throw JsonErrors.nullFieldError(reader, "Trying to set non-nullable field 'borderWidthType' to null.");
                }
                obj.borderWidthType = reader.nextInt();
                continue;
            }
            if (name.equals("borderWidth")) {
                if (reader.peek() == JsonToken.NULL) {
                    throw JsonErrors.nullFieldError(reader, "Trying to set non-nullable field 'borderWidth' to null.");
                }
                obj.borderWidth = (float) reader.nextDouble();
                continue;
            }
            if (name.equals("borderStrokeType")) {
                if (reader.peek() == JsonToken.NULL) {
                    throw JsonErrors.nullFieldError(reader, "Trying to set non-nullable field 'borderStrokeType' to null.");
                }
                obj.borderStrokeType = (byte) reader.nextInt();
                continue;
            }
            // Unknown names are skipped together with their whole value, including nested arrays
            // or objects, so the reader stays aligned on the next name.
            reader.skipValue();
        }
        reader.endObject();
        return obj;
    }

    public static PolygonRealmProxy newProxyInstance(BaseRealm realm, UncheckedRow row) {
        // Fills the thread's context with the Realm, the row and this model's column info, so the
        // proxy built next picks them up during injection. The false flag rejects default values,
        // so setters called during construction write nothing.
        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(BorderAttributes.class), false, Collections.emptyList());
        PolygonRealmProxy obj = new PolygonRealmProxy();
        // Clears the context right after construction, so a later proxy on the same thread cannot
        // pick up this row.
        objectContext.clear();
        return obj;
    }

    public static void insert(Realm realm, Table parentObjectTable, long parentColumnKey, long parentObjectKey, BorderAttributes object, Map cache) {
        // Always creates a new embedded row under the parent's column and copies every field of
        // object into it. Scalars are written with the default flag off. List columns are filled
        // only when the source list is non-null.
        Table table = realm.getTable(BorderAttributes.class);
        long tableNativePtr = table.getNativePtr();
        PolygonRealmProxy.MapStylePolygonColumnInfo columnInfo = (PolygonRealmProxy.MapStylePolygonColumnInfo) realm.getSchema().getColumnInfo(BorderAttributes.class);
        long objKey = OsObject.createEmbeddedObject(parentObjectTable, parentObjectKey, parentColumnKey);
        // The new key is recorded in cache before any field is written.
        cache.put(object, objKey);
        RealmList<java.lang.Float> polygonFillColorItems = object.getPolygonFillColor();
        if (polygonFillColorItems != null) {
            OsList osList = new OsList(table.getUncheckedRow(objKey), columnInfo.polygonFillColorColKey);
            for (java.lang.Float item : polygonFillColorItems) {
                if (item == null) {
                    osList.addNull();
                    continue;
                }
                osList.addFloat(item);
            }
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.useBorderColKey, objKey, object.realmGet$useBorder(), false);
        RealmList<java.lang.Float> borderFillColorItems = object.getBorderFillColor();
        if (borderFillColorItems != null) {
            OsList osList = new OsList(table.getUncheckedRow(objKey), columnInfo.borderFillColorColKey);
            for (java.lang.Float item : borderFillColorItems) {
                if (item == null) {
                    osList.addNull();
                    continue;
                }
                osList.addFloat(item);
            }
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.borderWidthTypeColKey, objKey, object.realmGet$borderWidthType(), false);
        Table.nativeSetFloat(tableNativePtr, columnInfo.borderWidthColKey, objKey, object.realmGet$borderWidth(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.borderStrokeTypeColKey, objKey, object.realmGet$borderStrokeType(), false);
    }

    public static void insertOrUpdate(Realm realm, Table parentObjectTable, long parentColumnKey, long parentObjectKey, BorderAttributes object, Map cache) {
        // An object already managed by this Realm is not copied again
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null
                    && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                ProxyChecks.checkSingleParent(proxy);
                return;
            }
        }
        Table table = realm.getTable(BorderAttributes.class);
        long tableNativePtr = table.getNativePtr();
        PolygonRealmProxy.MapStylePolygonColumnInfo columnInfo = (PolygonRealmProxy.MapStylePolygonColumnInfo) realm.getSchema().getColumnInfo(BorderAttributes.class);
        long objKey = OsObject.createEmbeddedObject(parentObjectTable, parentObjectKey, parentColumnKey);
        cache.put(object, objKey);
        // Unlike insert, both list columns are cleared unconditionally, so a null source list
        // leaves an empty list.
        OsList polygonFillColorOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.polygonFillColorColKey);
        polygonFillColorOsList.removeAll();
        RealmList<java.lang.Float> polygonFillColorItems = object.getPolygonFillColor();
        if (polygonFillColorItems != null) {
            for (java.lang.Float item : polygonFillColorItems) {
                if (item == null) {
                    polygonFillColorOsList.addNull();
                    continue;
                }
                polygonFillColorOsList.addFloat(item);
            }
        }
        // The scalar columns are written with the default flag off, exactly as in insert.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.useBorderColKey, objKey, object.realmGet$useBorder(), false);
        OsList borderFillColorOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.borderFillColorColKey);
        borderFillColorOsList.removeAll();
        RealmList<java.lang.Float> borderFillColorItems = object.getBorderFillColor();
        if (borderFillColorItems != null) {
            for (java.lang.Float item : borderFillColorItems) {
                if (item == null) {
                    borderFillColorOsList.addNull();
                    continue;
                }
                borderFillColorOsList.addFloat(item);
            }
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.borderWidthTypeColKey, objKey, object.realmGet$borderWidthType(), false);
        Table.nativeSetFloat(tableNativePtr, columnInfo.borderWidthColKey, objKey, object.realmGet$borderWidth(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.borderStrokeTypeColKey, objKey, object.realmGet$borderStrokeType(), false);
    }

    public static BorderAttributes createDetachedCopy(BorderAttributes realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Returns null when the depth limit is passed or the input is null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // An object that was already copied is reused. If it was reached at a depth no smaller
        // than before, it is returned unchanged. If it is now reached at a shallower depth, it is
        // refilled and its recorded depth lowered; an object first seen at depth 3 and again at
        // depth 1 is refilled with minDepth 1.
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        BorderAttributes unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new BorderAttributes();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            if (currentDepth >= cachedObject.minDepth) {
                return (BorderAttributes) cachedObject.object;
            }
            unmanagedObject = (BorderAttributes) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        Realm realm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        // A fresh unmanaged list receives the elements, so the copy holds no reference to the
        // managed list.
        unmanagedObject.setPolygonFillColor(new RealmList<java.lang.Float>());
        unmanagedObject.getPolygonFillColor().addAll(realmObject.getPolygonFillColor());
        unmanagedObject.realmSet$useBorder(realmObject.realmGet$useBorder());
        unmanagedObject.setBorderFillColor(new RealmList<java.lang.Float>());
        unmanagedObject.getBorderFillColor().addAll(realmObject.getBorderFillColor());
        unmanagedObject.realmSet$borderWidthType(realmObject.realmGet$borderWidthType());
        unmanagedObject.realmSet$borderWidth(realmObject.realmGet$borderWidth());
        unmanagedObject.realmSet$borderStrokeType(realmObject.realmGet$borderStrokeType());
        return unmanagedObject;
    }

    public static void update(Realm realm, BorderAttributes realmObject, BorderAttributes newObject, Set flags) {
        // Collects all six new values in the builder, which also receives the caller's flags.
        PolygonRealmProxy.MapStylePolygonColumnInfo columnInfo = (PolygonRealmProxy.MapStylePolygonColumnInfo) realm.getSchema().getColumnInfo(BorderAttributes.class);
        Table table = realm.getTable(BorderAttributes.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.addFloatList(columnInfo.polygonFillColorColKey, newObject.getPolygonFillColor());
        builder.addBoolean(columnInfo.useBorderColKey, newObject.realmGet$useBorder());
        builder.addFloatList(columnInfo.borderFillColorColKey, newObject.getBorderFillColor());
        builder.addInteger(columnInfo.borderWidthTypeColKey, Integer.valueOf(newObject.realmGet$borderWidthType()));
        builder.addFloat(columnInfo.borderWidthColKey, newObject.realmGet$borderWidth());
        // The byte is boxed and passed as an integer value to match the integer column type.
        builder.addInteger(columnInfo.borderStrokeTypeColKey, Byte.valueOf(newObject.realmGet$borderStrokeType()));
        // All values collected above are written in one step onto the existing embedded object
        // behind realmObject.
        builder.updateExistingEmbeddedObject((RealmObjectProxy) realmObject);
    }

}
