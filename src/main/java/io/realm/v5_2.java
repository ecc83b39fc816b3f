/*
 * Backs LineAttributes with a row in an embedded Realm table and supplies the static helpers that
 * detach, insert, update, parse from JSON and print that type. A static block declares nine
 * persisted columns: two float lists, four integers, two floats and one boolean. The nested
 * column-info class turns each column name into the key that every getter and setter uses. An
 * instance is bound to a realm and row through the thread-local object context: createRowBacked
 * fills that context around construction, and realm$injectObjectContext copies realm, row, column
 * info, the accept-default flag and the exclude set out of it. While the proxy is under
 * construction, setters follow that flag and that set instead of writing normally.
 */
package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import gv.JsonErrors;
import gv.ObjectCacheUtils;
import gv.ProxyIdentity;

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

import app.model3.LineAttributes;
import app.model3.Style;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each accessor reads or writes the bound row directly, so values are never held in Java fields.
 * The two lazily built list wrappers are the only exception.
 */
public final class v5_2 extends LineAttributes implements RealmObjectProxy {

    /**
     * Built once in the static initializer. The 9 passed to the builder matches the nine
     * addPersisted calls below.
     */
    public static final OsObjectSchemaInfo schemaInfo;
    /**
     * Stays null until realm$injectObjectContext casts the context's column info into it. Every
     * accessor depends on its keys.
     */
    public a_2 columnInfo;
    /**
     * Stays null until injection. Once it is set, later injection calls return early, so only the
     * first context an instance sees is kept.
     */
    public ProxyState<LineAttributes> proxyState;

