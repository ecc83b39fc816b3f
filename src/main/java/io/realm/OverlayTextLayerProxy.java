/*
 * Maps a Timeline model onto an embedded Realm row that holds two integer columns and a list of
 * embedded Folder objects, and moves such objects into and out of a Realm. The nested ColumnInfo
 * class resolves column keys once from the schema. Instance accessors then read and write the row
 * held by a ProxyState, checking the Realm before each access. Static helpers fill rows from
 * unmanaged objects (insert, insertOrUpdate, copyOrUpdate, updateEmbeddedObject) or from JSON, and
 * build detached unmanaged copies back out. Caches passed down these calls reject any embedded
 * object reached twice, so each one keeps a single parent.
 */
package io.realm;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

import base.BaseModel;
import helper.EmbeddedObjectMessages;
import helper.JsonErrors;
import helper.ListAppender;
import helper.ListElementUpdater;
import helper.ObjectBuilderUtils;
import helper.ObjectCacheUtils;
import helper.ProxyIdentity;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmObjectProxy.CacheData;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.UncheckedRow;
import io.realm.internal.objectstore.OsObjectBuilder;
import app.model2.Folder;
import app.model2.Timeline;
import text.TextEntry;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Managed proxy for Timeline: every getter and setter goes to the backing row rather than to the
 * fields inherited from Timeline, which only the static JSON-stream and detached-copy helpers
 * fill.
 */
