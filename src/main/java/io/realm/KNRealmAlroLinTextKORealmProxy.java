/*
 * Stores a FilterTile in a native Realm table named KNRealmAlroLinTextKO, which has six columns:
 * an integer primary key id, an integer version, a nullable md5 string, one embedded mbr object
 * and two lists of embedded layer objects. A proxy instance is the managed form of a FilterTile.
 * Its accessors read and write the row through proxyState, using the column keys held in
 * AlroLinTextKOColumnInfo, and each accessor first checks that the owning Realm is still valid.
 * The static methods bring outside data into the table. insert and insertOrUpdate write columns
 * directly through native table calls, copyOrUpdate builds rows with OsObjectBuilder and returns a
 * managed proxy, and the JSON methods parse input and then apply it through the setters or through
 * copyToRealmOrUpdate. A cache map keyed by source object is shared across one import, so an
 * embedded child that is reached a second time raises IllegalArgumentException instead of getting
 * a second parent.
 */
package io.realm;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

import app.geo5.IntRangeBounds;
import app.map.model.FilterTile;
import app.model2.Marker;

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
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import realmproxy.EmbeddedObjectMessages;
import realmproxy.JsonErrors;
import realmproxy.ListAddRow;
import realmproxy.ListSetRow;
import realmproxy.ObjectListDefaults;
import realmproxy.ProxyCopyUtils;
import realmproxy.ProxyTables;

