/*
 * Maps the embedded Marker model (an integer layer id, a list of Attributes elements called texts,
 * and a filtering flag) onto one row of a Realm table. Instance getters and setters reach the row
 * through proxyState and columnInfo, which realm$injectObjectContext fills from the thread's
 * object context that newProxyFromRow sets just before constructing a proxy. The static helpers
 * copy unmanaged Markers into a Realm, build them from JSON, or copy managed ones back out, and
 * they hand each texts element to the matching j4_2 helper. A map passed through those calls
 * records each source object already copied, so one embedded element can never gain two parents.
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
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import app.map.model2.Attributes;
import app.model2.Marker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.EmbeddedObjectMessages;
import util.JsonErrors;
import util.ListAppender;
import util.ListElementUpdater;
import util.ObjectBuilderLists;
import util.ObjectCacheUtils;
import util.ProxyIdentity;

/**
 * Managed proxy for the embedded {@link Marker} model.
 */
public final class q5_2 extends Marker
        implements RealmObjectProxy {

    /**
     * Dereferences proxyState, so it must already have been filled (normally by
     * realm$injectObjectContext); until setConstructionFinished runs, the setters take their
     * under-construction path.
     */
    @SuppressWarnings("all")
    public q5_2() {
        proxyState.setConstructionFinished();
    }

    /**
     * Injects only once: when proxyState is already set the call returns, so later calls keep the
     * first row and Realm. Otherwise it copies the Realm, row, default-value flag and excluded
     * field names from the thread-local context that newProxyFromRow sets.
     */
    @Override
    public void realm$injectObjectContext() {
        if (proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        columnInfo = (MapLayerTextColumnInfo) context.getColumnInfo();
        proxyState = new ProxyState<>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Column keys for this Realm's schema, used by every accessor to address the row's cells.
     */
    public MapLayerTextColumnInfo columnInfo;
    public ProxyState<Marker> proxyState;
    /**
     * Cache filled lazily by getTexts, so repeated calls return the same RealmList wrapper.
     */
    public RealmList<Attributes> textsRealmList;


    /**
     * checkIfValid throws once the Realm is closed or invalid; the INTEGER column is read as a
     * long and narrowed to int.
     */
    @Override
    @SuppressWarnings("cast")
    public int getLayerId() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.layerIdIndex);
    }

    /**
     * While under construction the value is written only if default values are accepted, through
     * the table with the default flag set to true; after construction the Realm is checked and the
     * row is written directly.
     */
    @Override
    @SuppressWarnings("cast")
    public void setLayerId(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = this.proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.layerIdIndex, row.getObjectKey(), (long) value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        this.proxyState.getRow$realm().setLong(columnInfo.layerIdIndex, (long) value);
    }


    /**
     * The first call wraps the row's native list in a RealmList of Attributes and caches it, so
     * every later call returns that same instance.
     */
    @Override
    public RealmList<Attributes> getTexts() {
        proxyState.getRealm$realm().checkIfValid();
        if (textsRealmList != null) {
            return textsRealmList;
        }
        else {
            final Class<Attributes> clazz = Attributes.class;
            final Row row = proxyState.getRow$realm();
            final OsList modelList = row.getModelList(columnInfo.textsIndex);
            return textsRealmList = new RealmList<>(clazz, modelList, proxyState.getRealm$realm());
        }
    }

    /**
     * While under construction the call does nothing if default values are refused or texts is
     * excluded. An unmanaged list is replaced by a new list in which each unmanaged element is
     * copied with copyToRealm, while managed or null elements are kept as they are.
     */
    @Override
    public void setTexts(RealmList<Attributes> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("texts")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<Attributes> copy = new RealmList<>();
                for (final Attributes obj : value) {
                    if (obj != null && !RealmObject.isManaged(obj)) {
                        copy.add(realm.copyToRealm(obj));
                        continue;
                    }
                    copy.add(obj);
                }
                value = copy;
            }
        }
        proxyState.getRealm$realm().checkIfValid();
        final Row row = proxyState.getRow$realm();
        final OsList modelList = row.getModelList(columnInfo.textsIndex);
        // For an equal size the elements are overwritten by index; otherwise the native list is
        // emptied and refilled. For example, 3 values replacing 3 gives three in-place sets, while
        // 2 replacing 3 gives removeAll and then two appends. A null value only empties the list.
        if (value != null && value.size() == modelList.size()) {
            // Same size: elements are overwritten in place
            final int size = value.size();
            Attributes item;
            // The loop step writes element i into slot i and returns the next index, so
            // checkValidObject on the element always runs before it is written.
            for (int i = 0; i < size; i = ListElementUpdater.setAndAdvance((RealmObjectProxy) item, modelList, i, i, 1)) {
                item = value.get(i);
                proxyState.checkValidObject(item);
            }
        }
        else {
            modelList.removeAll();
            if (value == null) {
                return;
            }
            final int size2 = value.size();
            Attributes item;
            // Same pattern as above, but each checked element is appended at the end instead of
            // set by index.
            for (int j = 0; j < size2; j = ListAppender.addAndAdvance((RealmObjectProxy) item, modelList, j, 1)) {
                item = value.get(j);
                proxyState.checkValidObject(item);
            }
        }
    }


    /**
     * Reads the required BOOLEAN column after the validity check.
     */
    @Override
    @SuppressWarnings("cast")
    public boolean getIsFiltering() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.isFilteringIndex);
    }

    /**
     * Follows the same construction and default-value rules as setLayerId, applied to the boolean
     * column.
     */
    @Override
    @SuppressWarnings("cast")
    public void setIsFiltering(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = this.proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.isFilteringIndex, row.getObjectKey(), (boolean) value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        this.proxyState.getRow$realm().setBoolean(columnInfo.isFilteringIndex, (boolean) value);
    }

    /**
     * A deleted or invalidated object prints "Invalid object" instead of touching its row. The
     * texts list is shown only by its size, so a row with layerId 7, two texts and no filtering
     * ends in "proxy[{layerId:7},{texts:RealmList<...>[2]},{isFiltering:false}]".
     */
    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        final StringBuilder sb = new StringBuilder("KNRealmMapLayerText = proxy[");
        sb.append("{layerId:");
        sb.append(getLayerId());
        sb.append("}");
        sb.append(",");
        sb.append("{texts:");
        sb.append("RealmList<KNRealmMapLayerObjectText>[");
        sb.append(getTexts().size());
        sb.append("]");
        sb.append("}");
        sb.append(",");
        sb.append("{isFiltering:");
        sb.append(getIsFiltering());
        sb.append("}");
        sb.append("]");
        return sb.toString();
    }

    /**
     * Built once at class load and describes the columns this proxy expects the table to have.
     */
    public static final OsObjectSchemaInfo expectedObjectSchemaInfo;

    static {
        // The builder gets the embedded flag true, 3 persisted properties and 0 computed ones.
        // layerId and isFiltering are declared required (not nullable), and texts is a LIST of
        // links to the element class.
        final OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "KNRealmMapLayerText", true, 3, 0);
        builder.addPersistedProperty("", "layerId", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedLinkProperty("", "texts", RealmFieldType.LIST, "KNRealmMapLayerObjectText");
        builder.addPersistedProperty("", "isFiltering", RealmFieldType.BOOLEAN, false, false, true);
        expectedObjectSchemaInfo = builder.build();
    }

    /**
     * Holds the three column keys that the accessors use; super(3) sizes the base for three
     * columns.
     */
    public static final class MapLayerTextColumnInfo extends ColumnInfo
    {
        public long layerIdIndex;
        public long isFilteringIndex;
        public long textsIndex;

        /**
         * Resolves each key by property name from the schema, so the keys follow the table layout
         * rather than the declaration order.
         */
        public MapLayerTextColumnInfo(final OsSchemaInfo osSchemaInfo) {
            super(3);
            final OsObjectSchemaInfo objectSchemaInfo = osSchemaInfo.getObjectSchemaInfo("KNRealmMapLayerText");
            layerIdIndex = addColumnDetails("layerId", "layerId", objectSchemaInfo);
            textsIndex = addColumnDetails("texts", "texts", objectSchemaInfo);
            isFilteringIndex = addColumnDetails("isFiltering", "isFiltering", objectSchemaInfo);
        }

        /**
         * Copy constructor: the base takes the mutability flag, then copy transfers the three
         * keys.
         */
        public MapLayerTextColumnInfo(final ColumnInfo columnInfo, final boolean mutable) {
            super(columnInfo, mutable);
            copy(columnInfo, this);
        }

        @Override
        public final ColumnInfo copy(final boolean mutable) {
            return new MapLayerTextColumnInfo(this, mutable);
        }

        /**
         * Both arguments must really be MapLayerTextColumnInfo, otherwise the casts throw
         * ClassCastException.
         */
        @Override
        public final void copy(final ColumnInfo columnInfo, final ColumnInfo columnInfo2) {
            final MapLayerTextColumnInfo mapLayerTextColumnInfo = (MapLayerTextColumnInfo)columnInfo;
            final MapLayerTextColumnInfo mapLayerTextColumnInfo2 = (MapLayerTextColumnInfo)columnInfo2;
            mapLayerTextColumnInfo2.layerIdIndex = mapLayerTextColumnInfo.layerIdIndex;
            mapLayerTextColumnInfo2.textsIndex = mapLayerTextColumnInfo.textsIndex;
            mapLayerTextColumnInfo2.isFilteringIndex = mapLayerTextColumnInfo.isFilteringIndex;
        }
    }

    /**
     * Two proxies are equal only if they share the Realm path (both null counts as a match), the
     * frozen state, the Realm version, the table name and the object key. A frozen proxy and a
     * live proxy of the same row are therefore unequal.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (q5_2.class != o.getClass()) {
            return false;
        }
        final q5_2 otherProxy = (q5_2)o;
        final BaseRealm realm$realm = proxyState.getRealm$realm();
        final BaseRealm realm$realm2 = otherProxy.proxyState.getRealm$realm();
        final String path = realm$realm.getPath();
        final String path2 = realm$realm2.getPath();
        if (path != null) {
            if (!path.equals(path2)) {
                return false;
            }
        }
        else if (path2 != null) {
            return false;
        }
        if (realm$realm.isFrozen() != realm$realm2.isFrozen()) {
            return false;
        }
        if (!realm$realm.sharedRealm.getVersionID().equals(realm$realm2.sharedRealm.getVersionID())) {
            return false;
        }
        final String tableName = ProxyIdentity.tableName(proxyState);
        final String otherTableName = ProxyIdentity.tableName(otherProxy.proxyState);
        if (tableName != null) {
            if (!tableName.equals(otherTableName)) {
                return false;
            }
        }
        else if (otherTableName != null) {
            return false;
        }
        return proxyState.getRow$realm().getObjectKey() == otherProxy.proxyState.getRow$realm().getObjectKey();
    }

    /**
     * Mixes only the path, table name and object key, so objects that equals treats as equal
     * always hash alike. The result is ((17·31 + h(path))·31 + h(table))·31 + (int)(key ^
     * key>>>32); for example a key of 5 folds to 5.
     */
    @Override
    public int hashCode() {
        final String path = proxyState.getRealm$realm().getPath();
        final String tableName = ProxyIdentity.tableName(proxyState);
        final long objectKey = proxyState.getRow$realm().getObjectKey();
        int hashCode = 0;
        int hashCode2;
        if (path != null) {
            hashCode2 = path.hashCode();
        }
        else {
            hashCode2 = 0;
        }
        int hashCode3 = (hashCode2 + 527) * 31;
        if (tableName != null) {
            hashCode = tableName.hashCode();
        }
        return (hashCode3 + hashCode) * 31 + (int)(objectKey ^ objectKey >>> 32);
    }

    /**
     * Always creates a new embedded object under parent's parentProperty and then sets only the
     * keys present in the JSON, so absent keys keep their defaults. A null value for either
     * required field throws IllegalArgumentException.
     */
    public static void createOrUpdateEmbeddedUsingJsonObject(final Realm realm, final RealmObjectProxy parent, final String parentProperty, final JSONObject jsonObject, final boolean update) throws JSONException {
        final ArrayList<String> excludeFields = new ArrayList<>(1);
        if (jsonObject.has("texts")) {
            excludeFields.add("texts");
        }
        final Marker obj = realm.createEmbeddedObject(Marker.class, parent, parentProperty);
        if (jsonObject.has("layerId")) {
            if (jsonObject.isNull("layerId")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'layerId' to null.");
            }
            obj.setLayerId(jsonObject.getInt("layerId"));
        }
        // A JSON null empties the managed list through setTexts. An array first clears the list,
        // then passes each element object to j4_2 with obj as its parent.
        if (jsonObject.has("texts")) {
            if (jsonObject.isNull("texts")) {
                obj.setTexts(null);
            }
            else {
                obj.getTexts().clear();
                final JSONArray jsonArray = jsonObject.getJSONArray("texts");
                for (int i = 0; i < jsonArray.length(); ++i) {
                    j4_2.createOrUpdateEmbeddedUsingJsonObject(realm, obj, jsonArray.getJSONObject(i), update);
                }
            }
        }
        if (jsonObject.has("isFiltering")) {
            if (jsonObject.isNull("isFiltering")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isFiltering' to null.");
            }
            obj.setIsFiltering(jsonObject.getBoolean("isFiltering"));
        }
    }

    /**
     * A live source already managed by a Realm at the same path is not inserted again;
     * ObjectCacheUtils.handleAlreadyManaged deals with it instead. Otherwise a new embedded row is
     * created under the parent's column and the new object key is recorded in map for this source.
     */
    public static void insertEmbedded(final Realm realm, final Table table, final long parentColumnKey, final long parentObjectKey, final Marker obj, final Map map) {
        if (obj instanceof RealmObjectProxy && !RealmObject.isFrozen(obj)) {
            final RealmObjectProxy realmObjectProxy = (RealmObjectProxy)obj;
            if (realmObjectProxy.realmGet$proxyState().getRealm$realm() != null && realmObjectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                ObjectCacheUtils.handleAlreadyManaged(realmObjectProxy);
                return;
            }
        }
        // The fields are written with native setters by object key, avoiding proxy construction
        // for each row.
        final Table markerTable = realm.getTable(Marker.class);
        final long nativePtr = markerTable.getNativePtr();
        final MapLayerTextColumnInfo mapLayerTextColumnInfo = (MapLayerTextColumnInfo)realm.getSchema().getColumnInfo(Marker.class);
        final long nativeAddEmbeddedObject = OsObject.createEmbeddedObject(table, parentObjectKey, parentColumnKey);
        map.put(obj, nativeAddEmbeddedObject);
        Table.nativeSetLong(nativePtr, mapLayerTextColumnInfo.layerIdIndex, nativeAddEmbeddedObject, obj.getLayerId(), false);
        final OsList list = new OsList(markerTable.getUncheckedRow(nativeAddEmbeddedObject), mapLayerTextColumnInfo.textsIndex);
        final RealmList<Attributes> texts = obj.getTexts();
        // Empties the new row's list before each element is inserted into it.
        list.removeAll();
        if (texts != null) {
            for (final Attributes item : texts) {
                // A source element that already has a key in map was already inserted under
                // another parent, so inserting it again throws.
                final Long cachedKey = (Long) map.get(item);
                if (cachedKey != null) {
                    throw new IllegalArgumentException(EmbeddedObjectMessages.withKey(cachedKey,
                            new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                }
                j4_2.insertEmbedded(realm, markerTable, mapLayerTextColumnInfo.textsIndex, nativeAddEmbeddedObject, item, map);
            }
        }
        Table.nativeSetBoolean(nativePtr, mapLayerTextColumnInfo.isFilteringIndex, nativeAddEmbeddedObject, obj.getIsFiltering(), false);
    }

    /**
     * Reads exactly one JSON object, so the reader must be positioned at its start, and it returns
     * an unmanaged Marker. Unknown names are skipped, a null texts leaves the list null, and a
     * null for either required field throws the error built by JsonErrors.
     */
    @TargetApi(11)
    public static Marker createUsingJsonStream(final JsonReader jsonReader) throws IOException {
        final Marker marker = new Marker();
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            final String nextName = jsonReader.nextName();
            if (nextName.equals("layerId")) {
                if (jsonReader.peek() == JsonToken.NULL) {
                    throw JsonErrors.create(jsonReader, "Trying to set non-nullable field 'layerId' to null.");
                }
                marker.layerId = jsonReader.nextInt();
            }
            else if (nextName.equals("texts")) {
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                    marker.texts = null;
                }
                else {
                    marker.texts = new RealmList<>();
                    jsonReader.beginArray();
                    while (jsonReader.hasNext()) {
                        final Attributes item = j4_2.createUsingJsonStream(jsonReader);
                        marker.texts.add(item);
                    }
                    jsonReader.endArray();
                }
            }
            else if (nextName.equals("isFiltering")) {
                if (jsonReader.peek() == JsonToken.NULL) {
                    throw JsonErrors.create(jsonReader, "Trying to set non-nullable field 'isFiltering' to null.");
                }
                marker.isFiltering = jsonReader.nextBoolean();
            }
            else {
                jsonReader.skipValue();
            }
        }
        jsonReader.endObject();
        return marker;
    }

    /**
     * Puts the Realm, the row and the column info into the thread-local context (without default
     * values or excluded fields) so the constructor's injection picks them up. The context is then
     * cleared so later constructions do not reuse this row.
     */
    public static q5_2 newProxyFromRow(final BaseRealm baseRealm, final UncheckedRow row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(baseRealm, row, baseRealm.getSchema().getColumnInfo(Marker.class), false, Collections.emptyList());
        final q5_2 proxy = new q5_2();
        objectContext.clear();
        return proxy;
    }

    /**
     * Throws if the source belongs to a Realm on another thread. A live source from a Realm at the
     * same path is returned unchanged, and a source already in map returns its earlier copy.
     * Frozen sources skip these checks and are copied.
     */
    public static Marker copyOrUpdate(final Realm realm, final MapLayerTextColumnInfo mapLayerTextColumnInfo, final Marker obj, final Map map, final Set set) {
        if (obj instanceof RealmObjectProxy && !RealmObject.isFrozen(obj)) {
            final RealmObjectProxy realmObjectProxy = (RealmObjectProxy)obj;
            if (realmObjectProxy.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm realm$realm = realmObjectProxy.realmGet$proxyState().getRealm$realm();
                if (realm$realm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (realm$realm.getPath().equals(realm.getPath())) {
                    return obj;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        final RealmObjectProxy realmObjectProxy2 = (RealmObjectProxy)map.get(obj);
        if (realmObjectProxy2 != null) {
            return (Marker)realmObjectProxy2;
        }
        Marker copy;
        final RealmObjectProxy realmObjectProxy3 = (RealmObjectProxy)map.get(obj);
        if (realmObjectProxy3 != null) {
            copy = (Marker)realmObjectProxy3;
        }
        else {
            // Scalars are written through an OsObjectBuilder with the given import flags. The copy
            // is registered in map before its texts are copied.
            final OsObjectBuilder osObjectBuilder = new OsObjectBuilder(realm.getTable(Marker.class), set);
            osObjectBuilder.addInteger(mapLayerTextColumnInfo.layerIdIndex, Integer.valueOf(obj.getLayerId()));
            osObjectBuilder.addBoolean(mapLayerTextColumnInfo.isFilteringIndex, (Boolean)obj.getIsFiltering());
            final q5_2 proxy = newProxyFromRow(realm, osObjectBuilder.createNewObject());
            copy = proxy;
            map.put(obj, copy);
            final RealmList<Attributes> texts = obj.getTexts();
            if (texts != null) {
                final RealmList<Attributes> texts2 = proxy.getTexts();
                texts2.clear();
                // Each source element gets a new embedded row appended to the copy's list, a proxy
                // over that row and an entry in map, and j4_2.updateEmbeddedObject then fills the
                // proxy. An element already present in map throws instead.
                for (int i = 0; i < texts.size(); ++i) {
                    final Attributes attributes = texts.get(i);
                    if ((Attributes)map.get(attributes) != null) {
                        throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cachetexts.toString()");
                    }
                    final long embeddedObjectKey = texts2.getOsList().createAndAddEmbeddedObject();
                    final j4_2 textProxy = j4_2.newProxyFromRow(realm, realm.getTable(Attributes.class).getUncheckedRow(embeddedObjectKey));
                    map.put(attributes, textProxy);
                    new HashMap();
                    j4_2.updateEmbeddedObject(realm, attributes, textProxy, Collections.EMPTY_SET);
                }
            }
        }
        return copy;
    }

    /**
     * Works like insertEmbedded but omits the already-managed check, so every call creates a new
     * embedded row under the parent.
     */
    public static void insertEmbeddedObject(final Realm realm, final Table table, final long parentColumnKey, final long parentObjectKey, final Marker obj, final Map map) {
        final Table markerTable = realm.getTable(Marker.class);
        final long nativePtr = markerTable.getNativePtr();
        final MapLayerTextColumnInfo mapLayerTextColumnInfo = (MapLayerTextColumnInfo)realm.getSchema().getColumnInfo(Marker.class);
        final long nativeAddEmbeddedObject = OsObject.createEmbeddedObject(table, parentObjectKey, parentColumnKey);
        map.put(obj, nativeAddEmbeddedObject);
        Table.nativeSetLong(nativePtr, mapLayerTextColumnInfo.layerIdIndex, nativeAddEmbeddedObject, obj.getLayerId(), false);
        final RealmList<Attributes> texts = obj.getTexts();
        if (texts != null) {
            new OsList(markerTable.getUncheckedRow(nativeAddEmbeddedObject), mapLayerTextColumnInfo.textsIndex);
            for (final Attributes item : texts) {
                // The same single-parent rule applies: an element already keyed in map throws
                // before j4_2 inserts it.
                final Long cachedKey = (Long) map.get(item);
                if (cachedKey != null) {
                    throw new IllegalArgumentException(EmbeddedObjectMessages.withKey(cachedKey,
                            new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                }
                j4_2.insertEmbeddedObject(realm, markerTable, mapLayerTextColumnInfo.textsIndex, nativeAddEmbeddedObject, item, map);
            }
        }
        Table.nativeSetBoolean(nativePtr, mapLayerTextColumnInfo.isFilteringIndex, nativeAddEmbeddedObject, obj.getIsFiltering(), false);
    }

    /**
     * Returns null when the source is null or minDepth exceeds maxDepth. A cached copy made at the
     * same or a shallower depth is returned as is; one first reached deeper is reused and
     * refilled, and its minDepth is lowered.
     */
    public static Marker createDetachedCopy(final Marker marker, final int minDepth, final int maxDepth, final Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> map) {
        if (minDepth <= maxDepth && marker != null) {
            final RealmObjectProxy.CacheData cacheData = map.get(marker);
            Marker marker2;
            if (cacheData == null) {
                marker2 = new Marker();
                map.put(marker, new RealmObjectProxy.CacheData<>(minDepth, marker2));
            }
            else {
                if (minDepth >= cacheData.minDepth) {
                    return (Marker)cacheData.object;
                }
                marker2 = (Marker)cacheData.object;
                cacheData.minDepth = minDepth;
            }
            final Realm realm = (Realm)((RealmObjectProxy)marker).realmGet$proxyState().getRealm$realm();
            marker2.setLayerId(marker.getLayerId());
            // At the depth limit texts is set to null rather than copied. For example, a call with
            // minDepth 0 and maxDepth 1 copies each element at depth 1, while a call with 1 and 1
            // leaves texts null.
            if (minDepth == maxDepth) {
                marker2.setTexts(null);
            }
            else {
                final RealmList<Attributes> texts = marker.getTexts();
                final RealmList<Attributes> values = new RealmList<Attributes>();
                marker2.setTexts(values);
                for (int i = minDepth + 1, size = texts.size(), j = 0; j < size; ++j) {
                    values.add(j4_2.createDetachedCopy(texts.get(j), i, maxDepth, map));
                }
            }
            marker2.setIsFiltering(marker.getIsFiltering());
            return marker2;
        }
        return null;
    }

    /**
     * Writes obj's values into the existing embedded obj2. Its current text elements are deleted
     * and one new embedded element is created for each source element, then filled through j4_2. A
     * null source list gives obj2 an empty list.
     */
    public static void updateEmbeddedObject(final Realm realm, final Marker obj, final Marker obj2, final Map<RealmModel, RealmObjectProxy> map, final Set<ImportFlag> set) {
        final MapLayerTextColumnInfo mapLayerTextColumnInfo = (MapLayerTextColumnInfo)realm.getSchema().getColumnInfo(Marker.class);
        final OsObjectBuilder osObjectBuilder = new OsObjectBuilder(realm.getTable(Marker.class), set);
        osObjectBuilder.addInteger(mapLayerTextColumnInfo.layerIdIndex, Integer.valueOf(obj.getLayerId()));
        final RealmList<Attributes> texts = obj.getTexts();
        if (texts != null) {
            final RealmList<Attributes> list = new RealmList<Attributes>();
            final OsList targetList = obj2.getTexts().getOsList();
            targetList.deleteAll();
            for (int i = 0; i < texts.size(); ++i) {
                final Attributes e = texts.get(i);
                if ((Attributes)map.get(e) != null) {
                    throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cachetexts.toString()");
                }
                final long embeddedObjectKey = targetList.createAndAddEmbeddedObject();
                final j4_2 textProxy = j4_2.newProxyFromRow(realm, realm.getTable(Attributes.class).getUncheckedRow(embeddedObjectKey));
                map.put(e, textProxy);
                list.add(textProxy);
                new HashMap();
                j4_2.updateEmbeddedObject(realm, e, textProxy, Collections.EMPTY_SET);
            }
        }
        else {
            ObjectBuilderLists.addEmptyList(osObjectBuilder, mapLayerTextColumnInfo.textsIndex);
        }
        osObjectBuilder.addBoolean(mapLayerTextColumnInfo.isFilteringIndex, (Boolean)obj.getIsFiltering());
        // Applies the collected scalar values to obj2's existing row once the list has been
        // rebuilt.
        osObjectBuilder.updateExistingEmbeddedObject((RealmObjectProxy)obj2);
    }
}