    static {
        // The class name given here must match the one the column-info constructor looks up, or
        // the key lookups there cannot resolve.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "KNRealmMapStyleAttrPolyline", true, 9, 0);
        // The false flag on the value-list properties leaves list elements nullable. This is why
        // the list setters and insert paths can store null entries.
        builder.addPersistedValueListProperty("", "lineFillColor", RealmFieldType.FLOAT_LIST, false);
        // The three trailing flags on scalar properties mark them as not a primary key, not
        // indexed and required. This matches the JSON paths, which reject null for every scalar.
        builder.addPersistedProperty("", "lineWidthType", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "lineWidth", RealmFieldType.FLOAT, false, false, true);
        builder.addPersistedProperty("", "lineStrokeType", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "useBorder", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedValueListProperty("", "borderFillColor", RealmFieldType.FLOAT_LIST, false);
        builder.addPersistedProperty("", "borderWidthType", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "borderWidth", RealmFieldType.FLOAT, false, false, true);
        builder.addPersistedProperty("", "borderStrokeType", RealmFieldType.INTEGER, false, false, true);
        schemaInfo = builder.build();
    }

    /**
     * Cache for the wrappers that the list getters create. Once built, a wrapper is reused for
     * every later call on this instance.
     */
    public RealmList<Float> lineFillColorRealmList;
    public RealmList<Float> borderFillColorRealmList;

    /**
     * Requires proxyState to be set already when this body runs; otherwise this line throws. After
     * it runs, setters stop applying the under-construction rules.
     */
    public v5_2() {
        proxyState.setConstructionFinished();
    }

    /**
     * Wraps an existing row without writing to it.
     */
    public static v5_2 createRowBacked(BaseRealm baseRealm, UncheckedRow uncheckedRow) {
        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The false accept-default flag makes any setter that runs while the proxy is under
        // construction return without writing. Field initialisation therefore cannot overwrite
        // values already stored in the row.
        objectContext.set(baseRealm, uncheckedRow, baseRealm.getSchema().getColumnInfo(LineAttributes.class), false, Collections.emptyList());
        v5_2 realm = new v5_2();
        // Clearing the context stops a later construction on the same thread from binding to this
        // row.
        objectContext.clear();
        return realm;
    }

    @Override
    public void realm$injectObjectContext() {
        if (proxyState != null) {
            return;
        }
        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cast assumes the schema registered a_2 as the column info for LineAttributes.
        columnInfo = (a_2) objectContext.getColumnInfo();
        proxyState = new ProxyState<LineAttributes>(this);
        proxyState.setRealm$realm(objectContext.getRealm());
        proxyState.setRow$realm(objectContext.getRow());
        proxyState.setAcceptDefaultValue$realm(objectContext.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(objectContext.getExcludeFields());
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Validates the realm on every call, even when the cached wrapper is returned.
     */
    @Override
    public RealmList<Float> getLineFillColor() {
        proxyState.getRealm$realm().checkIfValid();
        if (lineFillColorRealmList != null) {
            return lineFillColorRealmList;
        } else {
            // The wrapper views the row's native list, so it reflects later writes to that column
            // rather than a snapshot.
            OsList osList = proxyState.getRow$realm().getValueList(columnInfo.lineFillColorKey, RealmFieldType.FLOAT_LIST);
            lineFillColorRealmList = new RealmList<Float>(Float.class, osList, proxyState.getRealm$realm());
            return lineFillColorRealmList;
        }
    }

    @Override
    public void setLineFillColor(RealmList<Float> value) {
        // During construction the list is left untouched if defaults are not accepted or the field
        // name is in the exclude set. Otherwise it is written through the row even while
        // construction is still under way.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("lineFillColor")) {
                return;
            }
        }
        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getValueList(columnInfo.lineFillColorKey, RealmFieldType.FLOAT_LIST);
        // Replacement semantics: the stored list is emptied before copying. For example, storing
        // [1.0, null] over [4.0, 5.0, 6.0] leaves exactly [1.0, null].
        osList.removeAll();
        // A null argument therefore leaves an empty list rather than a null column.
        if (value == null) {
            return;
        }
        // Null elements are kept as null entries, which the nullable list column allows.
        for (Float item : value) {
            if (item == null) {
                osList.addNull();
            } else {
                osList.addFloat(item.floatValue());
            }
        }
    }

    @Override
    public int getLineWidthType() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.lineWidthTypeKey);
    }

    @Override
    public void setLineWidthType(int value) {
        // Scalar setters check only the accept-default flag. Unlike the list setters, they ignore
        // the exclude set.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row2 = proxyState.getRow$realm();
            // During construction the value is written through the table with the trailing true
            // flag, which marks it as a default value rather than an ordinary set. No validity
            // check runs on this path.
            row2.getTable().setLong(columnInfo.lineWidthTypeKey, row2.getObjectKey(), value, true);
        } else {
            // After construction, each write first checks that the realm is still valid, then sets
            // the column on the row.
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.lineWidthTypeKey, value);
        }
    }

    @Override
    public float getLineWidth() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getFloat(columnInfo.lineWidthKey);
    }

    @Override
    public void setLineWidth(float value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row2 = proxyState.getRow$realm();
            row2.getTable().setFloat(columnInfo.lineWidthKey, row2.getObjectKey(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setFloat(columnInfo.lineWidthKey, value);
        }
    }

    /**
     * The narrowing cast keeps the low 8 bits. For example, a stored 300 reads back as 44, and a
     * stored -1 reads back as -1.
     */
    @Override
    public byte getLineStrokeType() {
        proxyState.getRealm$realm().checkIfValid();
        return (byte) proxyState.getRow$realm().getLong(columnInfo.lineStrokeTypeKey);
    }

    /**
     * The byte widens to a long with its sign kept, so any value written here reads back unchanged
     * through the getter.
     */
    @Override
    public void setLineStrokeType(byte value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row2 = proxyState.getRow$realm();
            row2.getTable().setLong(columnInfo.lineStrokeTypeKey, row2.getObjectKey(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.lineStrokeTypeKey, value);
        }
    }

    @Override
    public boolean getUseBorder() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getBoolean(columnInfo.useBorderKey);
    }

    @Override
    public void setUseBorder(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row2 = proxyState.getRow$realm();
            row2.getTable().setBoolean(columnInfo.useBorderKey, row2.getObjectKey(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setBoolean(columnInfo.useBorderKey, value);
        }
    }

    /**
     * Works like getLineFillColor, but caches its wrapper in borderFillColorRealmList.
     */
    @Override
    public RealmList<Float> getBorderFillColor() {
        proxyState.getRealm$realm().checkIfValid();
        if (borderFillColorRealmList != null) {
            return borderFillColorRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getValueList(columnInfo.borderFillColorKey, RealmFieldType.FLOAT_LIST);
            borderFillColorRealmList = new RealmList<Float>(Float.class, osList, proxyState.getRealm$realm());
            return borderFillColorRealmList;
        }

    }

    /**
     * Same construction rules and replacement semantics as setLineFillColor, using the
     * borderFillColor column and exclude-set name.
     */
    @Override
    public void setBorderFillColor(RealmList<Float> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("borderFillColor")) {
                return;
            }
        }
        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getValueList(columnInfo.borderFillColorKey, RealmFieldType.FLOAT_LIST);
        osList.removeAll();
        if (value == null) {
            return;
        }
        for (Float item : value) {
            if (item == null) {
                osList.addNull();
            } else {
                osList.addFloat(item.floatValue());
            }
        }
    }

    /**
     * Same long-to-int narrowing as getLineWidthType.
     */
    @Override
    public int getBorderWidthType() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.borderWidthTypeKey);
    }

    /**
     * Same construction handling as setLineWidthType, against the borderWidthType key.
     */
    @Override
    public void setBorderWidthType(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row2 = proxyState.getRow$realm();
            row2.getTable().setLong(columnInfo.borderWidthTypeKey, row2.getObjectKey(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.borderWidthTypeKey, value);
        }
    }

    /**
     * Reads the float column directly; no conversion is applied.
     */
    @Override
    public float getBorderWidth() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getFloat(columnInfo.borderWidthKey);
    }

    /**
     * Same pattern as setLineWidth: a default-flagged table write during construction, otherwise a
     * validated row write.
     */
    @Override
    public void setBorderWidth(float value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row2 = proxyState.getRow$realm();
            row2.getTable().setFloat(columnInfo.borderWidthKey, row2.getObjectKey(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setFloat(columnInfo.borderWidthKey, value);
        }
    }

    @Override
    public byte getBorderStrokeType() {
        proxyState.getRealm$realm().checkIfValid();
        // Same low-8-bit narrowing as getLineStrokeType, so stored 300 again reads as 44.
        return (byte) proxyState.getRow$realm().getLong(columnInfo.borderStrokeTypeKey);
    }

    /**
     * Same sign-preserving widening and construction handling as setLineStrokeType.
     */
    @Override
    public void setBorderStrokeType(byte value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row2 = proxyState.getRow$realm();
            row2.getTable().setLong(columnInfo.borderStrokeTypeKey, row2.getObjectKey(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.borderStrokeTypeKey, value);
        }
    }

    /**
     * Produces an unmanaged LineAttributes holding the current values of a managed one. The cache
     * lets an object reached several times during one copy map to a single detached instance.
     */
    public static LineAttributes createDetachedCopy(LineAttributes realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // A null input, or a depth beyond maxDepth, yields null rather than a copy.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // The cache maps each managed source to the detached object and the shallowest depth at
        // which it was copied.
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        LineAttributes unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new LineAttributes();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // A cached copy made at the same or a shallower depth is returned as is. A deeper
            // earlier copy is reused but refilled. For example, first seen at depth 3 and now at
            // depth 1: since 1 < 3, the fields are copied again and minDepth becomes 1.
            if (currentDepth >= cachedObject.minDepth) {
                return (LineAttributes) cachedObject.object;
            }
            unmanagedObject = (LineAttributes) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        Realm userRealm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        RealmList<Float> managedLineFillColorList = realmObject.getLineFillColor();
        // A fresh unmanaged list is attached first and then filled from the managed list. The
        // detached object thus holds the element values read at this moment.
        RealmList<Float> unmanagedLineFillColorList = new RealmList<Float>();
        unmanagedObject.setLineFillColor(unmanagedLineFillColorList);
        unmanagedLineFillColorList.addAll(managedLineFillColorList);
        // Each scalar getter call on the managed source validates its realm, so copying from a
        // closed realm fails here.
        unmanagedObject.setLineWidthType(realmObject.getLineWidthType());
        unmanagedObject.setLineWidth(realmObject.getLineWidth());
        unmanagedObject.setLineStrokeType(realmObject.getLineStrokeType());
        unmanagedObject.setUseBorder(realmObject.getUseBorder());
        RealmList<Float> managedBorderFillColorList = realmObject.getBorderFillColor();
        RealmList<Float> unmanagedBorderFillColorList = new RealmList<Float>();
        unmanagedObject.setBorderFillColor(unmanagedBorderFillColorList);
        unmanagedBorderFillColorList.addAll(managedBorderFillColorList);
        unmanagedObject.setBorderWidthType(realmObject.getBorderWidthType());
        unmanagedObject.setBorderWidth(realmObject.getBorderWidth());
        unmanagedObject.setBorderStrokeType(realmObject.getBorderStrokeType());
        return unmanagedObject;
    }

    /**
     * Writes an object's values into a new embedded row created under the given parent table, row
     * and column. Values are read through the object's getters, so unmanaged objects work too.
     */
    public static void insert(Realm realm, Table table, long columnIndex, long rowIndex, LineAttributes object, Map<RealmModel, Long> cache) {
        Table realmTable = realm.getTable(LineAttributes.class);
        long nativePtr = realmTable.getNativePtr();
        a_2 columnInfo = (a_2) realm.getSchema().getColumnInfo(LineAttributes.class);
        // The returned key names the new embedded row. Every following native write targets it.
        long embeddedObjectRowIndex = OsObject.createEmbeddedObject(table, rowIndex, columnIndex);
        // Records the mapping so callers can find the row created for this object.
        cache.put(object, embeddedObjectRowIndex);

        // A null list on the source is skipped, so that column keeps whatever the new row starts
        // with. Elements are appended without clearing the list first.
        RealmList<Float> lineFillColorList = object.getLineFillColor();
        if (lineFillColorList != null) {
            OsList lineFillColorOsList = new OsList(realmTable.getUncheckedRow(embeddedObjectRowIndex), columnInfo.lineFillColorKey);
            for (Float lineFillColorListItem : lineFillColorList) {
                if (lineFillColorListItem == null) {
                    lineFillColorOsList.addNull();
                } else {
                    lineFillColorOsList.addFloat(lineFillColorListItem.floatValue());
                }
            }
        }
        // The trailing false marks each write as an ordinary value, not a default.
        Table.nativeSetLong(nativePtr, columnInfo.lineWidthTypeKey, embeddedObjectRowIndex, object.getLineWidthType(), false);
        Table.nativeSetFloat(nativePtr, columnInfo.lineWidthKey, embeddedObjectRowIndex, object.getLineWidth(), false);
        Table.nativeSetLong(nativePtr, columnInfo.lineStrokeTypeKey, embeddedObjectRowIndex, object.getLineStrokeType(), false);
        Table.nativeSetBoolean(nativePtr, columnInfo.useBorderKey, embeddedObjectRowIndex, object.getUseBorder(), false);

        // Same null-skip and append rules as the lineFillColor list above.
        RealmList<Float> borderFillColorList = object.getBorderFillColor();
        if (borderFillColorList != null) {
            OsList borderFillColorOsList = new OsList(realmTable.getUncheckedRow(embeddedObjectRowIndex), columnInfo.borderFillColorKey);
            for (Float borderFillColorListItem : borderFillColorList) {
                if (borderFillColorListItem == null) {
                    borderFillColorOsList.addNull();
                } else {
                    borderFillColorOsList.addFloat(borderFillColorListItem.floatValue());
                }
            }
        }
        Table.nativeSetLong(nativePtr, columnInfo.borderWidthTypeKey, embeddedObjectRowIndex, object.getBorderWidthType(), false);
        Table.nativeSetFloat(nativePtr, columnInfo.borderWidthKey, embeddedObjectRowIndex, object.getBorderWidth(), false);
        Table.nativeSetLong(nativePtr, columnInfo.borderStrokeTypeKey, embeddedObjectRowIndex, object.getBorderStrokeType(), false);
    }

    /**
     * Variant of insert used for embedded children. It refuses an object that is already live in
     * this same realm file, and copies anything else into a new embedded row.
     */
    public static void insertEmbedded(Realm realm, Table table, long columnIndex, long rowIndex, LineAttributes object, Map<RealmModel, Long> cache) {
        // The copy path is taken when the object is not a proxy, is frozen, has no realm, or
        // belongs to a realm at a different path. Only a live proxy of this same file falls to the
        // else branch.
        if (!(object instanceof RealmObjectProxy) || RealmObject.isFrozen(object) || ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() == null || !((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            // not a live object of this Realm: write a new embedded row below
        } else {
            // For a live object of this realm, the decision is left to
            // ObjectCacheUtils.rejectManagedObject. Nothing is written here.
            ObjectCacheUtils.rejectManagedObject((RealmObjectProxy) object);
            return;
        }
        // From here on, the steps mirror insert, except for the list handling below.
        Table realmTable = realm.getTable(LineAttributes.class);
        long nativePtr = realmTable.getNativePtr();
        a_2 columnInfo = (a_2) realm.getSchema().getColumnInfo(LineAttributes.class);
        long embeddedObjectRowIndex = OsObject.createEmbeddedObject(table, rowIndex, columnIndex);
        cache.put(object, embeddedObjectRowIndex);

        // Unlike insert, the list is emptied before filling. A null source list therefore leaves
        // the column as an empty list rather than untouched.
        OsList lineFillColorOsList = new OsList(realmTable.getUncheckedRow(embeddedObjectRowIndex), columnInfo.lineFillColorKey);
        // Clearing first means the column ends up holding exactly the source elements, in their
        // order.
        lineFillColorOsList.removeAll();
        RealmList<Float> lineFillColorList = object.getLineFillColor();
        if (lineFillColorList != null) {

            for (Float lineFillColorListItem : lineFillColorList) {
                if (lineFillColorListItem == null) {
                    lineFillColorOsList.addNull();
                } else {
                    lineFillColorOsList.addFloat(lineFillColorListItem.floatValue());
                }
            }
        }
        Table.nativeSetLong(nativePtr, columnInfo.lineWidthTypeKey, embeddedObjectRowIndex, object.getLineWidthType(), false);
        Table.nativeSetFloat(nativePtr, columnInfo.lineWidthKey, embeddedObjectRowIndex, object.getLineWidth(), false);
        Table.nativeSetLong(nativePtr, columnInfo.lineStrokeTypeKey, embeddedObjectRowIndex, object.getLineStrokeType(), false);
        Table.nativeSetBoolean(nativePtr, columnInfo.useBorderKey, embeddedObjectRowIndex, object.getUseBorder(), false);
        // The border list gets the same clear-then-fill treatment as the line list above.
        OsList borderFillColorOsList = new OsList(realmTable.getUncheckedRow(embeddedObjectRowIndex), columnInfo.borderFillColorKey);
        borderFillColorOsList.removeAll();
        RealmList<Float> borderFillColorList = object.getBorderFillColor();
        if (borderFillColorList != null) {
            for (Float borderFillColorListItem : borderFillColorList) {
                if (borderFillColorListItem == null) {
                    borderFillColorOsList.addNull();
                } else {
                    borderFillColorOsList.addFloat(borderFillColorListItem.floatValue());
                }
            }
        }

        Table.nativeSetLong(nativePtr, columnInfo.borderWidthTypeKey, embeddedObjectRowIndex, object.getBorderWidthType(), false);
        Table.nativeSetFloat(nativePtr, columnInfo.borderWidthKey, embeddedObjectRowIndex, object.getBorderWidth(), false);
        Table.nativeSetLong(nativePtr, columnInfo.borderStrokeTypeKey, embeddedObjectRowIndex, object.getBorderStrokeType(), false);
    }

    /**
     * Copies every field of source onto the existing embedded row behind target. Values are read
     * through source's getters, so source may be managed or unmanaged.
     */
    public static void updateEmbeddedObject(Realm realm, LineAttributes source, LineAttributes target, Set<String> set) {
        a_2 columnInfo = (a_2) realm.getSchema().getColumnInfo(LineAttributes.class);
        Table table = realm.getTable(LineAttributes.class);
        // The builder gathers all nine values keyed by column. The given set is handed to it
        // unchanged.
        OsObjectBuilder builder = new OsObjectBuilder(table, set);
        builder.addFloatList(columnInfo.lineFillColorKey, source.getLineFillColor());
        builder.addInteger(columnInfo.lineWidthTypeKey, source.getLineWidthType());
        builder.addFloat(columnInfo.lineWidthKey, source.getLineWidth());
        builder.addInteger(columnInfo.lineStrokeTypeKey, source.getLineStrokeType());
        builder.addBoolean(columnInfo.useBorderKey, source.getUseBorder());
        builder.addFloatList(columnInfo.borderFillColorKey, source.getBorderFillColor());
        builder.addInteger(columnInfo.borderWidthTypeKey, source.getBorderWidthType());
        builder.addFloat(columnInfo.borderWidthKey, source.getBorderWidth());
        builder.addInteger(columnInfo.borderStrokeTypeKey, source.getBorderStrokeType());
        // A single call applies the gathered values to target's row. The cast requires target to
        // be a proxy.
        builder.updateExistingEmbeddedObject((RealmObjectProxy) target);
    }

    /**
     * Creates a new embedded LineAttributes under the given parent field and fills it from a
     * JSONObject.
     */
    public static void createOrUpdateFromJson(Realm realm, Style fillStyle, String attributesField, JSONObject attributesData, boolean update) throws JSONException {
        ArrayList<String> excludeFields = new ArrayList<String>(2);
        if (attributesData.has("lineFillColor")) {
            excludeFields.add("lineFillColor");
        }
        if (attributesData.has("borderFillColor")) {
            excludeFields.add("borderFillColor");
        }
        // The embedded object is created under the named field of fillStyle before any value is
        // read from the JSON.
        LineAttributes attributes = realm.createEmbeddedObject(LineAttributes.class, fillStyle, attributesField);
        // The list is filled by ProxyUtils.setRealmListWithJsonObject. Its key and update flag are
        // passed through unchanged.
        ProxyUtils.setRealmListWithJsonObject(realm, attributes.getLineFillColor(), attributesData, "lineFillColor", update);
        // For every scalar key, three cases apply. An absent key leaves the new row's value as is.
        // A JSON null throws IllegalArgumentException. Any other value is converted and set.
        // Fields are applied in order, so a throw partway through leaves the earlier fields
        // already written.
        if (attributesData.has("lineWidthType")) {
            if (attributesData.isNull("lineWidthType")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'lineWidthType' to null.");
            } else {
                // getInt followed by an int cast, so JSON 7.9 is read through getInt before
                // storing.
                attributes.setLineWidthType((int) attributesData.getInt("lineWidthType"));
            }
        }
        if (attributesData.has("lineWidth")) {
            if (attributesData.isNull("lineWidth")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'lineWidth' to null.");
            } else {
                attributes.setLineWidth((float) attributesData.getDouble("lineWidth"));
            }
        }
        if (attributesData.has("lineStrokeType")) {
            if (attributesData.isNull("lineStrokeType")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'lineStrokeType' to null.");
            } else {
                // The narrowing cast to byte keeps the low 8 bits, so JSON 257 is stored as 1.
                attributes.setLineStrokeType((byte) attributesData.getInt("lineStrokeType"));
            }
        }

        if (attributesData.has("useBorder")) {
            if (attributesData.isNull("useBorder")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'useBorder' to null.");
            } else {
                attributes.setUseBorder((boolean) attributesData.getBoolean("useBorder"));
            }
        }
        // The border list is handled by the same ProxyUtils call as the line list, at this point
        // in the field order.
        ProxyUtils.setRealmListWithJsonObject(realm, attributes.getBorderFillColor(), attributesData, "borderFillColor", update);
        if (attributesData.has("borderWidthType")) {
            if (attributesData.isNull("borderWidthType")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'borderWidthType' to null.");
            } else {
                attributes.setBorderWidthType((int) attributesData.getInt("borderWidthType"));
            }
        }
        if (attributesData.has("borderWidth")) {
            if (attributesData.isNull("borderWidth")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'borderWidth' to null.");
            } else {
                attributes.setBorderWidth((float) attributesData.getDouble("borderWidth"));
            }
        }

        // Same null rule as the other scalars, with the same byte narrowing as lineStrokeType.
        if (attributesData.has("borderStrokeType")) {
            if (attributesData.isNull("borderStrokeType")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'borderStrokeType' to null.");
            } else {
                attributes.setBorderStrokeType((byte) attributesData.getInt("borderStrokeType"));
            }
        }
    }

    /**
     * Builds an unmanaged LineAttributes from the next JSON object in the stream. The reader must
     * be positioned at that object's start. The annotation reflects that JsonReader exists only
     * from Android API 11.
     */
    @TargetApi(11)
    public static LineAttributes createUsingJsonStream(JsonReader reader) throws IOException {
        LineAttributes obj = new LineAttributes();
        // The reader must be positioned at an object start, or beginObject throws.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // A repeated key is parsed again, and the later value overwrites the earlier one. Keys
            // that never appear keep whatever the new LineAttributes starts with.
            if (name.equals("lineFillColor")) {
                obj.setLineFillColor(ProxyUtils.createRealmListWithJsonStream(Float.class, reader));
            } else if (name.equals("lineWidthType")) {
                // A JSON null for any scalar stops parsing with the exception built by
                // JsonErrors.forNullField.
                if (reader.peek() == JsonToken.NULL) {
                    throw JsonErrors.forNullField(reader, "Trying to set non-nullable field 'lineWidthType' to null.");
                } else {
                    obj.setLineWidthType((int) reader.nextInt());
                }
            } else if (name.equals("lineWidth")) {
                if (reader.peek() == JsonToken.NULL) {
                    throw JsonErrors.forNullField(reader, "Trying to set non-nullable field 'lineWidth' to null.");
                } else {
                    obj.setLineWidth((float) reader.nextDouble());
                }
            } else if (name.equals("lineStrokeType")) {
                if (reader.peek() == JsonToken.NULL) {
                    throw JsonErrors.forNullField(reader, "Trying to set non-nullable field 'lineStrokeType' to null.");
                } else {
                    obj.setLineStrokeType((byte) reader.nextInt());
                }
            } else if (name.equals("useBorder")) {
                if (reader.peek() == JsonToken.NULL) {
                    throw JsonErrors.forNullField(reader, "Trying to set non-nullable field 'useBorder' to null.");
                } else {
                    obj.setUseBorder((boolean) reader.nextBoolean());
                }
            } else if (name.equals("borderFillColor")) {
                obj.setBorderFillColor(ProxyUtils.createRealmListWithJsonStream(Float.class, reader));
            } else if (name.equals("borderWidthType")) {
                if (reader.peek() == JsonToken.NULL) {
                    throw JsonErrors.forNullField(reader, "Trying to set non-nullable field 'borderWidthType' to null.");
                } else {
                    obj.setBorderWidthType((int) reader.nextInt());
                }
            } else if (name.equals("borderWidth")) {
                if (reader.peek() == JsonToken.NULL) {
                    throw JsonErrors.forNullField(reader, "Trying to set non-nullable field 'borderWidth' to null.");
                } else {
                    obj.setBorderWidth((float) reader.nextDouble());
                }
            } else if (name.equals("borderStrokeType")) {
                if (reader.peek() == JsonToken.NULL) {
                    throw JsonErrors.forNullField(reader, "Trying to set non-nullable field 'borderStrokeType' to null.");
                } else {
                    obj.setBorderStrokeType((byte) reader.nextInt());
                }
            } else {
                // Skipping the values of unknown names keeps the reader aligned on the next name.
                reader.skipValue();
            }
        }
        // Consumes the closing brace, leaving the reader after this object for the caller.
        reader.endObject();
        return obj;
    }

    /**
     * Renders the row's current values for debugging. Each getter call validates the realm.
     */
    @Override
    public String toString() {
        // A deleted row or a closed realm yields a fixed placeholder instead of throwing from the
        // getters below.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("KNRealmMapStyleAttrPolyline = proxy[");
        stringBuilder.append("{lineFillColor:");
        // Lists are shown only by size. A three-element list prints as RealmList<Float>[3].
        stringBuilder.append("RealmList<Float>[").append(getLineFillColor().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lineWidthType:");
        stringBuilder.append(getLineWidthType());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lineWidth:");
        stringBuilder.append(getLineWidth());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lineStrokeType:");
        stringBuilder.append(getLineStrokeType());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{useBorder:");
        stringBuilder.append(getUseBorder());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{borderFillColor:");
        stringBuilder.append("RealmList<Float>[").append(getBorderFillColor().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{borderWidthType:");
        stringBuilder.append(getBorderWidthType());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{borderWidth:");
        stringBuilder.append(getBorderWidth());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{borderStrokeType:");
        stringBuilder.append(getBorderStrokeType());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Combines realm path, table name and object key, the same three parts equals compares. Equal
     * proxies therefore hash equally.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = ProxyIdentity.tableName(proxyState);
        // The object key is folded to 32 bits below by XOR-ing its high and low halves.
        long rowIndex = proxyState.getRow$realm().getObjectKey();

        // Worked example with both strings null and key 5: 17 becomes 527, then 16337, then
        // 31*16337+5 = 506452.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal only when they view the same row of the same table, in the same realm
     * file, at the same version and frozen state.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // An exact class match is required, so comparison with a plain LineAttributes instance is
        // false.
        if (o == null || getClass() != o.getClass()) return false;

        v5_2 aPolyline = (v5_2) o;

        BaseRealm realm = proxyState.getRealm$realm();
        BaseRealm otherRealm = aPolyline.proxyState.getRealm$realm();
        String path1 = realm.getPath();
        String path2 = otherRealm.getPath();
        if (path1 == null ? path2 != null : !path1.equals(path2)) return false;
        // A frozen and a live view of the same row compare unequal.
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        // Different realm versions also compare unequal, even for the same row.
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = ProxyIdentity.tableName(proxyState);
        String otherTableName = ProxyIdentity.tableName(aPolyline.proxyState);
        if (tableName == null ? otherTableName != null : !tableName.equals(otherTableName)) return false;

        // Object key comparison is the last step, reached only after realm and table already
        // match.
        if (proxyState.getRow$realm().getObjectKey() != aPolyline.proxyState.getRow$realm().getObjectKey()) return false;
        return true;
    }

    /**
     * Holds one column key per persisted property. The keys are resolved from the schema by name
     * and copied between instances field by field.
     */
    public static final class a_2 extends ColumnInfo {
        public long lineFillColorKey;
        public long lineWidthTypeKey;
        public long lineWidthKey;
        public long lineStrokeTypeKey;
        public long useBorderKey;
        public long borderFillColorKey;
        public long borderWidthTypeKey;
        public long borderWidthKey;
        public long borderStrokeTypeKey;

        /**
         * The 9 given to super matches the nine columns registered below.
         */
        public a_2(OsSchemaInfo schemaInfo) {
            super(9);
            // Looks up the same class name that the static schema builder declared.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("KNRealmMapStyleAttrPolyline");
            this.lineFillColorKey = this.addColumnDetails("lineFillColor", "lineFillColor", objectSchemaInfo);
            this.lineWidthTypeKey = this.addColumnDetails("lineWidthType", "lineWidthType", objectSchemaInfo);
            this.lineWidthKey = this.addColumnDetails("lineWidth", "lineWidth", objectSchemaInfo);
            this.lineStrokeTypeKey = this.addColumnDetails("lineStrokeType", "lineStrokeType", objectSchemaInfo);
            this.useBorderKey = this.addColumnDetails("useBorder", "useBorder", objectSchemaInfo);
            this.borderFillColorKey = this.addColumnDetails("borderFillColor", "borderFillColor", objectSchemaInfo);
            this.borderWidthTypeKey = this.addColumnDetails("borderWidthType", "borderWidthType", objectSchemaInfo);
            this.borderWidthKey = this.addColumnDetails("borderWidth", "borderWidth", objectSchemaInfo);
            this.borderStrokeTypeKey = this.addColumnDetails("borderStrokeType", "borderStrokeType", objectSchemaInfo);
        }

        /**
         * Builds a copy of another a_2. The mutable flag is passed to the superclass, and all keys
         * are copied through copy(src, dst).
         */
        public a_2(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            this.copy(src, this);
        }

        /**
         * Returns a new a_2 carrying this instance's keys, with the requested mutability.
         */
        public final ColumnInfo copy(boolean mutable) {
            return new a_2(this, mutable);
        }

        /**
         * Both arguments must be a_2, or the casts throw. All nine keys are copied, so adding a
         * column means adding it here too.
         */
        @Override
        public final void copy(ColumnInfo src, ColumnInfo dst) {
            a_2 srcInfo = (a_2) src;
            a_2 dstInfo = (a_2) dst;
            dstInfo.lineFillColorKey = srcInfo.lineFillColorKey;
            dstInfo.lineWidthTypeKey = srcInfo.lineWidthTypeKey;
            dstInfo.lineWidthKey = srcInfo.lineWidthKey;
            dstInfo.lineStrokeTypeKey = srcInfo.lineStrokeTypeKey;
            dstInfo.useBorderKey = srcInfo.useBorderKey;
            dstInfo.borderFillColorKey = srcInfo.borderFillColorKey;
            dstInfo.borderWidthTypeKey = srcInfo.borderWidthTypeKey;
            dstInfo.borderWidthKey = srcInfo.borderWidthKey;
            dstInfo.borderStrokeTypeKey = srcInfo.borderStrokeTypeKey;
        }
    }
}