public final class KNRealmAlroLinTextKORealmProxy extends FilterTile
        implements RealmObjectProxy {

    /**
     * Table layout this proxy expects, built once when the class loads; AlroLinTextKOColumnInfo
     * looks up its columns by the same names, so a property renamed here must be renamed there
     * too.
     */
    public static final OsObjectSchemaInfo expectedObjectSchemaInfo;

    /**
     * Column keys of this table in the Realm that owns this proxy; realm$injectObjectContext sets
     * them and every accessor reads them.
     */
    public AlroLinTextKOColumnInfo columnInfo;
    /**
     * Realm, row, default-value flag and excluded fields of this object; it stays null until
     * realm$injectObjectContext runs, and that method uses the null check so it fills the state
     * only once.
     */
    public ProxyState<FilterTile> proxyState;
    /**
     * Wrapper over the layers column, built on the first getLayers call and reused later, so
     * repeated calls return the same RealmList instance.
     */
    public RealmList<Marker> layersList;
    /**
     * Same lazily built wrapper as layersList, for the filterLayers column.
     */
    public RealmList<Marker> filterLayersList;

    static {
        // The count 6 matches the six properties added below; the schema name given here is the
        // one AlroLinTextKOColumnInfo passes to getObjectSchemaInfo.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "KNRealmAlroLinTextKO", false, 6, 0);
        // The three flags make id the primary key, not separately indexed, and required; version
        // below is required but not a key, while md5 is optional and may hold null.
        builder.addPersistedProperty("", "id", RealmFieldType.INTEGER, true, false, true);
        builder.addPersistedProperty("", "version", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "md5", RealmFieldType.STRING, false, false, false);
        // mbr links to a single KNRealmMBR object, while layers and filterLayers are lists of
        // KNRealmMapLayerText objects.
        builder.addPersistedLinkProperty("", "mbr", RealmFieldType.OBJECT, "KNRealmMBR");
        builder.addPersistedLinkProperty("", "layers", RealmFieldType.LIST, "KNRealmMapLayerText");
        builder.addPersistedLinkProperty("", "filterLayers", RealmFieldType.LIST, "KNRealmMapLayerText");
        expectedObjectSchemaInfo = builder.build();
    }

    /**
     * proxyState must already be set when this body runs, so the object context has to be injected
     * first. Marking construction as finished switches every setter from the default-value path to
     * direct writes on the row.
     */
    public KNRealmAlroLinTextKORealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Copies the Realm, row, column info, default-value flag and excluded fields out of the
     * current thread's object context. Callers such as copyOrUpdate and
     * createOrUpdateUsingJsonObject set that context right before constructing a proxy and clear
     * it right after. If the context were not set, the proxy would hold a null row. The early
     * return keeps a second call from replacing state that is already in use.
     */
    @Override
    public final void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        columnInfo = (AlroLinTextKOColumnInfo) context.getColumnInfo();
        proxyState = new ProxyState<FilterTile>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * The id column is stored as a long and narrowed to int here, so only values within int range
     * come back unchanged.
     */
    @Override
    @SuppressWarnings("cast")
    public final int getIndex() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.idIndex);
    }

    /**
     * During construction the primary key was already written when the row was created, so the
     * default the model assigns is dropped. After construction any call throws, because the key of
     * an existing row cannot change.
     */
    @Override
    public final void setIndex(int value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key is always ignored.
            return;
        }

        // The validity check runs before the throw, so a closed Realm or a deleted object reports
        // that error instead of the primary key message.
        proxyState.getRealm$realm().checkIfValid();
        throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    /**
     * Reads the version column and narrows it from long to int, in the same way getIndex does.
     */
    @Override
    @SuppressWarnings("cast")
    public final int getRevision() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.versionIndex);
    }

    /**
     * Setters follow two phases. While the object is under construction, a value is written only
     * when defaults are accepted, through the table-level call whose last argument marks it as a
     * default. After construction the value goes straight to the row.
     */
    @Override
    public final void setRevision(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // The trailing true flags this write as a default value, which is what distinguishes
            // it from the direct row write used after construction.
            row.getTable().setLong(columnInfo.versionIndex, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.versionIndex, value);
    }

    /**
     * Can return null, since md5 is declared as an optional string column.
     */
    @Override
    public final String getMd5() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.md5Index);
    }

    /**
     * Uses the same two-phase scheme as setRevision; a null value is stored as a null cell instead
     * of as a string.
     */
    @Override
    public final void setMd5(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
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
     * Returns null when the mbr link is empty. Otherwise it asks the Realm for a managed
     * IntRangeBounds on the linked row, without applying defaults and with no excluded fields.
     */
    @Override
    @SuppressWarnings("unchecked")
    public final IntRangeBounds getMesh() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.mbrIndex)) {
            return null;
        }
        return (IntRangeBounds) proxyState.getRealm$realm().get(IntRangeBounds.class, proxyState.getRow$realm().getLink(columnInfo.mbrIndex), false, Collections.<String>emptyList());
    }

    /**
     * mbr holds an embedded object, which belongs to exactly one parent, so values are copied into
     * a child row owned by this object rather than linked as they are. The copy is made with
     * KNRealmMBRRealmProxy.update using an empty cache and no import flags.
     */
    @Override
    public final void setMesh(IntRangeBounds value) {
        Realm realm = (Realm) proxyState.getRealm$realm();
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // The field is skipped when it is in the excluded list; createOrUpdateUsingJsonObject
            // adds mbr there when the JSON has it and then fills it itself.
            if (proxyState.getExcludeFields$realm().contains("mbr")) {
                return;
            }
            // Only an unmanaged value is copied during construction; a managed value goes straight
            // to the validity check and is linked by its object key.
            if (value != null && !RealmObject.isManaged(value)) {
                IntRangeBounds proxyObject = realm.createEmbeddedObject(IntRangeBounds.class,
                        this, "mbr");
                KNRealmMBRRealmProxy.update(realm, value,
                        proxyObject, new HashMap<RealmModel, RealmObjectProxy>(),
                        Collections.<ImportFlag>emptySet());
                value = proxyObject;
            }

            // At this point value is null, managed, or the freshly created embedded copy, so the
            // link below can use its object key.
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.mbrIndex);
                return;
            } else {
                proxyState.checkValidObject(value);
                // Links by object key with the default flag set, which matches the other
                // under-construction writes.
                row.getTable().setLink(columnInfo.mbrIndex, row.getObjectKey(), ProxyCopyUtils.objectKey((RealmObjectProxy) value), true);
                return;
            }
        }

        // After construction a null value clears the link. Any non-null value leads to a new
        // embedded child filled from value's fields, even when value is already managed, so the
        // old child is replaced and never shared.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.mbrIndex);
            return;
        } else {
            // A managed value is only validated here; its fields are still copied into the new
            // child instead of being linked.
            if (RealmObject.isManaged(value)) {
                proxyState.checkValidObject(value);
            }
            final IntRangeBounds embeddedObj = realm.createEmbeddedObject(IntRangeBounds.class,
                    this, "mbr");
            KNRealmMBRRealmProxy.update(realm, value,
                    embeddedObj, new HashMap<RealmModel, RealmObjectProxy>(),
                    Collections.<ImportFlag>emptySet());
        }
    }

    /**
     * Builds the RealmList over the native list column on the first call and returns the cached
     * one after that; the Realm check still runs on every call.
     */
    @Override
    @SuppressWarnings("cast")
    public final RealmList<Marker> getLayers() {
        proxyState.getRealm$realm().checkIfValid();
        if (layersList != null) {
            return layersList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.layersIndex);
            layersList = new RealmList<Marker>(Marker.class, osList, proxyState.getRealm$realm());
            return layersList;
        }
    }

    /**
     * During construction, an unmanaged list is rebuilt before it is stored. Null and managed
     * items are kept as they are, and unmanaged items are replaced by copies made with
     * copyToRealm, so the writing loops below only see managed items. A managed list, or any list
     * once construction has finished, goes straight to the write.
     */
    @Override
    public final void setLayers(RealmList<Marker> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // Skipped when JSON import put layers in the excluded list; that import fills the list
            // itself afterwards.
            if (proxyState.getExcludeFields$realm().contains("layers")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<Marker> original = value;
                value = new RealmList<Marker>();
                for (Marker item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.layersIndex);
        // When the new list has as many items as the stored one, each slot is overwritten in
        // place; otherwise the stored list is emptied and refilled in order. Example: with 3
        // stored and 3 given, setRow runs at indexes 0, 1 and 2; with 3 stored and 2 given,
        // removeAll runs and then addRow runs twice.
        if (value != null && value.size() == osList.size()) {
            int objects = value.size();
            // i advances only through the value the helper returns; with a step of 1, each element
            // is visited once.
            for (int i = 0; i < objects; ) {
                RealmModel linkedObject = value.get(i);
                // Each element is checked before it is written, so an invalid element stops the
                // loop partway with the earlier slots already replaced.
                proxyState.checkValidObject(linkedObject);
                // replaces the row at i and returns the next index
                i = ListSetRow.setRow((RealmObjectProxy) linkedObject, osList, i, i, 1);
            }
        } else {
            osList.removeAll();
            // A null value leaves the column as an empty list, because removeAll has already run.
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; ) {
                RealmModel linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                // appends the row and returns the next index
                i = ListAddRow.addRow((RealmObjectProxy) linkedObject, osList, i, 1);
            }
        }
    }

    /**
     * Same lazy caching as getLayers, on the filterLayers column.
     */
    @Override
    @SuppressWarnings("cast")
    public final RealmList<Marker> getFilterLayers() {
        proxyState.getRealm$realm().checkIfValid();
        if (filterLayersList != null) {
            return filterLayersList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.filterLayersIndex);
            filterLayersList = new RealmList<Marker>(Marker.class, osList, proxyState.getRealm$realm());
            return filterLayersList;
        }
    }

    /**
     * Same rules as setLayers, applied to the filterLayers column and its own exclusion name.
     */
    @Override
    public final void setFilterLayers(RealmList<Marker> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("filterLayers")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<Marker> original = value;
                value = new RealmList<Marker>();
                for (Marker item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.filterLayersIndex);
        // Same size rule as in setLayers: equal sizes overwrite each slot in place, and different
        // sizes clear the list and append every item.
        if (value != null && value.size() == osList.size()) {
            int objects = value.size();
            for (int i = 0; i < objects; ) {
                RealmModel linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                // replaces the row at i and returns the next index
                i = ListSetRow.setRow((RealmObjectProxy) linkedObject, osList, i, i, 1);
            }
        } else {
            osList.removeAll();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; ) {
                RealmModel linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                // appends the row and returns the next index
                i = ListAddRow.addRow((RealmObjectProxy) linkedObject, osList, i, 1);
            }
        }
    }

    /**
     * Returns "Invalid object" for a deleted object or a closed Realm. Linked values are shown
     * only by type name or "null", and lists only by size; for example, two layers print as
     * RealmList<KNRealmMapLayerText>[2].
     */
    @Override
    @SuppressWarnings("ArrayToString")
    public final String toString() {
        if (!RealmObject.isValid(this)) return "Invalid object";
        StringBuilder stringBuilder = new StringBuilder("KNRealmAlroLinTextKO = proxy[");
        stringBuilder.append("{id:");
        stringBuilder.append(getIndex());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{version:");
        stringBuilder.append(getRevision());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{md5:");
        // getMd5 is called twice, so each call reads the row again.
        stringBuilder.append(getMd5() != null ? getMd5() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mbr:");
        stringBuilder.append(getMesh() != null ? "KNRealmMBR" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{layers:");
        stringBuilder.append("RealmList<KNRealmMapLayerText>[").append(getLayers().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{filterLayers:");
        stringBuilder.append("RealmList<KNRealmMapLayerText>[").append(getFilterLayers().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Lets the static helpers reach the Realm and row of any proxy they are given, as insert and
     * copyOrUpdate do when testing whether an object already lives in the target Realm.
     */
    @Override
    public final ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Combines the Realm file path, the table name and the object key, so two proxies of the same
     * row hash alike. The 64-bit key is folded to 32 bits by xoring its halves: key 5 gives 5,
     * while key 4294967297 (2^32 + 1) gives 1 xor 1 in the low bits, which is 0.
     */
    @Override
    public final int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = ProxyTables.tableName(proxyState);
        long rowIndex = proxyState.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two objects are equal only when both are this exact proxy class and they share the Realm
     * path, frozen state, Realm version, table name and object key. An unmanaged FilterTile never
     * equals a proxy, because of the class test.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || KNRealmAlroLinTextKORealmProxy.class != o.getClass()) return false;

        KNRealmAlroLinTextKORealmProxy aKNRealmAlroLinTextKO = (KNRealmAlroLinTextKORealmProxy)o;

        BaseRealm otherRealm = aKNRealmAlroLinTextKO.proxyState.getRealm$realm();
        BaseRealm thisRealm = proxyState.getRealm$realm();
        String path1 = thisRealm.getPath();
        String path2 = otherRealm.getPath();
        if (path1 == null ? path2 != null : !path1.equals(path2)) return false;
        // A frozen view and a live view of the same row are unequal, and so are two frozen views
        // taken at different versions.
        if (thisRealm.isFrozen() != otherRealm.isFrozen()) return false;
        if (!thisRealm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = ProxyTables.tableName(proxyState);
        String otherTableName = ProxyTables.tableName(aKNRealmAlroLinTextKO.proxyState);
        if (tableName == null ? otherTableName != null : !tableName.equals(otherTableName)) return false;

        if (proxyState.getRow$realm().getObjectKey() != aKNRealmAlroLinTextKO.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }

    /**
     * Writes one object's columns straight into the table and returns its object key. A live proxy
     * whose Realm has the same path is returned by its key without any write. Otherwise the row
     * with the same id is reused or created, and every column is written again. A null md5 or mbr
     * clears the stored value, and both lists are emptied before their items are written as
     * embedded children.
     */
    public static long insertOrUpdate(Realm realm, FilterTile object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return ProxyCopyUtils.objectKey(proxy);
            }
        }
        Table table = realm.getTable(FilterTile.class);
        long tableNativePtr = table.getNativePtr();
        AlroLinTextKOColumnInfo columnInfo = (AlroLinTextKOColumnInfo) realm.getSchema().getColumnInfo(FilterTile.class);
        long pkColumnKey = columnInfo.idIndex;
        long objKey = Table.NO_MATCH;
        // getIndex returns an int, so the boxed value is never null and the lookup always runs; a
        // NO_MATCH result leads to a new row with that key.
        Integer primaryKeyValue = object.getIndex();
        if (primaryKeyValue != null) {
            objKey = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, object.getIndex());
        }
        if (objKey == Table.NO_MATCH) {
            objKey = OsObject.createRowWithPrimaryKey(table, pkColumnKey, object.getIndex());
        }
        // The parent is recorded before its children are written. Each child then checks the cache
        // for itself, and a hit means another parent has already claimed it, which throws.
        cache.put(object, objKey);
        long versionColKey = columnInfo.versionIndex;
        // The final false marks these native writes as real values rather than defaults.
        Table.nativeSetLong(tableNativePtr, versionColKey, objKey, object.getRevision(), false);
        String realmGet$md5 = object.getMd5();
        if (realmGet$md5 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.md5Index, objKey, realmGet$md5, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.md5Index, objKey, false);
        }
        // Embedded children are written by KNRealmMBRRealmProxy.insertOrUpdate with this row as
        // the parent, and the shared cache is passed on so nested children are checked the same
        // way.
        IntRangeBounds mBRObj = object.getMesh();
        if (mBRObj != null) {
            Long cachemBR = cache.get(mBRObj);
            if (cachemBR == null) {
                KNRealmMBRRealmProxy.insertOrUpdate(realm, table, columnInfo.mbrIndex, objKey, mBRObj, cache);
            } else {
                throw new IllegalArgumentException(EmbeddedObjectMessages.append(cachemBR, new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
            }
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.mbrIndex, objKey);
        }

        // Clearing the list before refilling it means an update replaces the old layer items
        // instead of adding to them; for example, 3 stored and 2 given leaves exactly those 2.
        OsList layersOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.layersIndex);
        RealmList<Marker> layersList = object.getLayers();
        layersOsList.removeAll();
        if (layersList != null) {
            for (Marker layersItem : layersList) {
                Long cachelayers = cache.get(layersItem);
                if (cachelayers == null) {
                    MapLayerTextProxy.insertOrUpdate(realm, table, columnInfo.layersIndex, objKey, layersItem, cache);
                } else {
                    throw new IllegalArgumentException(EmbeddedObjectMessages.append(cachelayers, new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                }
            }
        }

        // Same clear-and-refill sequence for filterLayers, writing into the filterLayers column of
        // the same row.
        OsList filterLayersOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.filterLayersIndex);
        RealmList<Marker> filterLayersList = object.getFilterLayers();
        filterLayersOsList.removeAll();
        if (filterLayersList != null) {
            for (Marker filterLayersItem : filterLayersList) {
                Long cachefilterLayers = cache.get(filterLayersItem);
                if (cachefilterLayers == null) {
                    MapLayerTextProxy.insertOrUpdate(realm, table, columnInfo.filterLayersIndex, objKey, filterLayersItem, cache);
                } else {
                    throw new IllegalArgumentException(EmbeddedObjectMessages.append(cachefilterLayers, new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                }
            }
        }
        return objKey;
    }

    /**
     * Runs the same per-object steps as insertOrUpdate for each object from the iterator, so an id
     * already in the table reuses its row instead of raising a duplicate error. Objects already in
     * the cache are skipped, so an instance repeated in the iterator is written once, and live
     * proxies of this Realm are only recorded by their key.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, HashMap<RealmModel, Long> cache) {
        Table table = realm.getTable(FilterTile.class);
        long tableNativePtr = table.getNativePtr();
        AlroLinTextKOColumnInfo columnInfo = (AlroLinTextKOColumnInfo) realm.getSchema().getColumnInfo(FilterTile.class);
        long pkColumnKey = columnInfo.idIndex;
        FilterTile object = null;
        while (objects.hasNext()) {
            object = (FilterTile) objects.next();
            // The cache check comes first, so an object written earlier in the same call, or by a
            // caller sharing the map, costs nothing here.
            if (cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                RealmObjectProxy proxy = (RealmObjectProxy) object;
                if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, proxy.realmGet$proxyState().getRow$realm().getObjectKey());
                    continue;
                }
            }
            long objKey = Table.NO_MATCH;
            Integer primaryKeyValue = object.getIndex();
            if (primaryKeyValue != null) {
                objKey = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, object.getIndex());
            }
            if (objKey == Table.NO_MATCH) {
                objKey = OsObject.createRowWithPrimaryKey(table, pkColumnKey, object.getIndex());
            }
            cache.put(object, objKey);
            long versionColKey = columnInfo.versionIndex;
            Table.nativeSetLong(tableNativePtr, versionColKey, objKey, object.getRevision(), false);
            String realmGet$md5 = object.getMd5();
            if (realmGet$md5 != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.md5Index, objKey, realmGet$md5, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.md5Index, objKey, false);
            }
            IntRangeBounds mBRObj = object.getMesh();
            if (mBRObj != null) {
                Long cachemBR = cache.get(mBRObj);
                if (cachemBR == null) {
                    KNRealmMBRRealmProxy.insertOrUpdate(realm, table, columnInfo.mbrIndex, objKey, mBRObj, cache);
                } else {
                    throw new IllegalArgumentException(EmbeddedObjectMessages.append(cachemBR, new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                }
            } else {
                Table.nativeNullifyLink(tableNativePtr, columnInfo.mbrIndex, objKey);
            }

            OsList layersOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.layersIndex);
            RealmList<Marker> layersList = object.getLayers();
            layersOsList.removeAll();
            if (layersList != null) {
                for (Marker layersItem : layersList) {
                    Long cachelayers = cache.get(layersItem);
                    if (cachelayers == null) {
                        MapLayerTextProxy.insertOrUpdate(realm, table, columnInfo.layersIndex, objKey, layersItem, cache);
                    } else {
                        throw new IllegalArgumentException(EmbeddedObjectMessages.append(cachelayers, new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                    }
                }
            }

            OsList filterLayersOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.filterLayersIndex);
            RealmList<Marker> filterLayersList = object.getFilterLayers();
            filterLayersOsList.removeAll();
            if (filterLayersList != null) {
                for (Marker filterLayersItem : filterLayersList) {
                    Long cachefilterLayers = cache.get(filterLayersItem);
                    if (cachefilterLayers == null) {
                        MapLayerTextProxy.insertOrUpdate(realm, table, columnInfo.filterLayersIndex, objKey, filterLayersItem, cache);
                    } else {
                        throw new IllegalArgumentException(EmbeddedObjectMessages.append(cachefilterLayers, new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                    }
                }
            }
        }
    }

    /**
     * Handles new data only: an id already in the table makes throwDuplicatePrimaryKeyException
     * throw before anything is written. Because the row is always new, a null md5, null mbr or
     * null list is simply not written, and the lists are filled without being cleared first.
     */
    public static long insert(Realm realm, FilterTile object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return ProxyCopyUtils.objectKey(proxy);
            }
        }
        Table table = realm.getTable(FilterTile.class);
        long tableNativePtr = table.getNativePtr();
        AlroLinTextKOColumnInfo columnInfo = (AlroLinTextKOColumnInfo) realm.getSchema().getColumnInfo(FilterTile.class);
        long pkColumnKey = columnInfo.idIndex;
        long objKey = Table.NO_MATCH;
        Integer primaryKeyValue = object.getIndex();
        if (primaryKeyValue != null) {
            objKey = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, object.getIndex());
        }
        if (objKey == Table.NO_MATCH) {
            objKey = OsObject.createRowWithPrimaryKey(table, pkColumnKey, object.getIndex());
        } else {
            // This branch is reached only when a row with this id already exists.
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        cache.put(object, objKey);
        long versionColKey = columnInfo.versionIndex;
        Table.nativeSetLong(tableNativePtr, versionColKey, objKey, object.getRevision(), false);
        String realmGet$md5 = object.getMd5();
        if (realmGet$md5 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.md5Index, objKey, realmGet$md5, false);
        }
        IntRangeBounds mBRObj = object.getMesh();
        if (mBRObj != null) {
            Long cachemBR = cache.get(mBRObj);
            if (cachemBR == null) {
                KNRealmMBRRealmProxy.insert(realm, table, columnInfo.mbrIndex, objKey, mBRObj, cache);
            } else {
                throw new IllegalArgumentException(EmbeddedObjectMessages.append(cachemBR, new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
            }
        }

        // Each item is passed to MapLayerTextProxy.insert with this row and the layers column as
        // its parent, and the cache check before it rejects an item that another parent already
        // holds.
        RealmList<Marker> layersList = object.getLayers();
        if (layersList != null) {
            OsList layersOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.layersIndex);
            for (Marker layersItem : layersList) {
                Long cachelayers = cache.get(layersItem);
                if (cachelayers == null) {
                    MapLayerTextProxy.insert(realm, table, columnInfo.layersIndex, objKey, layersItem, cache);
                } else {
                    throw new IllegalArgumentException(EmbeddedObjectMessages.append(cachelayers, new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                }
            }
        }

        RealmList<Marker> filterLayersList = object.getFilterLayers();
        if (filterLayersList != null) {
            OsList filterLayersOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.filterLayersIndex);
            for (Marker filterLayersItem : filterLayersList) {
                Long cachefilterLayers = cache.get(filterLayersItem);
                if (cachefilterLayers == null) {
                    MapLayerTextProxy.insert(realm, table, columnInfo.filterLayersIndex, objKey, filterLayersItem, cache);
                } else {
                    throw new IllegalArgumentException(EmbeddedObjectMessages.append(cachefilterLayers, new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                }
            }
        }
        return objKey;
    }

    /**
     * Iterator form of the single-object insert. Each id must be new, so two different objects
     * with the same id make the second one throw, while the same instance repeated is skipped
     * through the cache. Objects written before a throw stay in the table.
     */
    public static void insertAll(Realm realm, Iterator<? extends RealmModel> objects, HashMap<RealmModel, Long> cache) {
        Table table = realm.getTable(FilterTile.class);
        long tableNativePtr = table.getNativePtr();
        AlroLinTextKOColumnInfo columnInfo = (AlroLinTextKOColumnInfo) realm.getSchema().getColumnInfo(FilterTile.class);
        long pkColumnKey = columnInfo.idIndex;
        while (objects.hasNext()) {
            FilterTile object = (FilterTile) objects.next();
            // Repeated instances are skipped before the duplicate-key check, so repeating the same
            // object is not an error.
            if (cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                RealmObjectProxy proxy = (RealmObjectProxy) object;
                if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, proxy.realmGet$proxyState().getRow$realm().getObjectKey());
                    continue;
                }
            }
            long objKey = Table.NO_MATCH;
            Integer primaryKeyValue = object.getIndex();
            if (primaryKeyValue != null) {
                objKey = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, object.getIndex());
            }
            if (objKey == Table.NO_MATCH) {
                objKey = OsObject.createRowWithPrimaryKey(table, pkColumnKey, object.getIndex());
            } else {
                Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
            }
            cache.put(object, objKey);
            long versionColKey = columnInfo.versionIndex;
            Table.nativeSetLong(tableNativePtr, versionColKey, objKey, object.getRevision(), false);
            String realmGet$md5 = object.getMd5();
            if (realmGet$md5 != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.md5Index, objKey, realmGet$md5, false);
            }
            IntRangeBounds mBRObj = object.getMesh();
            if (mBRObj != null) {
                Long cachemBR = cache.get(mBRObj);
                if (cachemBR == null) {
                    KNRealmMBRRealmProxy.insert(realm, table, columnInfo.mbrIndex, objKey, mBRObj, cache);
                } else {
                    throw new IllegalArgumentException(EmbeddedObjectMessages.append(cachemBR, new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                }
            }

            RealmList<Marker> layersList = object.getLayers();
            if (layersList != null) {
                OsList layersOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.layersIndex);
                for (Marker layersItem : layersList) {
                    Long cachelayers = cache.get(layersItem);
                    if (cachelayers == null) {
                        MapLayerTextProxy.insert(realm, table, columnInfo.layersIndex, objKey, layersItem, cache);
                    } else {
                        throw new IllegalArgumentException(EmbeddedObjectMessages.append(cachelayers, new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                    }
                }
            }

            RealmList<Marker> filterLayersList = object.getFilterLayers();
            if (filterLayersList != null) {
                OsList filterLayersOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.filterLayersIndex);
                for (Marker filterLayersItem : filterLayersList) {
                    Long cachefilterLayers = cache.get(filterLayersItem);
                    if (cachefilterLayers == null) {
                        MapLayerTextProxy.insert(realm, table, columnInfo.filterLayersIndex, objKey, filterLayersItem, cache);
                    } else {
                        throw new IllegalArgumentException(EmbeddedObjectMessages.append(cachefilterLayers, new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                    }
                }
            }
        }
    }

    /**
     * With update true and a non-null id found in the table, the method wraps that existing row.
     * Otherwise it creates a new object with the JSON id, and it throws if the id key is absent.
     * After that, only keys present in the JSON are applied, so absent keys keep their stored or
     * default values.
     */
    public static KNRealmAlroLinTextKORealmProxy createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // The capacity of 3 matches the three link fields that can be excluded below.
        final List<String> excludeFields = new ArrayList<String>(3);
        KNRealmAlroLinTextKORealmProxy obj = null;
        if (update) {
            Table table = realm.getTable(FilterTile.class);
            AlroLinTextKOColumnInfo columnInfo = (AlroLinTextKOColumnInfo) realm.getSchema().getColumnInfo(FilterTile.class);
            long pkColumnKey = columnInfo.idIndex;
            long rowIndex = Table.NO_MATCH;
            if (!json.isNull("id")) {
                // A JSON null id skips the lookup, so the object is treated as new even when
                // update is true.
                rowIndex = table.findFirstLong(pkColumnKey, json.getLong("id"));
            }
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // The context is set only for the constructor call and cleared in finally, so
                    // a failure during construction does not leave this row in the thread's
                    // context.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(FilterTile.class), false, Collections.<String> emptyList());
                    obj = new KNRealmAlroLinTextKORealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        // Link fields present in the JSON are excluded from default values while the object is
        // created, since the code below fills them from the JSON.
        if (obj == null) {
            if (json.has("mbr")) {
                excludeFields.add("mbr");
            }
            if (json.has("layers")) {
                excludeFields.add("layers");
            }
            if (json.has("filterLayers")) {
                excludeFields.add("filterLayers");
            }
            if (json.has("id")) {
                if (json.isNull("id")) {
                    obj = (KNRealmAlroLinTextKORealmProxy) realm.createObjectInternal(FilterTile.class, null, true, excludeFields);
                } else {
                    obj = (KNRealmAlroLinTextKORealmProxy) realm.createObjectInternal(FilterTile.class, json.getInt("id"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
            }
        }
        if (json.has("version")) {
            if (json.isNull("version")) {
                // An explicit null version is rejected, while an absent version leaves the stored
                // or default value.
                throw new IllegalArgumentException("Trying to set non-nullable field 'version' to null.");
            } else {
                obj.setRevision((int) json.getInt("version"));
            }
        }
        if (json.has("md5")) {
            if (json.isNull("md5")) {
                obj.setMd5(null);
            } else {
                obj.setMd5((String) json.getString("md5"));
            }
        }
        if (json.has("mbr")) {
            if (json.isNull("mbr")) {
                obj.setMesh(null);
            } else {
                // mbr is parsed straight into an embedded child owned by obj, in place of a
                // separate object that would then be linked.
                KNRealmMBRRealmProxy.createOrUpdateEmbeddedUsingJsonObject(realm, obj, "mbr", (JSONObject) json.getJSONObject("mbr"), update);
            }
        }
        if (json.has("layers")) {
            if (json.isNull("layers")) {
                obj.setLayers(null);
            } else {
                // A present, non-null array replaces the list: it is cleared, then one embedded
                // child is added for each element in order, so an empty array leaves the list
                // empty.
                obj.getLayers().clear();
                JSONArray array = json.getJSONArray("layers");
                for (int i = 0; i < array.length(); i++) {
                    MapLayerTextProxy.createOrUpdateEmbeddedUsingJsonObject(realm, obj, "layers", (JSONObject) array.getJSONObject(i), update);
                }
            }
        }
        if (json.has("filterLayers")) {
            if (json.isNull("filterLayers")) {
                obj.setFilterLayers(null);
            } else {
                // Same replace-in-order rule as layers, for filterLayers.
                obj.getFilterLayers().clear();
                JSONArray array = json.getJSONArray("filterLayers");
                for (int i = 0; i < array.length(); i++) {
                    MapLayerTextProxy.createOrUpdateEmbeddedUsingJsonObject(realm, obj, "filterLayers", (JSONObject) array.getJSONObject(i), update);
                }
            }
        }
        return obj;
    }

    /**
     * Reads one JSON object into an unmanaged FilterTile and then stores it with
     * copyToRealmOrUpdate, so an existing row with the same id is updated. Unknown keys are
     * skipped, a null id or version throws, and a null md5, mbr or list sets that field to null.
     * The id may appear anywhere in the object, because its presence is checked only after
     * endObject.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @SuppressWarnings("cast")
    public static FilterTile createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        FilterTile obj = new FilterTile();
        boolean hasfilterIndex = false;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("id")) {
                // Unlike the JSONObject path, a null id here throws at once.
                if (reader.peek() == JsonToken.NULL) {
                    throw JsonErrors.error(reader, "Trying to set non-nullable field 'id' to null.");
                } else {
                    obj.index = reader.nextInt();
                    hasfilterIndex = true;
                }
            }
            else if (name.equals("version")) {
                if (reader.peek() == JsonToken.NULL) {
                    throw JsonErrors.error(reader, "Trying to set non-nullable field 'version' to null.");
                } else {
                    obj.revision = reader.nextInt();
                }
            }
            else if (name.equals("md5")) {
                if (reader.peek() == JsonToken.NULL) {
                    // skipValue consumes the null token so the reader can move on to the next
                    // name.
                    reader.skipValue();
                    obj.md5 = null;
                } else {
                    obj.md5 = reader.nextString();
                }
            }
            else if (name.equals("mbr")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.mesh = null;
                } else {
                    obj.mesh = KNRealmMBRRealmProxy.createUsingJsonStream(reader);
                }
            }
            else if (name.equals("layers")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.layers = null;
                } else {
                    obj.layers = new RealmList<Marker>();
                    reader.beginArray();
                    // Each array element is read into an unmanaged Marker, and the whole list is
                    // stored later by copyToRealmOrUpdate.
                    while (reader.hasNext()) {
                        Marker item = MapLayerTextProxy.createUsingJsonStream(reader);
                        obj.layers.add(item);
                    }
                    reader.endArray();
                }
            }
            else if (name.equals("filterLayers")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.filterLayers = null;
                } else {
                    obj.filterLayers = new RealmList<Marker>();
                    reader.beginArray();
                    while (reader.hasNext()) {
                        Marker item = MapLayerTextProxy.createUsingJsonStream(reader);
                        obj.filterLayers.add(item);
                    }
                    reader.endArray();
                }
            }
            else {
                // Skipping unknown values, nested objects included, keeps the reader aligned on
                // the next name.
                reader.skipValue();
            }
        }
        reader.endObject();
        // A missing id is detected only here, after the whole object has been read, and no Realm
        // write has happened yet at that point.
        if (!hasfilterIndex) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
        }
        return realm.copyToRealmOrUpdate(obj);
    }

    /**
     * Returns a managed FilterTile for object. A live proxy of this Realm is returned as it is,
     * and one belonging to a Realm on another thread throws. A source that is already cached
     * returns its earlier copy. With update true and an existing id, the existing row is
     * overwritten through OsObjectBuilder; otherwise a new row is created and its links are filled
     * afterwards.
     */
    public static FilterTile copyOrUpdate(Realm realm, AlroLinTextKOColumnInfo columnInfo, FilterTile object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                // The thread check runs before the path check, so an object from another thread
                // throws even when both Realms use the same file.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (FilterTile) cachedRealmObject;
        }

        FilterTile realmObject = null;
        KNRealmAlroLinTextKORealmProxy proxyObject = null;
        boolean canUpdate = update;
        // canUpdate falls back to false when the id is not found, so update mode with a new id
        // creates a row instead of failing.
        if (canUpdate) {
            Table table = realm.getTable(FilterTile.class);
            long pkColumnKey = columnInfo.idIndex;
            long rowIndex = table.findFirstLong(pkColumnKey, object.getIndex());
            if (rowIndex == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    proxyObject = new KNRealmAlroLinTextKORealmProxy();
                    // The source is cached before its children are copied, so a child that points
                    // back to it resolves to this proxy.
                    cache.put(object, proxyObject);
                } finally {
                    objectContext.clear();
                }
                realmObject = proxyObject;
            }
        }

        if (canUpdate) {
            Table table = realm.getTable(FilterTile.class);
            OsObjectBuilder builder = new OsObjectBuilder(table, flags);

            // Add all non-"object reference" fields
            builder.addInteger(columnInfo.idIndex, Integer.valueOf(object.getIndex()));
            builder.addInteger(columnInfo.versionIndex, Integer.valueOf(object.getRevision()));
            builder.addString(columnInfo.md5Index, object.getMd5());

            // Add "object reference" fields
            IntRangeBounds meshObj = object.getMesh();
            if (meshObj == null) {
                builder.addNull(columnInfo.mbrIndex);
            } else {
                // A cached embedded source means another parent already copied it, so copying it
                // again would give it two parents.
                if (cache.get(meshObj) != null) {
                    throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cachembr.toString()");
                }
                // A new embedded row is created under the existing parent row, wrapped as a proxy,
                // cached, and then filled from the source with the shared cache and flags.
                long embeddedRowIndex = proxyObject.proxyState.getRow$realm().createEmbeddedObject(columnInfo.mbrIndex, RealmFieldType.OBJECT);
                KNRealmMBRRealmProxy cachemesh = KNRealmMBRRealmProxy.newProxyInstance(realm, realm.getTable(IntRangeBounds.class).getUncheckedRow(embeddedRowIndex));
                cache.put(meshObj, cachemesh);
                KNRealmMBRRealmProxy.update(realm, meshObj, cachemesh, cache, flags);
            }

            RealmList<Marker> layersList = object.getLayers();
            if (layersList != null) {
                RealmList<Marker> layersRealmList = new RealmList<Marker>();
                OsList layersOsList = proxyObject.getLayers().getOsList();
                // The existing items are deleted first, so the list ends up holding exactly the
                // source items in source order; for example, 4 stored and 2 given leaves 2.
                layersOsList.deleteAll();
                for (int i = 0; i < layersList.size(); i++) {
                    Marker layersItem = layersList.get(i);
                    if (cache.get(layersItem) != null) {
                        throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cachelayers.toString()");
                    }
                    long embeddedRowIndex = layersOsList.createAndAddEmbeddedObject();
                    MapLayerTextProxy cachelayers = MapLayerTextProxy.newProxyInstance(realm, realm.getTable(Marker.class).getUncheckedRow(embeddedRowIndex));
                    cache.put(layersItem, cachelayers);
                    layersRealmList.add(cachelayers);
                    // Each item's fields are copied with a fresh cache and no import flags, so the
                    // checks for that item's own nested children start empty.
                    MapLayerTextProxy.update(realm, layersItem, cachelayers, new HashMap<RealmModel, RealmObjectProxy>(), Collections.<ImportFlag>emptySet());
                }
            } else {
                // When the source list is null, ObjectListDefaults gives the builder an empty list
                // for this column.
                ObjectListDefaults.addEmptyList(builder, columnInfo.layersIndex);
            }

            RealmList<Marker> filterLayersList = object.getFilterLayers();
            if (filterLayersList != null) {
                RealmList<Marker> filterLayersRealmList = new RealmList<Marker>();
                OsList filterLayersOsList = proxyObject.getFilterLayers().getOsList();
                filterLayersOsList.deleteAll();
                for (int i = 0; i < filterLayersList.size(); i++) {
                    Marker filterLayersItem = filterLayersList.get(i);
                    if (cache.get(filterLayersItem) != null) {
                        throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cachefilterLayers.toString()");
                    }
                    long embeddedRowIndex = filterLayersOsList.createAndAddEmbeddedObject();
                    MapLayerTextProxy cachefilterLayers = MapLayerTextProxy.newProxyInstance(realm, realm.getTable(Marker.class).getUncheckedRow(embeddedRowIndex));
                    cache.put(filterLayersItem, cachefilterLayers);
                    filterLayersRealmList.add(cachefilterLayers);
                    MapLayerTextProxy.update(realm, filterLayersItem, cachefilterLayers, new HashMap<RealmModel, RealmObjectProxy>(), Collections.<ImportFlag>emptySet());
                }
            } else {
                ObjectListDefaults.addEmptyList(builder, columnInfo.filterLayersIndex);
            }

            // The scalar columns collected in the builder are written onto the existing row in one
            // step; the embedded children were already written directly above.
            builder.updateExistingTopLevelObject();
        } else {
            RealmObjectProxy existingObject = cache.get(object);
            if (existingObject != null) {
                realmObject = (FilterTile) existingObject;
            } else {
                Table table = realm.getTable(FilterTile.class);
                OsObjectBuilder builder = new OsObjectBuilder(table, flags);

                // Add all non-"object reference" fields
                builder.addInteger(columnInfo.idIndex, Integer.valueOf(object.getIndex()));
                builder.addInteger(columnInfo.versionIndex, Integer.valueOf(object.getRevision()));
                builder.addString(columnInfo.md5Index, object.getMd5());

                // The row is created with its scalar columns only; links need a proxy on the new
                // row, so they are set after it exists.
                UncheckedRow row = builder.createNewObject();

                // The context is set just for the constructor so that its injection step picks up
                // this new row, and it is cleared right after.
                final BaseRealm.RealmObjectContext rowContext = BaseRealm.objectContext.get();
                rowContext.set(realm, row, realm.getSchema().getColumnInfo(FilterTile.class), false, Collections.<String>emptyList());
                proxyObject = new KNRealmAlroLinTextKORealmProxy();
                realmObject = proxyObject;
                rowContext.clear();

                cache.put(object, proxyObject);

                IntRangeBounds meshObj = object.getMesh();
                if (meshObj == null) {
                    // Construction has finished by now, so setMesh(null) clears the link on the
                    // row directly.
                    proxyObject.setMesh(null);
                } else {
                    if (cache.get(meshObj) != null) {
                        throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cachembr.toString()");
                    }
                    long embeddedRowIndex = proxyObject.proxyState.getRow$realm().createEmbeddedObject(columnInfo.mbrIndex, RealmFieldType.OBJECT);
                    KNRealmMBRRealmProxy cachemesh = KNRealmMBRRealmProxy.newProxyInstance(realm, realm.getTable(IntRangeBounds.class).getUncheckedRow(embeddedRowIndex));
                    cache.put(meshObj, cachemesh);
                    KNRealmMBRRealmProxy.update(realm, meshObj, cachemesh, cache, flags);
                }

                RealmList<Marker> layersList = object.getLayers();
                if (layersList != null) {
                    RealmList<Marker> layersManagedCopy = proxyObject.getLayers();
                    // The new row's list is cleared first, so it holds exactly the source items in
                    // source order.
                    layersManagedCopy.clear();
                    for (int i = 0; i < layersList.size(); i++) {
                        Marker layersItem = layersList.get(i);
                        if (cache.get(layersItem) != null) {
                            throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cachelayers.toString()");
                        }
                        // Each item becomes a new embedded row appended to the list, is cached
                        // against its source, and is then filled by MapLayerTextProxy.update.
                        long embeddedRowIndex = layersManagedCopy.getOsList().createAndAddEmbeddedObject();
                        MapLayerTextProxy cachelayers = MapLayerTextProxy.newProxyInstance(realm, realm.getTable(Marker.class).getUncheckedRow(embeddedRowIndex));
                        cache.put(layersItem, cachelayers);
                        MapLayerTextProxy.update(realm, layersItem, cachelayers, new HashMap<RealmModel, RealmObjectProxy>(), Collections.<ImportFlag>emptySet());
                    }
                }

                RealmList<Marker> filterLayersList = object.getFilterLayers();
                if (filterLayersList != null) {
                    RealmList<Marker> filterLayersManagedCopy = proxyObject.getFilterLayers();
                    filterLayersManagedCopy.clear();
                    for (int i = 0; i < filterLayersList.size(); i++) {
                        Marker filterLayersItem = filterLayersList.get(i);
                        if (cache.get(filterLayersItem) != null) {
                            throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cachefilterLayers.toString()");
                        }
                        long embeddedRowIndex = filterLayersManagedCopy.getOsList().createAndAddEmbeddedObject();
                        MapLayerTextProxy cachefilterLayers = MapLayerTextProxy.newProxyInstance(realm, realm.getTable(Marker.class).getUncheckedRow(embeddedRowIndex));
                        cache.put(filterLayersItem, cachefilterLayers);
                        MapLayerTextProxy.update(realm, filterLayersItem, cachefilterLayers, new HashMap<RealmModel, RealmObjectProxy>(), Collections.<ImportFlag>emptySet());
                    }
                }
            }
        }
        return realmObject;
    }

    /**
     * Column keys of KNRealmAlroLinTextKO, resolved against the open schema. The names here must
     * match those declared in expectedObjectSchemaInfo.
     */
    public static final class AlroLinTextKOColumnInfo extends ColumnInfo {
        /**
         * Keys of the six columns found by name in the open schema; the accessors and the static
         * writers pass these to the native row and table calls.
         */
        public long idIndex;
        public long versionIndex;
        public long md5Index;
        public long mbrIndex;
        public long layersIndex;
        public long filterLayersIndex;

        /**
         * super(6) sizes the base for six columns. Each addColumnDetails call registers a column
         * under the same name twice and returns its key, and it expects the table to be present in
         * schemaInfo under the name used below.
         */
        public AlroLinTextKOColumnInfo(OsSchemaInfo schemaInfo) {
            super(6);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("KNRealmAlroLinTextKO");
            idIndex = addColumnDetails("id", "id", objectSchemaInfo);
            versionIndex = addColumnDetails("version", "version", objectSchemaInfo);
            md5Index = addColumnDetails("md5", "md5", objectSchemaInfo);
            mbrIndex = addColumnDetails("mbr", "mbr", objectSchemaInfo);
            layersIndex = addColumnDetails("layers", "layers", objectSchemaInfo);
            filterLayersIndex = addColumnDetails("filterLayers", "filterLayers", objectSchemaInfo);
        }

        /**
         * Clones this column info through the copy constructor, with the requested mutability.
         */
        public final ColumnInfo copy(boolean mutable) {
            return new AlroLinTextKOColumnInfo(this, mutable);
        }

        /**
         * Copies all six keys from src into dst; both must be AlroLinTextKOColumnInfo instances,
         * or the casts throw ClassCastException.
         */
        @Override
        public final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            AlroLinTextKOColumnInfo src = (AlroLinTextKOColumnInfo) rawSrc;
            AlroLinTextKOColumnInfo dst = (AlroLinTextKOColumnInfo) rawDst;
            dst.idIndex = src.idIndex;
            dst.versionIndex = src.versionIndex;
            dst.md5Index = src.md5Index;
            dst.mbrIndex = src.mbrIndex;
            dst.layersIndex = src.layersIndex;
            dst.filterLayersIndex = src.filterLayersIndex;
        }

        /**
         * The base constructor copies the shared data first, and then copy(src, this) adds the six
         * keys, so src must be of this class too.
         */
        public AlroLinTextKOColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }
    }
}
