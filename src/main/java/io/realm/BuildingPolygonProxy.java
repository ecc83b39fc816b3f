/*
 * Backs the PolygonAttributes model with a row in the embedded Realm table
 * "KNRealmMapStyleAttrBuildingPolygon", which holds two float lists and seven scalar columns. The
 * nested column-info class resolves each property's native column key once per schema. Each
 * accessor on a proxy instance first checks that the owning Realm is valid, then reads or writes
 * its bound row through those keys. Static helpers move data between plain objects and rows:
 * insert, insertOrUpdate, copyOrUpdate and updateEmbeddedObject write an object's values into
 * native rows, and createDetachedCopy reads a managed object back into an unmanaged one. Two JSON
 * readers build objects from streamed or parsed JSON. newProxyInstance creates a proxy by filling
 * the thread-local object context, which realm$injectObjectContext then copies into proxyState.
 */
package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import app.model3.PolygonAttributes;
import app.model3.Style;
import support.JsonErrors;
import support.ObjectCacheUtils;
import support.PolygonAttributesModel;
import support.ProxyIdentity;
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
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The overridden getters and setters never touch the inherited PolygonAttributes fields; every
 * value lives in the bound native row.
 */
public final class BuildingPolygonProxy extends PolygonAttributes
    implements RealmObjectProxy {

    /**
     * Holds the native column key of each of the nine persisted properties; the 9 passed to the
     * superclass sizes it for the nine columns registered in the first constructor.
     */
    public static final class PolygonAttributesColumnInfo extends ColumnInfo {
        /**
         * A native column key rather than a position, valid only for the schema it was read from.
         */
        public long polygonFillColorIndex;
        public long useBorderIndex;
        public long borderFillColorIndex;
        public long borderWidthTypeIndex;
        public long borderWidthIndex;
        public long borderStrokeTypeIndex;
        public long coverAlphaIndex;
        public long sideAlphaIndex;
        public long heightPerFloorIndex;

        public PolygonAttributesColumnInfo(OsSchemaInfo schemaInfo) {
            super(9);
            // The class name must match the internal name given in createExpectedObjectSchemaInfo,
            // or no schema entry is found.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("KNRealmMapStyleAttrBuildingPolygon");
            // The property name string here and in createExpectedObjectSchemaInfo refer to the
            // same column, so a rename has to change both.
            this.polygonFillColorIndex = addColumnDetails("polygonFillColor", "polygonFillColor", objectSchemaInfo);
            this.useBorderIndex = addColumnDetails("useBorder", "useBorder", objectSchemaInfo);
            this.borderFillColorIndex = addColumnDetails("borderFillColor", "borderFillColor", objectSchemaInfo);
            this.borderWidthTypeIndex = addColumnDetails("borderWidthType", "borderWidthType", objectSchemaInfo);
            this.borderWidthIndex = addColumnDetails("borderWidth", "borderWidth", objectSchemaInfo);
            this.borderStrokeTypeIndex = addColumnDetails("borderStrokeType", "borderStrokeType", objectSchemaInfo);
            this.coverAlphaIndex = addColumnDetails("coverAlpha", "coverAlpha", objectSchemaInfo);
            this.sideAlphaIndex = addColumnDetails("sideAlpha", "sideAlpha", objectSchemaInfo);
            this.heightPerFloorIndex = addColumnDetails("heightPerFloor", "heightPerFloor", objectSchemaInfo);
        }

        /**
         * Used by copy(boolean); the nine key fields are then filled by copy(src, this).
         */
        public PolygonAttributesColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        public final ColumnInfo copy(boolean mutable) {
            return new PolygonAttributesColumnInfo(this, mutable);
        }

        /**
         * Both arguments must be instances of this class, or the casts throw ClassCastException. A
         * column added to the class needs a line here as well, or copies leave its key unset.
         */
        @Override
        public final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final PolygonAttributesColumnInfo src = (PolygonAttributesColumnInfo) rawSrc;
            final PolygonAttributesColumnInfo dst = (PolygonAttributesColumnInfo) rawDst;
            dst.polygonFillColorIndex = src.polygonFillColorIndex;
            dst.useBorderIndex = src.useBorderIndex;
            dst.borderFillColorIndex = src.borderFillColorIndex;
            dst.borderWidthTypeIndex = src.borderWidthTypeIndex;
            dst.borderWidthIndex = src.borderWidthIndex;
            dst.borderStrokeTypeIndex = src.borderStrokeTypeIndex;
            dst.coverAlphaIndex = src.coverAlphaIndex;
            dst.sideAlphaIndex = src.sideAlphaIndex;
            dst.heightPerFloorIndex = src.heightPerFloorIndex;
        }
    }

    /**
     * Built once during class initialisation and shared by all instances.
     */
    public static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Column keys of the Realm that owns this object; filled in realm$injectObjectContext from the
     * object context.
     */
    public PolygonAttributesColumnInfo columnInfo;
    /**
     * Binds this proxy to its Realm and row and carries the construction-time flags; it stays null
     * until realm$injectObjectContext runs.
     */
    public ProxyState<PolygonAttributes> proxyState;
    /**
     * Created on the first getPolygonFillColor call and then reused, so repeated calls return the
     * same RealmList instance.
     */
    public RealmList<Float> polygonFillColorList;
    public RealmList<Float> borderFillColorList;

    /**
     * When this line runs, proxyState must already be set by realm$injectObjectContext from the
     * context that newProxyInstance prepares. Ending construction here makes later setter calls
     * write to the row instead of following the under-construction rules.
     */
    public BuildingPolygonProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public final void realm$injectObjectContext() {
        // A second call keeps the first binding, so injection only takes effect once per proxy.
        if (this.proxyState != null) {
            return;
        }
        // The context is thread-local, so it must have been set on this same thread just before
        // the proxy was built.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        this.columnInfo = (PolygonAttributesColumnInfo) objectContext.getColumnInfo();
        this.proxyState = new ProxyState<PolygonAttributes>(this);
        proxyState.setRealm$realm(objectContext.getRealm());
        proxyState.setRow$realm(objectContext.getRow());
        proxyState.setAcceptDefaultValue$realm(objectContext.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(objectContext.getExcludeFields());
    }

    @Override
    public final RealmList<Float> getPolygonFillColor() {
        // The check runs before the cache lookup, so it applies on every call, not only the first.
        proxyState.getRealm$realm().checkIfValid();
        if (polygonFillColorList != null) {
            return polygonFillColorList;
        }
        // The native list is fetched only on the first call and then wrapped for this proxy's
        // Realm.
        OsList osList = proxyState.getRow$realm().getValueList(columnInfo.polygonFillColorIndex, RealmFieldType.FLOAT_LIST);
        polygonFillColorList = new RealmList<Float>(Float.class, osList, proxyState.getRealm$realm());
        return polygonFillColorList;
    }

    /**
     * During construction the call is ignored unless default values are accepted and
     * "polygonFillColor" is not excluded. newProxyInstance sets acceptance to false, so list
     * defaults assigned while building through it are dropped.
     */
    @Override
    public final void setPolygonFillColor(RealmList<Float> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("polygonFillColor")) {
                return;
            }
        }
        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getValueList(columnInfo.polygonFillColorIndex, RealmFieldType.FLOAT_LIST);
        // Replaces rather than merges: the stored list is emptied first. A null argument therefore
        // leaves an empty list, and [1.0, null] stores exactly two entries, the second null.
        osList.removeAll();
        if (value == null) {
            return;
        }
        for (Float collectionItem : value) {
            // Null elements become null entries, which the schema allows because the list property
            // is declared not required.
            if (collectionItem == null) {
                osList.addNull();
            } else {
                osList.addFloat(((Float) collectionItem));
            }
        }
    }

    @Override
    public final boolean getUseBorder() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.useBorderIndex);
    }

    @Override
    public final void setUseBorder(boolean value) {
        // With defaults accepted during construction, the value goes through the table with the
        // trailing true, which marks it as a default value. The method then returns without the
        // validity check used for normal writes.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // Row here is the row bound by realm$injectObjectContext; its object key selects the
            // target in the table-level write.
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.useBorderIndex, row.getObjectKey(), value, true);
            return;
        }
        // Outside construction every write goes straight to the row after the validity check.
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.useBorderIndex, value);
    }

    /**
     * Same lazy caching as getPolygonFillColor, kept in borderFillColorList.
     */
    @Override
    public final RealmList<Float> getBorderFillColor() {
        proxyState.getRealm$realm().checkIfValid();
        if (this.borderFillColorList != null) {
            return this.borderFillColorList;
        }
        OsList osList = proxyState.getRow$realm().getValueList(columnInfo.borderFillColorIndex, RealmFieldType.FLOAT_LIST);
        this.borderFillColorList = new RealmList<Float>(Float.class, osList, proxyState.getRealm$realm());
        return this.borderFillColorList;
    }

    /**
     * Same clear-then-append rules as setPolygonFillColor, checked against the "borderFillColor"
     * exclude entry.
     */
    @Override
    public final void setBorderFillColor(RealmList<Float> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("borderFillColor")) {
                return;
            }
        }
        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getValueList(columnInfo.borderFillColorIndex, RealmFieldType.FLOAT_LIST);
        osList.removeAll();
        if (value == null) {
            return;
        }
        for (Float collectionItem : value) {
            if (collectionItem == null) {
                osList.addNull();
            } else {
                osList.addFloat(((Float) collectionItem));
            }
        }
    }

    @Override
    public final int getBorderWidthType() {
        proxyState.getRealm$realm().checkIfValid();
        // The column is a 64-bit integer; the cast keeps the low 32 bits, so a stored value
        // outside the int range comes back changed.
        return (int) proxyState.getRow$realm().getLong(columnInfo.borderWidthTypeIndex);
    }

    /**
     * Follows the same construction-time default path as setUseBorder, writing through setLong.
     */
    @Override
    public final void setBorderWidthType(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.borderWidthTypeIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.borderWidthTypeIndex, value);
    }

    @Override
    public final float getBorderWidth() {
        proxyState.getRealm$realm().checkIfValid();
        return (float) proxyState.getRow$realm().getFloat(columnInfo.borderWidthIndex);
    }

    @Override
    public final void setBorderWidth(float value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setFloat(columnInfo.borderWidthIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setFloat(columnInfo.borderWidthIndex, value);
    }

    @Override
    public final byte getBorderStrokeType() {
        proxyState.getRealm$realm().checkIfValid();
        // Uses the same integer column type as borderWidthType but narrows it to byte: a stored
        // 300 comes back as 44 (300 − 256), and 200 as −56.
        return (byte) proxyState.getRow$realm().getLong(columnInfo.borderStrokeTypeIndex);
    }

    /**
     * The byte widens to long with its sign, so −1 is stored as −1, not 255.
     */
    @Override
    public final void setBorderStrokeType(byte value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.borderStrokeTypeIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.borderStrokeTypeIndex, value);
    }

    @Override
    public final float getCoverAlpha() {
        proxyState.getRealm$realm().checkIfValid();
        return (float) proxyState.getRow$realm().getFloat(columnInfo.coverAlphaIndex);
    }

    @Override
    public final void setCoverAlpha(float value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setFloat(columnInfo.coverAlphaIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setFloat(columnInfo.coverAlphaIndex, value);
    }

    @Override
    public final float getSideAlpha() {
        proxyState.getRealm$realm().checkIfValid();
        return (float) proxyState.getRow$realm().getFloat(columnInfo.sideAlphaIndex);
    }

    @Override
    public final void setSideAlpha(float value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setFloat(columnInfo.sideAlphaIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setFloat(columnInfo.sideAlphaIndex, value);
    }

    @Override
    public final float getHeightPerFloor() {
        proxyState.getRealm$realm().checkIfValid();
        return (float) proxyState.getRow$realm().getFloat(columnInfo.heightPerFloorIndex);
    }

    @Override
    public final void setHeightPerFloor(float value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setFloat(columnInfo.heightPerFloorIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setFloat(columnInfo.heightPerFloorIndex, value);
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // Sized for nine persisted and zero computed properties. The true after the class name
        // marks the type as embedded, which matches the createEmbeddedObject calls in insert and
        // insertOrUpdate.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "KNRealmMapStyleAttrBuildingPolygon", true, 9, 0);
        // Passing false for required is what lets list elements be null.
        builder.addPersistedValueListProperty("", "polygonFillColor", RealmFieldType.FLOAT_LIST, false);
        // Scalars are neither primary key nor indexed, and they are required, so they can never
        // hold null; both JSON readers reject null for them.
        builder.addPersistedProperty("", "useBorder", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedValueListProperty("", "borderFillColor", RealmFieldType.FLOAT_LIST, false);
        builder.addPersistedProperty("", "borderWidthType", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "borderWidth", RealmFieldType.FLOAT, false, false, true);
        builder.addPersistedProperty("", "borderStrokeType", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "coverAlpha", RealmFieldType.FLOAT, false, false, true);
        builder.addPersistedProperty("", "sideAlpha", RealmFieldType.FLOAT, false, false, true);
        builder.addPersistedProperty("", "heightPerFloor", RealmFieldType.FLOAT, false, false, true);
        return builder.build();
    }

    public static BuildingPolygonProxy newProxyInstance(BaseRealm realm, UncheckedRow row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // Fills the context with realm, row and schema column info, refuses default values, and
        // excludes no fields, so the constructor's injection picks up this row.
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(PolygonAttributes.class), false, Collections.<String>emptyList());
        BuildingPolygonProxy obj = new BuildingPolygonProxy();
        // Cleared right after construction so the next object built on this thread cannot inherit
        // this row.
        objectContext.clear();
        return obj;
    }

    /**
     * Writes an unmanaged object as a new embedded row owned by parentObjectKey through
     * parentColumnKey in table. Column keys come from the schema, not from a ColumnInfo argument.
     */
    public static void insert(Realm realm, Table table, long parentColumnKey,
            long parentObjectKey, PolygonAttributes object, Map cache) {
        Table realmTable = realm.getTable(PolygonAttributes.class);
        long tableNativePtr = realmTable.getNativePtr();
        PolygonAttributesColumnInfo columnInfo = (PolygonAttributesColumnInfo) realm.getSchema().getColumnInfo(PolygonAttributes.class);
        long objKey = OsObject.createEmbeddedObject(table, parentObjectKey, parentColumnKey);
        // Recording the object against its new key lets callers that walk an object graph see
        // which sources are already written.
        cache.put(object, Long.valueOf(objKey));

        RealmList<Float> polygonFillColorList = object.getPolygonFillColor();
        // A null list is skipped and the new row keeps an empty list; since the row was just
        // created, nothing needs clearing first.
        if (polygonFillColorList != null) {
            OsList osList = new OsList(realmTable.getUncheckedRow(objKey), columnInfo.polygonFillColorIndex);
            for (Float item : polygonFillColorList) {
                if (item == null) {
                    osList.addNull();
                } else {
                    osList.addFloat(item);
                }
            }
        }


        // The final false stores the value as an explicit one rather than a default. The same
        // applies to each scalar write below.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.useBorderIndex, objKey, object.getUseBorder(), false);

        RealmList<Float> borderFillColorList = object.getBorderFillColor();
        if (borderFillColorList != null) {
            OsList osList = new OsList(realmTable.getUncheckedRow(objKey), columnInfo.borderFillColorIndex);
            for (Float item : borderFillColorList) {
                if (item == null) {
                    osList.addNull();
                } else {
                    osList.addFloat(item);
                }
            }
        }


        Table.nativeSetLong(tableNativePtr, columnInfo.borderWidthTypeIndex, objKey, object.getBorderWidthType(), false);


        Table.nativeSetFloat(tableNativePtr, columnInfo.borderWidthIndex, objKey, object.getBorderWidth(), false);


        Table.nativeSetLong(tableNativePtr, columnInfo.borderStrokeTypeIndex, objKey, object.getBorderStrokeType(), false);


        Table.nativeSetFloat(tableNativePtr, columnInfo.coverAlphaIndex, objKey, object.getCoverAlpha(), false);


        Table.nativeSetFloat(tableNativePtr, columnInfo.sideAlphaIndex, objKey, object.getSideAlpha(), false);


        Table.nativeSetFloat(tableNativePtr, columnInfo.heightPerFloorIndex, objKey, object.getHeightPerFloor(), false);
    }

    /**
     * Works like insert, except that objects already managed by this Realm file are handed off and
     * lists are cleared before being filled.
     */
    public static void insertOrUpdate(Realm realm, Table table,
            long parentColumnKey, long parentObjectKey, PolygonAttributes object, Map cache) {
        // Frozen proxies fall through and are written like unmanaged objects.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            // an object already managed by this Realm is handed over instead of being written again
            if (proxy.realmGet$proxyState().getRealm$realm() != null
                    && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                ObjectCacheUtils.handleAlreadyManaged(proxy);
                return;
            }
        }
        Table realmTable = realm.getTable(PolygonAttributes.class);
        long tableNativePtr = realmTable.getNativePtr();
        PolygonAttributesColumnInfo columnInfo = (PolygonAttributesColumnInfo) realm.getSchema().getColumnInfo(PolygonAttributes.class);
        // Even on this path a fresh embedded row is created; no existing row is looked up.
        long objKey = OsObject.createEmbeddedObject(table, parentObjectKey, parentColumnKey);
        cache.put(object, Long.valueOf(objKey));

        OsList polygonFillColorOsList = new OsList(realmTable.getUncheckedRow(objKey), columnInfo.polygonFillColorIndex);
        RealmList<Float> polygonFillColorList = object.getPolygonFillColor();
        // Clearing before filling keeps the stored list equal to the source list, and a null
        // source gives an empty list.
        polygonFillColorOsList.removeAll();
        if (polygonFillColorList != null) {
            for (Float item : polygonFillColorList) {
                if (item == null) {
                    polygonFillColorOsList.addNull();
                } else {
                    polygonFillColorOsList.addFloat(item);
                }
            }
        }


        Table.nativeSetBoolean(tableNativePtr, columnInfo.useBorderIndex, objKey, object.getUseBorder(), false);


        OsList borderFillColorOsList = new OsList(realmTable.getUncheckedRow(objKey), columnInfo.borderFillColorIndex);
        RealmList<Float> borderFillColorList = object.getBorderFillColor();
        borderFillColorOsList.removeAll();
        if (borderFillColorList != null) {
            for (Float item : borderFillColorList) {
                if (item == null) {
                    borderFillColorOsList.addNull();
                } else {
                    borderFillColorOsList.addFloat(item);
                }
            }
        }


        Table.nativeSetLong(tableNativePtr, columnInfo.borderWidthTypeIndex, objKey, object.getBorderWidthType(), false);


        Table.nativeSetFloat(tableNativePtr, columnInfo.borderWidthIndex, objKey, object.getBorderWidth(), false);


        Table.nativeSetLong(tableNativePtr, columnInfo.borderStrokeTypeIndex, objKey, object.getBorderStrokeType(), false);


        Table.nativeSetFloat(tableNativePtr, columnInfo.coverAlphaIndex, objKey, object.getCoverAlpha(), false);


        Table.nativeSetFloat(tableNativePtr, columnInfo.sideAlphaIndex, objKey, object.getSideAlpha(), false);


        Table.nativeSetFloat(tableNativePtr, columnInfo.heightPerFloorIndex, objKey, object.getHeightPerFloor(), false);
    }

    /**
     * Builds an unmanaged copy of a managed object, limited by maxDepth. The cache maps each
     * source to a single copy for the whole operation.
     */
    public static PolygonAttributes createDetachedCopy(PolygonAttributes realmObject,
            int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // A depth past the limit or a null source gives null; for example currentDepth 3 with
        // maxDepth 2.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        PolygonAttributes unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new PolygonAttributes();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // A copy cached at a depth no deeper than now is reused as is: cached at minDepth 1
            // and reached again at depth 2, the cached object is returned.
            if (currentDepth >= cachedObject.minDepth) {
                return (PolygonAttributes) cachedObject.object;
            }
            // Reached at a shallower depth, such as 0 after a copy made at 2, the same instance is
            // refilled and minDepth lowered to 0, so deeper limits are recomputed from the closer
            // path.
            unmanagedObject = (PolygonAttributes) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        PolygonAttributes unmanagedCopy = unmanagedObject;

        PolygonAttributes realmSource = realmObject;
        // The source must be a RealmObjectProxy; an unmanaged PolygonAttributes fails this cast
        // with ClassCastException.
        Realm objectRealm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();

        // Each list gets its own new unmanaged RealmList filled from the source, so the copy holds
        // the elements rather than the managed list.
        unmanagedCopy.setPolygonFillColor(new RealmList<Float>());
        unmanagedCopy.getPolygonFillColor().addAll(realmSource.getPolygonFillColor());


        unmanagedCopy.setUseBorder(realmSource.getUseBorder());


        unmanagedCopy.setBorderFillColor(new RealmList<Float>());
        unmanagedCopy.getBorderFillColor().addAll(realmSource.getBorderFillColor());


        unmanagedCopy.setBorderWidthType(realmSource.getBorderWidthType());


        unmanagedCopy.setBorderWidth(realmSource.getBorderWidth());


        unmanagedCopy.setBorderStrokeType(realmSource.getBorderStrokeType());


        unmanagedCopy.setCoverAlpha(realmSource.getCoverAlpha());


        unmanagedCopy.setSideAlpha(realmSource.getSideAlpha());


        unmanagedCopy.setHeightPerFloor(realmSource.getHeightPerFloor());


        // The returned instance is the same one stored in the cache, so later lookups see its
        // filled fields.
        PolygonAttributes result = unmanagedObject;
        return result;
    }

    /**
     * Overwrites all nine columns of an existing embedded object with the unmanaged object's
     * values. Every column is written unconditionally, so a field left at its Java default
     * replaces the stored value.
     */
    public static void updateEmbeddedObject(Realm realm, PolygonAttributes unmanagedObject,
            PolygonAttributes managedObject, Set flags) {
        PolygonAttributesColumnInfo columnInfo = (PolygonAttributesColumnInfo) realm.getSchema().getColumnInfo(PolygonAttributes.class);
        Table table = realm.getTable(PolygonAttributes.class);
        // flags are handed to the builder unchanged and shape how it applies the update.
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.addFloatList(columnInfo.polygonFillColorIndex, unmanagedObject.getPolygonFillColor());

        builder.addBoolean(columnInfo.useBorderIndex, unmanagedObject.getUseBorder());

        builder.addFloatList(columnInfo.borderFillColorIndex, unmanagedObject.getBorderFillColor());

        builder.addInteger(columnInfo.borderWidthTypeIndex, Integer.valueOf(unmanagedObject.getBorderWidthType()));

        builder.addFloat(columnInfo.borderWidthIndex, Float.valueOf(unmanagedObject.getBorderWidth()));

        // The byte is boxed as Byte, and the builder stores it in the integer column.
        builder.addInteger(columnInfo.borderStrokeTypeIndex, Byte.valueOf(unmanagedObject.getBorderStrokeType()));

        builder.addFloat(columnInfo.coverAlphaIndex, Float.valueOf(unmanagedObject.getCoverAlpha()));

        builder.addFloat(columnInfo.sideAlphaIndex, Float.valueOf(unmanagedObject.getSideAlpha()));

        builder.addFloat(columnInfo.heightPerFloorIndex, Float.valueOf(unmanagedObject.getHeightPerFloor()));

        // managedObject must be a proxy, or the cast throws ClassCastException.
        builder.updateExistingEmbeddedObject((RealmObjectProxy) managedObject);
    }

    /**
     * Reads one JSON object into a new unmanaged instance, assigning fields directly rather than
     * through setters. Keys may come in any order. Absent keys keep whatever the PolygonAttributes
     * constructor set.
     */
    @TargetApi(11)
    public static PolygonAttributes createUsingJsonStream(JsonReader reader)
        throws IOException {
        final PolygonAttributes obj = new PolygonAttributes();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // Lists are read by ProxyUtils, which consumes the whole array value.
            if (name.equals("polygonFillColor")) {
                obj.polygonFillColor = ProxyUtils.createRealmListWithJsonStream(Float.class, reader);
            } else if (name.equals("useBorder")) {
                // Scalars cannot be null, so a JSON null throws before the value is read.
                if (reader.peek() == JsonToken.NULL) {
                    throw JsonErrors.nullValueError(reader, "Trying to set non-nullable field 'useBorder' to null.");
                } else {
                    obj.useBorder = reader.nextBoolean();
                }
            } else if (name.equals("borderFillColor")) {
                obj.borderFillColor = ProxyUtils.createRealmListWithJsonStream(Float.class, reader);
            } else if (name.equals("borderWidthType")) {
                if (reader.peek() == JsonToken.NULL) {
                    throw JsonErrors.nullValueError(reader, "Trying to set non-nullable field 'borderWidthType' to null.");
                } else {
                    obj.borderWidthType = reader.nextInt();
                }
            } else if (name.equals("borderWidth")) {
                if (reader.peek() == JsonToken.NULL) {
                    throw JsonErrors.nullValueError(reader, "Trying to set non-nullable field 'borderWidth' to null.");
                } else {
                    // The double is narrowed to float, so 0.1 is kept as the nearest float value.
                    obj.borderWidth = (float) reader.nextDouble();
                }
            } else if (name.equals("borderStrokeType")) {
                if (reader.peek() == JsonToken.NULL) {
                    throw JsonErrors.nullValueError(reader, "Trying to set non-nullable field 'borderStrokeType' to null.");
                } else {
                    // The int is narrowed to byte, keeping its low 8 bits, so 300 becomes 44.
                    obj.borderStrokeType = (byte) reader.nextInt();
                }
            } else if (name.equals("coverAlpha")) {
                if (reader.peek() == JsonToken.NULL) {
                    throw JsonErrors.nullValueError(reader, "Trying to set non-nullable field 'coverAlpha' to null.");
                } else {
                    obj.coverAlpha = (float) reader.nextDouble();
                }
            } else if (name.equals("sideAlpha")) {
                if (reader.peek() == JsonToken.NULL) {
                    throw JsonErrors.nullValueError(reader, "Trying to set non-nullable field 'sideAlpha' to null.");
                } else {
                    obj.sideAlpha = (float) reader.nextDouble();
                }
            } else if (name.equals("heightPerFloor")) {
                if (reader.peek() == JsonToken.NULL) {
                    throw JsonErrors.nullValueError(reader, "Trying to set non-nullable field 'heightPerFloor' to null.");
                } else {
                    obj.heightPerFloor = (float) reader.nextDouble();
                }
            } else {
                // skipValue consumes a whole nested value, so an unknown key holding an object or
                // array does not throw the loop out of step.
                reader.skipValue();
            }
        }
        // endObject succeeds only because the loop consumed every name and value.
        reader.endObject();
        return obj;
    }

    /**
     * Returns a managed equivalent of object: the object itself, a proxy already created during
     * this copy, or a new row built from its values.
     */
    public static PolygonAttributes copyOrUpdate(Realm realm, PolygonAttributesColumnInfo columnInfo, PolygonAttributes object, Map cache, Set flags) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
            // Proxies not attached to any Realm fall through and are copied like plain objects.
            if (cachedRealmObject.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = cachedRealmObject.realmGet$proxyState().getRealm$realm();
                // Checked before the path comparison, so an object from another thread is rejected
                // even when it lives in the same file.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Already managed by the same file on this thread, so there is nothing to copy.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to proxies created earlier in the same operation, so an
        // object reached twice yields one row.
        RealmObjectProxy cachedRealmObject = (RealmObjectProxy) cache.get(object);
        if (cachedRealmObject != null) {
            return (PolygonAttributes) cachedRealmObject;
        }

        // the cache is consulted a second time before a new object is built
        RealmObjectProxy cachedCopy = (RealmObjectProxy) cache.get(object);
        PolygonAttributes polygonAttributesObj;
        if (cachedCopy != null) {
            polygonAttributesObj = (PolygonAttributes) cachedCopy;
        } else {
            Table table = realm.getTable(PolygonAttributes.class);
            OsObjectBuilder builder = new OsObjectBuilder(table, flags);
            builder.addFloatList(columnInfo.polygonFillColorIndex, object.getPolygonFillColor());
            builder.addBoolean(columnInfo.useBorderIndex, object.getUseBorder());
            builder.addFloatList(columnInfo.borderFillColorIndex, object.getBorderFillColor());
            builder.addInteger(columnInfo.borderWidthTypeIndex, Integer.valueOf(object.getBorderWidthType()));
            builder.addFloat(columnInfo.borderWidthIndex, Float.valueOf(object.getBorderWidth()));
            builder.addInteger(columnInfo.borderStrokeTypeIndex, Byte.valueOf(object.getBorderStrokeType()));
            builder.addFloat(columnInfo.coverAlphaIndex, Float.valueOf(object.getCoverAlpha()));
            builder.addFloat(columnInfo.sideAlphaIndex, Float.valueOf(object.getSideAlpha()));
            builder.addFloat(columnInfo.heightPerFloorIndex, Float.valueOf(object.getHeightPerFloor()));
            // The new row is wrapped by newProxyInstance, which reads column info from the schema
            // rather than from the columnInfo argument.
            polygonAttributesObj = newProxyInstance(realm, builder.createNewObject());
            // Cached so later references to the same source reuse this proxy.
            cache.put(object, polygonAttributesObj);
        }
        return polygonAttributesObj;
    }

    /**
     * Creates the embedded object under the property named by buildingPolygonAttributes of
     * realmProxy, then fills it from json. A missing scalar key leaves that column as created, and
     * an explicit null for a scalar throws IllegalArgumentException.
     */
    public static void createEmbeddedFromJson(Realm realm,
            Style realmProxy, String buildingPolygonAttributes, JSONObject json, boolean update)
        throws JSONException {
        ArrayList<String> excludeFields = new ArrayList<String>(2);
        if (json.has("polygonFillColor")) {
            excludeFields.add("polygonFillColor");
        }
        if (json.has("borderFillColor")) {
            excludeFields.add("borderFillColor");
        }

        PolygonAttributesModel obj = realm.createEmbeddedObject(PolygonAttributes.class, realmProxy, buildingPolygonAttributes);
        // List handling, including the update flag, is left to ProxyUtils; the call runs whether
        // or not the key is present.
        ProxyUtils.setRealmListWithJsonObject(realm, obj.getPolygonFillColor(), json, "polygonFillColor", update);
        if (json.has("useBorder")) {
            if (json.isNull("useBorder")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'useBorder' to null.");
            }
            obj.setUseBorder((boolean) json.getBoolean("useBorder"));
        }
        ProxyUtils.setRealmListWithJsonObject(realm, obj.getBorderFillColor(), json, "borderFillColor", update);
        if (json.has("borderWidthType")) {
            if (json.isNull("borderWidthType")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'borderWidthType' to null.");
            }
            // Values go through the proxy setters, so each write gets the validity check.
            obj.setBorderWidthType((int) json.getInt("borderWidthType"));
        }
        if (json.has("borderWidth")) {
            if (json.isNull("borderWidth")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'borderWidth' to null.");
            }
            // getDouble is narrowed to float, as in the stream reader.
            obj.setBorderWidth((float) json.getDouble("borderWidth"));
        }
        if (json.has("borderStrokeType")) {
            if (json.isNull("borderStrokeType")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'borderStrokeType' to null.");
            }
            // Narrowed to byte the same way as in the stream reader, so 300 is stored as 44.
            obj.setBorderStrokeType((byte) json.getInt("borderStrokeType"));
        }
        if (json.has("coverAlpha")) {
            if (json.isNull("coverAlpha")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'coverAlpha' to null.");
            }
            obj.setCoverAlpha((float) json.getDouble("coverAlpha"));
        }
        if (json.has("sideAlpha")) {
            if (json.isNull("sideAlpha")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'sideAlpha' to null.");
            }
            obj.setSideAlpha((float) json.getDouble("sideAlpha"));
        }
        if (json.has("heightPerFloor")) {
            if (json.isNull("heightPerFloor")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'heightPerFloor' to null.");
            }
            obj.setHeightPerFloor((float) json.getDouble("heightPerFloor"));
        }
    }

    @Override
    public final ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Combines path, table name and object key with the 17/31 scheme. These are fields that equals
     * also compares, so equal proxies get the same hash.
     */
    @Override
    public final int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = ProxyIdentity.tableName(proxyState);
        long rowIndex = proxyState.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // The 64-bit key is folded before truncation: a key of 0x100000002 gives 2 xor 1 = 3.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Compares identity, not content: two proxies with identical values in different rows are
     * still unequal.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The class check means a plain PolygonAttributes never equals a proxy, whatever its
        // values.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        BuildingPolygonProxy aPolygonAttributes = (BuildingPolygonProxy)o;

        BaseRealm realm = proxyState.getRealm$realm();
        BaseRealm otherRealm = aPolygonAttributes.proxyState.getRealm$realm();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) { return false; }
        // A frozen view and a live view of the same row are unequal.
        if (realm.isFrozen() != otherRealm.isFrozen()) { return false; }
        // Two frozen copies of the same row taken at different versions are also unequal.
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = ProxyIdentity.tableName(proxyState);
        String otherTableName = ProxyIdentity.tableName(aPolygonAttributes.proxyState);
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) { return false; }

        // With path, state, version and table matched, the object key alone decides.
        if (proxyState.getRow$realm().getObjectKey() != aPolygonAttributes.proxyState.getRow$realm().getObjectKey()) {
            return false;
        }

        return true;
    }

    /**
     * Unlike the getters, an invalid object does not throw here; it produces the fixed text
     * "Invalid object".
     */
    @Override
    public final String toString() {
        if (!RealmObject.isValid(this)) { return "Invalid object"; }
        StringBuilder stringBuilder = new StringBuilder("KNRealmMapStyleAttrBuildingPolygon = proxy[");
        stringBuilder.append("{");
        stringBuilder.append("polygonFillColor:");
        // Lists print only their size, for example RealmList<Float>[4] for four elements.
        stringBuilder.append("RealmList<Float>[").append(getPolygonFillColor().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("useBorder:");
        stringBuilder.append(getUseBorder());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("borderFillColor:");
        stringBuilder.append("RealmList<Float>[").append(getBorderFillColor().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("borderWidthType:");
        stringBuilder.append(getBorderWidthType());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("borderWidth:");
        stringBuilder.append(getBorderWidth());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("borderStrokeType:");
        stringBuilder.append((int) getBorderStrokeType());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("coverAlpha:");
        stringBuilder.append(getCoverAlpha());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("sideAlpha:");
        stringBuilder.append(getSideAlpha());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("heightPerFloor:");
        stringBuilder.append(getHeightPerFloor());
        stringBuilder.append("}");
        // The closing bracket pairs with "proxy[" in the opening text.
        stringBuilder.append("]");
        return stringBuilder.toString();
    }
}