@SuppressWarnings("all")
public final class OverlayTextLayerProxy extends Timeline
    implements RealmObjectProxy {

    /**
     * Holds the column keys of the three persisted properties, resolved by name from the
     * "KNRealmParkingLayerText" object schema, so accessors can index the row without looking
     * names up again.
     */
    public static final class KNRealmParkingLayerTextColumnInfo extends ColumnInfo {
        public long layerIdColumn;
        public long floorRefIndexColumn;
        public long langTypeWiseObjectsColumn;

        public KNRealmParkingLayerTextColumnInfo(OsSchemaInfo schemaInfo) {
            // The 3 matches the three addColumnDetails calls below; the same count appears in the
            // expected schema builder.
            super(3);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("KNRealmParkingLayerText");
            this.layerIdColumn = addColumnDetails("layerId", "layerId", objectSchemaInfo);
            this.floorRefIndexColumn = addColumnDetails("floorRefIndex", "floorRefIndex", objectSchemaInfo);
            this.langTypeWiseObjectsColumn = addColumnDetails("langTypeWiseObjects", "langTypeWiseObjects", objectSchemaInfo);
        }

        /**
         * Copy constructor used by copy(boolean); the mutable flag goes to the base class and the
         * three keys are copied from src.
         */
        public KNRealmParkingLayerTextColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        public final ColumnInfo copy(boolean mutable) {
            return new KNRealmParkingLayerTextColumnInfo(this, mutable);
        }

        /**
         * Both arguments are cast to this class, so passing ColumnInfo of another model throws
         * ClassCastException.
         */
        @Override
        public final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final KNRealmParkingLayerTextColumnInfo src = (KNRealmParkingLayerTextColumnInfo) rawSrc;
            final KNRealmParkingLayerTextColumnInfo dst = (KNRealmParkingLayerTextColumnInfo) rawDst;
            dst.layerIdColumn = src.layerIdColumn;
            dst.floorRefIndexColumn = src.floorRefIndexColumn;
            dst.langTypeWiseObjectsColumn = src.langTypeWiseObjectsColumn;
        }
    }

    /**
     * Built once when the class loads, this is the schema the Realm file must match for this
     * model: two required integers and one list of embedded "KNRealmParkingLangTypeWiseObjects"
     * objects.
     */
    public static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Set by realm$injectObjectContext from the thread-local context; accessors assume it is
     * non-null.
     */
    public KNRealmParkingLayerTextColumnInfo columnInfo;
    public ProxyState<Timeline> proxyState;
    /**
     * Lazily created wrapper over the native list, reused by later getLangTypeWiseObjects calls on
     * this proxy.
     */
    public RealmList<Folder> langTypeWiseObjectsRealmList;

    /**
     * After this call the setters take the normal write path instead of the under-construction
     * branch.
     */
    public OverlayTextLayerProxy() {
        proxyState.setConstructionFinished();
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The true argument marks the class as embedded, and 3 and 0 are the capacities for
        // persisted and computed properties.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "KNRealmParkingLayerText", true, 3, 0);
        // The three booleans mean not a primary key, not indexed, and required, which is why JSON
        // null for this field is rejected further down.
        builder.addPersistedProperty("", "layerId", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "floorRefIndex", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedLinkProperty("", "langTypeWiseObjects", RealmFieldType.LIST, "KNRealmParkingLangTypeWiseObjects");
        return builder.build();
    }

    /**
     * Returns early when proxyState is already set, so injecting twice keeps the first row and
     * Realm instead of replacing them.
     */
    @Override
    public final void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        // Reads whatever newInstanceFromRow (or a similar caller) put into the thread-local
        // context just before construction; the cast assumes that context carries this class's
        // ColumnInfo.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (KNRealmParkingLayerTextColumnInfo) context.getColumnInfo();

        this.proxyState = new ProxyState<Timeline>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    @SuppressWarnings("cast")
    public final int getLayerId() {
        // checkIfValid throws if the Realm instance can no longer be used here, so a stale proxy
        // fails before it touches the row.
        proxyState.getRealm$realm().checkIfValid();
        // The column stores a long; the cast keeps its low 32 bits, which loses nothing for values
        // that arrived through the int setter.
        return (int) proxyState.getRow$realm().getLong(columnInfo.layerIdColumn);
    }

    @Override
    public final void setLayerId(int value) {
        // While the proxy is still being built, the value is written only if the context allowed
        // default values; otherwise the call is ignored and the row keeps what the builder wrote.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // Goes through the table by object key with the default flag true, marking this as an
            // initial value rather than a normal edit.
            row.getTable().setLong(columnInfo.layerIdColumn, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.layerIdColumn, value);
    }

    @Override
    @SuppressWarnings("cast")
    public final int getRevision() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.floorRefIndexColumn);
    }

    @Override
    public final void setRevision(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.floorRefIndexColumn, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.floorRefIndexColumn, value);
    }

    /**
     * The first call wraps the native list for this column; later calls return the same wrapper,
     * so changes made through one reference show up through the other.
     */
    @Override
    public final RealmList<Folder> getLangTypeWiseObjects() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (langTypeWiseObjectsRealmList != null) {
            return langTypeWiseObjectsRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.langTypeWiseObjectsColumn);
            langTypeWiseObjectsRealmList = new RealmList<Folder>(Folder.class, osList, proxyState.getRealm$realm());
            return langTypeWiseObjectsRealmList;
        }
    }

    @Override
    public final void setLangTypeWiseObjects(RealmList<Folder> value) {
        // During construction the value is dropped unless defaults are accepted and the field is
        // not in the exclude list.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("langTypeWiseObjects")) {
                return;
            }
            // An unmanaged list is rebuilt: null items and items already managed are kept as they
            // are, and every other item is copied into this Realm with copyToRealm so the native
            // list can point at it.
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<Folder> original = value;
                value = new RealmList<Folder>();
                for (Folder item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.langTypeWiseObjectsColumn);
        // Equal sizes overwrite slot by slot; any other size, or null, clears the native list
        // first. Example: a current list of 3 given a new list of 3 has each position overwritten,
        // while a new list of 2 clears all 3 and appends 2.
        if (value != null && value.size() == osList.size()) {
            // For lists of equal lengths, set each element directly.
            int objects = value.size();
            Folder linkedObject;
            // The body fetches and validates element i, then the update expression writes it to
            // slot i and advances i to whatever setAndNext returns, so every element is checked
            // before it is written.
            for (int i = 0; i < objects; i = ListElementUpdater.setAndNext((RealmObjectProxy) linkedObject, osList, i, i, 1)) {
                linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
            }
        } else {
            osList.removeAll();
            // A null value leaves the native list empty rather than unset.
            if (value == null) {
                return;
            }
            int objects = value.size();
            Folder linkedObject;
            // Same pattern as the equal-size branch, but each validated element is appended after
            // the earlier removeAll.
            for (int i = 0; i < objects; i = ListAppender.addAndNext((RealmObjectProxy) linkedObject, osList, i, 1)) {
                linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
            }
        }
    }

    @Override
    public final ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Writes an unmanaged Timeline as a new embedded row under parent row objKey at columnKey,
     * then recursively writes its Folder items and their TextEntry items. Any item already present
     * in cache throws, which keeps each embedded object to a single parent.
     */
    public static void insert(Realm realm, Table table, long columnKey, long objKey, Timeline object, Map<RealmModel, Long> cache) {
        Table objectTable = realm.getTable(Timeline.class);
        long nativeTablePtr = objectTable.getNativePtr();
        KNRealmParkingLayerTextColumnInfo columnInfo = (KNRealmParkingLayerTextColumnInfo) realm.getSchema().getColumnInfo(Timeline.class);

        // Create embedded object and track it
        long embeddedObjKey = OsObject.createEmbeddedObject(table, objKey, columnKey);
        final long nativeObjKey = embeddedObjKey;
        // Records this object before its children, so if the same instance is reached again
        // through a child list the duplicate check fires.
        cache.put(object, embeddedObjKey);

        // The trailing false means a normal value rather than a default.
        Table.nativeSetLong(nativeTablePtr, columnInfo.layerIdColumn, nativeObjKey, object.getLayerId(), false);
        Table.nativeSetLong(nativeTablePtr, columnInfo.floorRefIndexColumn, nativeObjKey, object.getRevision(), false);

        RealmList<Folder> langTypeWiseObjectsList = object.getLangTypeWiseObjects();
        if (langTypeWiseObjectsList != null) {
            new OsList(objectTable.getUncheckedRow(nativeObjKey), columnInfo.langTypeWiseObjectsColumn);
            Iterator<Folder> iterator = langTypeWiseObjectsList.iterator();
            while (iterator.hasNext()) {
                Folder langTypeWiseObjectsItem = iterator.next();
                // Any hit means this Folder was already written under some parent in this run.
                Long cacheItemIndexlangTypeWiseObjects = cache.get(langTypeWiseObjectsItem);
                if (cacheItemIndexlangTypeWiseObjects != null) {
                    throw new IllegalArgumentException(EmbeddedObjectMessages.build(cacheItemIndexlangTypeWiseObjects,
                            new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                }
                long objKeyOfEmbeddedObject = columnInfo.langTypeWiseObjectsColumn;
                OsObjectSchemaInfo langTypeWiseObjectsSchemaInfo = ParkingLangTypeWiseObjectsRealmProxy.expectedObjectSchemaInfo;
                Table itemTable = realm.getTable(Folder.class);
                long itemTablePtr = itemTable.getNativePtr();
                ParkingLangTypeWiseObjectsRealmProxy.KNRealmParkingLangTypeWiseObjectsColumnInfo itemColumnInfo =
                        (ParkingLangTypeWiseObjectsRealmProxy.KNRealmParkingLangTypeWiseObjectsColumnInfo) realm.getSchema().getColumnInfo(Folder.class);
                // Creates the Folder row embedded in the current row's langTypeWiseObjects column
                // and caches it next, so the same Folder appearing later is rejected.
                long itemObjKey = OsObject.createEmbeddedObject(objectTable, embeddedObjKey, objKeyOfEmbeddedObject);
                cache.put(langTypeWiseObjectsItem, itemObjKey);
                Table.nativeSetLong(itemTablePtr, itemColumnInfo.languageTypeColumn, itemObjKey, langTypeWiseObjectsItem.getLanguageType(), false);
                RealmList<TextEntry> textsList = langTypeWiseObjectsItem.getTexts();
                if (textsList != null) {
                    new OsList(itemTable.getUncheckedRow(itemObjKey), itemColumnInfo.textsColumn);
                    for (TextEntry textsItem : textsList) {
                        Long cacheItemIndextexts = cache.get(textsItem);
                        if (cacheItemIndextexts != null) {
                            throw new IllegalArgumentException(EmbeddedObjectMessages.build(cacheItemIndextexts,
                                    new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                        }
                        // Each TextEntry is written by its own proxy, with the Folder's table and
                        // row key as its parent.
                        TextEntryRealmProxy.insert(realm, itemTable, itemColumnInfo.textsColumn, itemObjKey, textsItem, cache);
                    }
                }
            }
        }
    }

    /**
     * Like insert, but existing list contents are removed before refilling. An object that is
     * already a live proxy of this same Realm file returns without writing anything.
     */
    public static void insertOrUpdate(Realm realm, Table table, long columnKey, long objKey, Timeline object, Map<RealmModel, Long> cache) {
        // Frozen objects skip this shortcut and are written as new rows like unmanaged ones.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy objProxy = (RealmObjectProxy) object;
            // Matching file paths mean the object is already stored in this Realm; a proxy with no
            // Realm falls through and is copied.
            if (objProxy.realmGet$proxyState().getRealm$realm() != null && objProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                ObjectCacheUtils.objectKey(objProxy);
                return;
            }
        }
        Table objectTable = realm.getTable(Timeline.class);
        long nativeTablePtr = objectTable.getNativePtr();
        KNRealmParkingLayerTextColumnInfo columnInfo = (KNRealmParkingLayerTextColumnInfo) realm.getSchema().getColumnInfo(Timeline.class);

        // Create embedded object and track it
        long embeddedObjKey = OsObject.createEmbeddedObject(table, objKey, columnKey);
        cache.put(object, embeddedObjKey);
        // Add all non-"object reference" fields
        Table.nativeSetLong(nativeTablePtr, columnInfo.layerIdColumn, embeddedObjKey, object.getLayerId(), false);
        Table.nativeSetLong(nativeTablePtr, columnInfo.floorRefIndexColumn, embeddedObjKey, object.getRevision(), false);

        OsList langTypeWiseObjectsOsList = new OsList(objectTable.getUncheckedRow(embeddedObjKey), columnInfo.langTypeWiseObjectsColumn);
        RealmList<Folder> langTypeWiseObjectsList = object.getLangTypeWiseObjects();
        // Cleared before refilling so entries from earlier content do not remain; a null source
        // list leaves it empty.
        langTypeWiseObjectsOsList.removeAll();
        if (langTypeWiseObjectsList != null) {
            for (Folder langTypeWiseObjectsItem : langTypeWiseObjectsList) {
                Long cacheItemIndexlangTypeWiseObjects = cache.get(langTypeWiseObjectsItem);
                if (cacheItemIndexlangTypeWiseObjects != null) {
                    throw new IllegalArgumentException(EmbeddedObjectMessages.build(cacheItemIndexlangTypeWiseObjects,
                            new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                }
                long langTypeWiseObjectsColumnKey = columnInfo.langTypeWiseObjectsColumn;
                OsObjectSchemaInfo langTypeWiseObjectsSchemaInfo = ParkingLangTypeWiseObjectsRealmProxy.expectedObjectSchemaInfo;
                // Items that are live proxies of this Realm file are skipped with continue, so no
                // new embedded row is created for them.
                if (langTypeWiseObjectsItem instanceof RealmObjectProxy && !RealmObject.isFrozen(langTypeWiseObjectsItem)) {
                    RealmObjectProxy itemProxy = (RealmObjectProxy) langTypeWiseObjectsItem;
                    if (itemProxy.realmGet$proxyState().getRealm$realm() != null
                            && itemProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        ObjectCacheUtils.objectKey(itemProxy);
                        continue;
                    }
                }
                Table itemTable = realm.getTable(Folder.class);
                long itemTablePtr = itemTable.getNativePtr();
                ParkingLangTypeWiseObjectsRealmProxy.KNRealmParkingLangTypeWiseObjectsColumnInfo itemColumnInfo =
                        (ParkingLangTypeWiseObjectsRealmProxy.KNRealmParkingLangTypeWiseObjectsColumnInfo) realm.getSchema().getColumnInfo(Folder.class);
                long itemObjKey = OsObject.createEmbeddedObject(objectTable, embeddedObjKey, langTypeWiseObjectsColumnKey);
                cache.put(langTypeWiseObjectsItem, itemObjKey);
                Table.nativeSetLong(itemTablePtr, itemColumnInfo.languageTypeColumn, itemObjKey, langTypeWiseObjectsItem.getLanguageType(), false);
                OsList textsOsList = new OsList(itemTable.getUncheckedRow(itemObjKey), itemColumnInfo.textsColumn);
                RealmList<TextEntry> textsList = langTypeWiseObjectsItem.getTexts();
                // The texts list is emptied the same way before TextEntry items are written under
                // this Folder.
                textsOsList.removeAll();
                if (textsList != null) {
                    for (TextEntry textsItem : textsList) {
                        Long cacheItemIndextexts = cache.get(textsItem);
                        if (cacheItemIndextexts != null) {
                            throw new IllegalArgumentException(EmbeddedObjectMessages.build(cacheItemIndextexts,
                                    new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                        }
                        TextEntryRealmProxy.insertOrUpdate(realm, itemTable, itemColumnInfo.textsColumn, itemObjKey, textsItem, cache);
                    }
                }
            }
        }
    }

    /**
     * Creates one managed embedded Timeline under parent's parentProperty and fills it from json.
     * Keys that are absent leave the row's defaults; integer keys that are present but null throw.
     * The update flag only reaches the TextEntry helper.
     */
    public static void createOrUpdateEmbeddedUsingJsonObject(Realm realm, BaseModel parent, String parentProperty, JSONObject json, boolean update) throws JSONException {
        final ArrayList<String> excludeFields = new ArrayList<String>(1);
        if (json.has("langTypeWiseObjects")) {
            excludeFields.add("langTypeWiseObjects");
        }
        // Because obj is already managed, each setter below writes straight to its row.
        Timeline obj = realm.createEmbeddedObject(Timeline.class, parent, parentProperty);
        if (json.has("layerId")) {
            if (json.isNull("layerId")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'layerId' to null.");
            }
            obj.setLayerId(json.getInt("layerId"));
        }
        if (json.has("floorRefIndex")) {
            if (json.isNull("floorRefIndex")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'floorRefIndex' to null.");
            }
            // The JSON key floorRefIndex feeds setRevision, matching the column that setter
            // writes.
            obj.setRevision(json.getInt("floorRefIndex"));
        }
        if (json.has("langTypeWiseObjects")) {
            if (json.isNull("langTypeWiseObjects")) {
                // A JSON null goes through the list setter, which empties the native list.
                obj.setLangTypeWiseObjects(null);
            } else {
                // Cleared first so the result holds exactly the array's items; a JSON array of two
                // objects yields a list of two.
                obj.getLangTypeWiseObjects().clear();
                JSONArray array = json.getJSONArray("langTypeWiseObjects");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject itemJson = array.getJSONObject(i);
                    OsObjectSchemaInfo langTypeWiseObjectsSchemaInfo = ParkingLangTypeWiseObjectsRealmProxy.expectedObjectSchemaInfo;
                    final ArrayList<String> itemExcludeFields = new ArrayList<String>(1);
                    if (itemJson.has("texts")) {
                        itemExcludeFields.add("texts");
                    }
                    // Each call creates and appends a new embedded Folder under obj's
                    // langTypeWiseObjects property, in array order.
                    Folder item = realm.createEmbeddedObject(Folder.class, obj, "langTypeWiseObjects");
                    if (itemJson.has("languageType")) {
                        if (itemJson.isNull("languageType")) {
                            throw new IllegalArgumentException("Trying to set non-nullable field 'languageType' to null.");
                        }
                        item.setLanguageType(itemJson.getInt("languageType"));
                    }
                    if (itemJson.has("texts")) {
                        if (itemJson.isNull("texts")) {
                            item.setTexts(null);
                        } else {
                            // Same clear-then-append rule for texts, one TextEntry created per
                            // array element.
                            item.getTexts().clear();
                            JSONArray textsArray = itemJson.getJSONArray("texts");
                            for (int j = 0; j < textsArray.length(); j++) {
                                TextEntryRealmProxy.createOrUpdateEmbeddedUsingJsonObject(realm, item, textsArray.getJSONObject(j), update);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Streams one JSON object into a new unmanaged Timeline, setting fields directly instead of
     * going through any Realm row. Unknown keys are skipped with their whole value. Example:
     * {"layerId":5,"extra":[1,2]} gives layerId 5, consumes and ignores extra, and leaves the
     * other fields at their defaults.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static Timeline createUsingJsonStream(JsonReader reader) throws IOException {
        final Timeline obj = new Timeline();
        final Timeline objProxy = (Timeline) obj;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("layerId")) {
                // Peeking before reading lets a null be reported with the reader's position
                // instead of failing inside nextInt.
                if (reader.peek() == JsonToken.NULL) {
                    throw JsonErrors.create(reader, "Trying to set non-nullable field 'layerId' to null.");
                } else {
                    objProxy.layerId = reader.nextInt();
                }
            } else if (name.equals("floorRefIndex")) {
                if (reader.peek() == JsonToken.NULL) {
                    throw JsonErrors.create(reader, "Trying to set non-nullable field 'floorRefIndex' to null.");
                } else {
                    objProxy.floorRefIndex = reader.nextInt();
                }
            } else if (name.equals("langTypeWiseObjects")) {
                if (reader.peek() == JsonToken.NULL) {
                    // skipValue consumes the null token, keeping the reader in step for the next
                    // name.
                    reader.skipValue();
                    objProxy.langTypeWiseObjects = null;
                } else {
                    // A non-null array always produces a fresh list, so an empty JSON array gives
                    // an empty list rather than null.
                    objProxy.langTypeWiseObjects = new io.realm.RealmList<Folder>();
                    reader.beginArray();
                    while (reader.hasNext()) {
                        OsObjectSchemaInfo langTypeWiseObjectsSchemaInfo = ParkingLangTypeWiseObjectsRealmProxy.expectedObjectSchemaInfo;
                        Folder item = new Folder();
                        reader.beginObject();
                        // Folder items are parsed inline with the same rules: languageType may not
                        // be null, texts may be null, other keys are skipped.
                        while (reader.hasNext()) {
                            String itemName = reader.nextName();
                            if (itemName.equals("languageType")) {
                                if (reader.peek() == JsonToken.NULL) {
                                    throw JsonErrors.create(reader, "Trying to set non-nullable field 'languageType' to null.");
                                } else {
                                    item.languageType = reader.nextInt();
                                }
                            } else if (itemName.equals("texts")) {
                                if (reader.peek() == JsonToken.NULL) {
                                    reader.skipValue();
                                    item.texts = null;
                                } else {
                                    item.texts = new io.realm.RealmList<TextEntry>();
                                    reader.beginArray();
                                    while (reader.hasNext()) {
                                        // Each TextEntry reads its own object from the shared
                                        // reader, which ends up positioned at the next array
                                        // element.
                                        TextEntry textsItem = TextEntryRealmProxy.createUsingJsonStream(reader);
                                        item.texts.add(textsItem);
                                    }
                                    reader.endArray();
                                }
                            } else {
                                reader.skipValue();
                            }
                        }
                        // endObject and endArray must match the begin calls above, or the reader
                        // throws on the next token.
                        reader.endObject();
                        objProxy.langTypeWiseObjects.add(item);
                    }
                    reader.endArray();
                }
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    /**
     * Wraps an existing row in a new proxy by staging the Realm, row and ColumnInfo in the
     * thread-local context that realm$injectObjectContext reads.
     */
    public static OverlayTextLayerProxy newInstanceFromRow(BaseRealm realm, UncheckedRow row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The false disallows default values, so setters called during construction are ignored;
        // no fields are excluded.
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(Timeline.class), false, Collections.<String>emptyList());
        OverlayTextLayerProxy obj = new OverlayTextLayerProxy();
        // Cleared right after construction so a later proxy on this thread cannot pick up this
        // row.
        objectContext.clear();
        return obj;
    }

    /**
     * Copies an unmanaged or foreign Timeline into realm as a new object. Live proxies of another
     * thread throw, and live proxies of the same file are returned unchanged. Otherwise the
     * integers go through an OsObjectBuilder and each Folder becomes a new embedded row filled by
     * its own proxy.
     */
    public static Timeline copyOrUpdate(Realm realm, KNRealmParkingLayerTextColumnInfo columnInfo, Timeline object, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy objProxy = (RealmObjectProxy) object;
            if (objProxy.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = objProxy.realmGet$proxyState().getRealm$realm();
                // Realm instances are bound to their thread, so copying across threads is rejected
                // here.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException(
                            "Objects which belong to Realm instances in other threads cannot be copied into this Realm instance."
                    );
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // An object already copied in this call chain returns its copy instead of creating a
        // second row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (Timeline) cachedRealmObject;
        }

        RealmObjectProxy cachedCopy = cache.get(object);
        Timeline realmObject;
        if (cachedCopy != null) {
            realmObject = (Timeline) cachedCopy;
        } else {
            // The flags reach only this builder; the nested Folder updates below get an empty flag
            // set.
            OsObjectBuilder builder = new OsObjectBuilder(realm.getTable(Timeline.class), flags);

            // Add all non-"object reference" fields
            builder.addInteger(columnInfo.layerIdColumn, object.getLayerId());
            builder.addInteger(columnInfo.floorRefIndexColumn, object.getRevision());

            // Create the underlying object and cache it before setting any object/objectlist references
            // This will allow us to break any circular dependencies by using the object cache.
            UncheckedRow row = builder.createNewObject();
            OverlayTextLayerProxy realmObjectCopy = newInstanceFromRow(realm, row);
            // Cached before the list is filled, so an item that leads back to this object finds
            // the copy instead of recursing.
            cache.put(object, realmObjectCopy);

            // Finally add all fields that reference other Realm Objects, either directly or through a list
            RealmList<Folder> langTypeWiseObjectsList = object.getLangTypeWiseObjects();
            if (langTypeWiseObjectsList != null) {
                RealmList<Folder> langTypeWiseObjectsManagedList = realmObjectCopy.getLangTypeWiseObjects();
                // Cleared first so the new list holds exactly the source items, in source order.
                langTypeWiseObjectsManagedList.clear();
                for (int i = 0; i < langTypeWiseObjectsList.size(); i++) {
                    Folder langTypeWiseObjectsItem = langTypeWiseObjectsList.get(i);
                    Folder cachelangTypeWiseObjects = (Folder) cache.get(langTypeWiseObjectsItem);
                    // An item already in the cache is already owned by another parent, and an
                    // embedded object cannot have two.
                    if (cachelangTypeWiseObjects != null) {
                        throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. " +
                                "This object was already copied, so another object is pointing to it: cachelangTypeWiseObjects.toString()");
                    } else {
                        // Appends a fresh embedded row to the managed list and returns its key, so
                        // the row exists before its fields are written.
                        long newKey = langTypeWiseObjectsManagedList.getOsList().createAndAddEmbeddedObject();
                        UncheckedRow newRow = realm.getTable(Folder.class).getUncheckedRow(newKey);
                        OsObjectSchemaInfo langTypeWiseObjectsSchemaInfo = ParkingLangTypeWiseObjectsRealmProxy.expectedObjectSchemaInfo;
                        BaseRealm.RealmObjectContext itemContext = BaseRealm.objectContext.get();
                        // Same set, construct, clear sequence as newInstanceFromRow, here for the
                        // Folder proxy.
                        itemContext.set(realm, newRow, realm.getSchema().getColumnInfo(Folder.class), false, Collections.<String>emptyList());
                        ParkingLangTypeWiseObjectsRealmProxy newLangTypeWiseObjectsItem = new ParkingLangTypeWiseObjectsRealmProxy();
                        itemContext.clear();
                        cache.put(langTypeWiseObjectsItem, newLangTypeWiseObjectsItem);
                        // Each Folder is filled with a new empty cache, so duplicate checks inside
                        // one Folder's subtree do not see objects cached at this level.
                        ParkingLangTypeWiseObjectsRealmProxy.updateEmbeddedObject(realm, langTypeWiseObjectsItem, newLangTypeWiseObjectsItem, new HashMap<RealmModel, RealmObjectProxy>(), Collections.<ImportFlag>emptySet());
                    }
                }
            }

            realmObject = realmObjectCopy;
        }
        return realmObject;
    }

    /**
     * Overwrites the existing embedded row behind realmObject with newObject's values. Its current
     * Folder children are deleted and replaced by new embedded rows built from newObject's list,
     * and the integers go through the builder, which is applied last.
     */
    public static void updateEmbeddedObject(Realm realm, Timeline newObject, Timeline realmObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        KNRealmParkingLayerTextColumnInfo columnInfo = (KNRealmParkingLayerTextColumnInfo) realm.getSchema().getColumnInfo(Timeline.class);
        Table table = realm.getTable(Timeline.class);

        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.addInteger(columnInfo.layerIdColumn, newObject.getLayerId());
        builder.addInteger(columnInfo.floorRefIndexColumn, newObject.getRevision());

        // Finally add all fields that reference other Realm Objects, either directly or through a list
        RealmList<Folder> langTypeWiseObjectsList = newObject.getLangTypeWiseObjects();
        if (langTypeWiseObjectsList != null) {
            RealmList<Folder> langTypeWiseObjectsManagedList = new RealmList<Folder>();
            OsList langTypeWiseObjectsOsList = realmObject.getLangTypeWiseObjects().getOsList();
            // deleteAll removes the existing embedded Folder objects themselves, not just their
            // links, before the replacements are appended.
            langTypeWiseObjectsOsList.deleteAll();
            for (int i = 0; i < langTypeWiseObjectsList.size(); i++) {
                Folder langTypeWiseObjectsItem = langTypeWiseObjectsList.get(i);
                Folder cachelangTypeWiseObjects = (Folder) cache.get(langTypeWiseObjectsItem);
                if (cachelangTypeWiseObjects != null) {
                    throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. " +
                            "This object was already copied, so another object is pointing to it: cachelangTypeWiseObjects.toString()");
                } else {
                    long newKey = langTypeWiseObjectsOsList.createAndAddEmbeddedObject();
                    UncheckedRow newRow = realm.getTable(Folder.class).getUncheckedRow(newKey);
                    OsObjectSchemaInfo langTypeWiseObjectsSchemaInfo = ParkingLangTypeWiseObjectsRealmProxy.expectedObjectSchemaInfo;
                    BaseRealm.RealmObjectContext itemContext = BaseRealm.objectContext.get();
                    itemContext.set(realm, newRow, realm.getSchema().getColumnInfo(Folder.class), false, Collections.<String>emptyList());
                    ParkingLangTypeWiseObjectsRealmProxy newLangTypeWiseObjectsItem = new ParkingLangTypeWiseObjectsRealmProxy();
                    itemContext.clear();
                    // Cached so the same Folder instance appearing twice in the source list throws
                    // on its second occurrence.
                    cache.put(langTypeWiseObjectsItem, newLangTypeWiseObjectsItem);
                    langTypeWiseObjectsManagedList.add(newLangTypeWiseObjectsItem);
                    ParkingLangTypeWiseObjectsRealmProxy.updateEmbeddedObject(realm, langTypeWiseObjectsItem, newLangTypeWiseObjectsItem, new HashMap<RealmModel, RealmObjectProxy>(), Collections.<ImportFlag>emptySet());
                }
            }
        } else {
            // A null source list is stored as an empty list.
            ObjectBuilderUtils.addEmptyList(builder, columnInfo.langTypeWiseObjectsColumn);
        }

        // Writes the builder's values into realmObject's existing row; realmObject must be a proxy
        // or the cast throws.
        builder.updateExistingEmbeddedObject((RealmObjectProxy) realmObject);
    }

    /**
     * Builds an unmanaged copy of a managed Timeline, recursing into Folder items up to maxDepth.
     * The cache maps each managed object to its copy and the smallest depth it was copied at. An
     * object reached at a smaller depth than before is refilled, so it gets as many levels as the
     * deepest allowed path.
     */
    public static Timeline createDetachedCopy(Timeline realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // Past maxDepth, or for a null input, null is returned, and the caller stores that in
        // place of the object.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        Timeline unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new Timeline();
            cache.put(realmObject, new CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reached again at the same or a greater depth, the earlier copy already has at least
            // as many levels and is reused. Example: an object first copied at depth 2 and reached
            // again at depth 1 is refilled with minDepth set to 1.
            if (currentDepth >= cachedObject.minDepth) {
                return (Timeline)cachedObject.object;
            }
            unmanagedObject = (Timeline)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        Realm realm = (Realm) ((RealmObjectProxy)realmObject).realmGet$proxyState().getRealm$realm();
        unmanagedObject.setLayerId(realmObject.getLayerId());
        unmanagedObject.setRevision(realmObject.getRevision());
        // At the depth limit the list is set to null rather than copied, marking that its contents
        // were cut off rather than empty.
        if (currentDepth == maxDepth) {
            unmanagedObject.setLangTypeWiseObjects(null);
        } else {
            RealmList<Folder> managedlangTypeWiseObjectsList = realmObject.getLangTypeWiseObjects();
            RealmList<Folder> unmanagedlangTypeWiseObjectsList = new RealmList<Folder>();
            unmanagedObject.setLangTypeWiseObjects(unmanagedlangTypeWiseObjectsList);
            int nextDepth = currentDepth + 1;
            int size = managedlangTypeWiseObjectsList.size();
            for (int i = 0; i < size; i++) {
                // Children are copied one level deeper, sharing the same cache so shared objects
                // map to one copy.
                Folder item = ParkingLangTypeWiseObjectsRealmProxy.createDetachedCopy(managedlangTypeWiseObjectsList.get(i), nextDepth, maxDepth, cache);
                unmanagedlangTypeWiseObjectsList.add(item);
            }
        }
        return unmanagedObject;
    }

    @Override
    public final String toString() {
        // A deleted or closed-Realm object prints a fixed marker instead of reading its row.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Example output: KNRealmParkingLayerText =
        // proxy[{layerId:5},{floorRefIndex:2},{langTypeWiseObjects:RealmList<KNRealmParkingLangTypeWiseObjects>[3]}];
        // the list shows only its size.
        StringBuilder stringBuilder = new StringBuilder("KNRealmParkingLayerText = proxy[");
        stringBuilder.append("{layerId:");
        stringBuilder.append(getLayerId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{floorRefIndex:");
        stringBuilder.append(getRevision());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{langTypeWiseObjects:");
        stringBuilder.append("RealmList<KNRealmParkingLangTypeWiseObjects>[").append(getLangTypeWiseObjects().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public final int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = ProxyIdentity.className(proxyState);
        long objKey = proxyState.getRow$realm().getObjectKey();

        // Combines Realm file path, class name and object key with the 17/31 scheme, so proxies
        // that equals treats as equal hash alike.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit key into an int by XORing its high half into its low half before the
        // cast.
        result = 31 * result + (int) (objKey ^ (objKey >>> 32));
        return result;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        // Exact class equality is required, so a proxy never equals an unmanaged Timeline even
        // with the same values.
        if (o == null || getClass() != o.getClass()) return false;

        OverlayTextLayerProxy aKNRealmParkingLayerText = (OverlayTextLayerProxy)o;

        BaseRealm realm = proxyState.getRealm$realm();
        BaseRealm otherRealm = aKNRealmParkingLayerText.proxyState.getRealm$realm();
        // Null-safe path comparison: two null paths match, and a null path never matches a
        // non-null one.
        if (realm.getPath() == null
                ? otherRealm.getPath() != null
                : !realm.getPath().equals(otherRealm.getPath()))
            return false;
        // Proxies match only if both are frozen or both live, and only at the same Realm version.
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) return false;

        String tableName = ProxyIdentity.className(proxyState);
        String otherTableName = ProxyIdentity.className(aKNRealmParkingLayerText.proxyState);
        if (tableName == null ? otherTableName != null : !tableName.equals(otherTableName)) return false;

        // Within one file, class and version, the object key alone identifies the row.
        if (proxyState.getRow$realm().getObjectKey() != aKNRealmParkingLayerText.proxyState.getRow$realm().getObjectKey())
            return false;

        return true;
    }

}
