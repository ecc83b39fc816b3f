/*
 * Maps a model with four stored properties (binary pos, string list texts, nullable integer poiId
 * and nullable float score) onto a Realm embedded-object table under the schema name
 * KNRealmMapLayerObjectText. Static methods build instances from a JSONObject or a JsonReader,
 * copy unmanaged instances into a Realm, write them straight into native tables under a parent
 * row, and make detached unmanaged copies. Instance accessors read and write the proxy's row
 * through the column keys held in MapLayerObjectTextColumnInfo. A proxy takes its realm, row,
 * column info and construction flags from BaseRealm.objectContext, which newProxyInstance fills
 * just before construction and clears afterwards.
 */
package io.realm;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

import encoding.Base64Utils;
import model.MapLayerObjectText;
import support.BinaryFormatter;
import support.MapLayerObjectTextProxyInterface;
import support.ProxyKeys;
import support.ProxyTables;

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
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class MapLayerObjectTextProxy extends MapLayerObjectText
        implements RealmObjectProxy {

    /**
     * Built once when the class loads, and lists the four persisted properties that the column
     * keys below are looked up against.
     */
    public static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Assigned by realm$injectObjectContext from the object context; every accessor reads its
     * column keys from it.
     */
    public MapLayerObjectTextColumnInfo columnInfo;
    /**
     * Holds the realm, row, accept-default flag and excluded fields for this proxy; the setters
     * change behaviour while it reports being under construction.
     */
    public ProxyState<MapLayerObjectText> proxyState;
    /**
     * Lazily created by getTags and reused afterwards, so repeated calls return the same RealmList
     * instance.
     */
    public RealmList<String> textsList;

    public MapLayerObjectTextProxy() {
        // Ends the construction window, so later setter calls write to the row directly instead of
        // through the default-value path.
        proxyState.setConstructionFinished();
    }

    /**
     * Creates an embedded object attached to parentObject, then copies only the keys present in
     * json. For pos, poiId and score, an absent key leaves the value untouched, an explicit JSON
     * null stores null, and any other value is converted. For example, {"poiId":42,"score":1.5}
     * sets timestamp 42L and weight 1.5f and leaves pos alone.
     */
    public static void createOrUpdateUsingJsonObject(Realm realm, RealmModel parentObject, JSONObject json, boolean update) throws JSONException {
        List<String> excludeFields = new ArrayList<String>(1);
        if (json.has("texts")) {
            excludeFields.add("texts");
        }
        MapLayerObjectText obj = realm.createEmbeddedObject(MapLayerObjectText.class, parentObject, "texts");
        final MapLayerObjectTextProxyInterface objProxy = (MapLayerObjectTextProxyInterface) obj;
        if (json.has("pos")) {
            if (json.isNull("pos")) {
                objProxy.setLabelBytes(null);
            } else {
                // The pos value must be a string; it is turned into bytes by
                // Base64Utils.stringToBytes before storing.
                objProxy.setLabelBytes(Base64Utils.stringToBytes(json.getString("pos")));
            }
        }
        // Handle the List texts explicitly if a value is provided.
        ProxyUtils.setRealmListWithJsonObject(realm, objProxy.getTags(), json, "texts", update);
        if (json.has("poiId")) {
            if (json.isNull("poiId")) {
                objProxy.setTimestamp(null);
            } else {
                // getLong throws JSONException when the value cannot be coerced to a long, which
                // aborts the remaining keys.
                objProxy.setTimestamp(json.getLong("poiId"));
            }
        }
        if (json.has("score")) {
            if (json.isNull("score")) {
                objProxy.setWeight(null);
            } else {
                // The double is narrowed to float, so a value such as 0.1 is stored as the nearest
                // float rather than the exact double.
                objProxy.setWeight((float) json.getDouble("score"));
            }
        }
    }

    /**
     * Builds an unmanaged instance by assigning fields directly, not through setters, while
     * reading one JSON object from the stream. The reader must be positioned at the start of an
     * object, and it is left just past the matching end. Keys may come in any order; a JSON null
     * is consumed with skipValue and stored as null.
     */
    @SuppressWarnings("cast")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static MapLayerObjectText createUsingJsonStream(JsonReader reader)throws IOException {
        final MapLayerObjectText obj = new MapLayerObjectText();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("pos")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.pos = Base64Utils.stringToBytes(reader.nextString());
                } else {
                    reader.skipValue();
                    obj.pos = null;
                }
            } else if (name.equals("texts")) {
                // The list is built by ProxyUtils with no null branch of its own, so how a null
                // texts value is handled depends entirely on that helper.
                final RealmList<java.lang.String> tagsObj = ProxyUtils.createRealmListWithJsonStream(java.lang.String.class,reader);
                obj.texts = tagsObj;
            } else if (name.equals("poiId")) {
                if (reader.peek() != JsonToken.NULL) {
                    // nextLong throws NumberFormatException when the token cannot be read as a
                    // long, such as 1.5 or a non-numeric string.
                    obj.poiId = reader.nextLong();
                } else {
                    reader.skipValue();
                    obj.poiId = null;
                }
            } else if (name.equals("score")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.score = (float) reader.nextDouble();
                } else {
                    reader.skipValue();
                    obj.score = null;
                }
            } else {
                // skipValue consumes an unknown key's whole value, nested arrays and objects
                // included, so the next nextName call stays aligned.
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    /**
     * Declares the four properties in a fixed order; the three scalar properties pass false for
     * every flag, and the list passes false as well, matching the null branches in the setters and
     * the null entries that addNull writes into texts.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "KNRealmMapLayerObjectText", true, 4, 0);
        builder.addPersistedProperty("", "pos", RealmFieldType.BINARY, false, false, false);
        builder.addPersistedValueListProperty("", "texts", RealmFieldType.STRING_LIST, false);
        builder.addPersistedProperty("", "poiId", RealmFieldType.INTEGER, false, false, false);
        builder.addPersistedProperty("", "score", RealmFieldType.FLOAT, false, false, false);

        return builder.build();
    }

    /**
     * If the object is already a live proxy of a Realm with the same path, it is returned
     * unchanged; a live proxy whose Realm differs in c raises IllegalArgumentException. Otherwise
     * the cache maps each unmanaged object to a single managed copy, so an object reached twice
     * during one copy produces one row, not two.
     */
    public static MapLayerObjectText copyOrUpdate(Realm realm, MapLayerObjectTextColumnInfo columnInfo, MapLayerObjectText unmanagedObject, Map cache, Set flags) {
        if (unmanagedObject instanceof RealmObjectProxy && !RealmObject.isFrozen(unmanagedObject)) {
            RealmObjectProxy unmanagedProxy = (RealmObjectProxy) unmanagedObject;
            if (unmanagedProxy.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm otherRealm = unmanagedProxy.realmGet$proxyState().getRealm$realm();
                if (otherRealm.c != realm.c) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
                            " threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return unmanagedObject;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        RealmObjectProxy cachedRealmObject = (RealmObjectProxy) cache.get(unmanagedObject);
        MapLayerObjectText realmCopy = null;
        if (cachedRealmObject != null) {
            realmCopy = (MapLayerObjectText) cachedRealmObject;
        } else {
            cachedRealmObject = (RealmObjectProxy) cache.get(unmanagedObject);
            if (cachedRealmObject != null) {
                realmCopy = (MapLayerObjectText) cachedRealmObject;
            } else {
                // Builds a new row holding all four values, nulls included, with the caller's
                // flags passed straight to OsObjectBuilder.
                Table table = realm.F(MapLayerObjectText.class);
                OsObjectBuilder builder = new OsObjectBuilder(table, flags);
                builder.addByteArray(columnInfo.posIndex, unmanagedObject.getLabelBytes());
                builder.addStringList(columnInfo.textsIndex, unmanagedObject.getTags());
                builder.addInteger(columnInfo.poiIdIndex, unmanagedObject.getTimestamp());
                builder.addFloat(columnInfo.scoreIndex, unmanagedObject.getWeight());

                UncheckedRow uncheckedRow = builder.createNewObject();
                realmCopy = newProxyInstance(realm, uncheckedRow);
                // Recording the copy lets later lookups for the same unmanaged object return this
                // proxy instead of creating another row.
                cache.put(unmanagedObject, realmCopy);
            }
        }
        return realmCopy;
    }

    /**
     * Returns null beyond maxDepth or for a null source. The cache keeps the shallowest depth at
     * which each source was copied: a cached entry with minDepth 2 reached again at depth 1 is
     * refilled and lowered to 1, while a later visit at depth 3 returns the cached object as it
     * is.
     */
    public static MapLayerObjectText createDetachedCopy(MapLayerObjectText realmSource, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmSource == null) {
            return null;
        }
        // See if we've already cached this row (or if it is not present in the cache)
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmSource);
        MapLayerObjectText unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new MapLayerObjectText();
            // The entry is stored before the fields are filled, so any path that leads back to
            // this source during the copy finds the same unmanaged object.
            cache.put(realmSource, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // nothing to refresh
            if (currentDepth >= cachedObject.minDepth) {
                return (MapLayerObjectText) cachedObject.object;
            }
            unmanagedObject = (MapLayerObjectText) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        Realm realm = (Realm) ((RealmObjectProxy) realmSource).realmGet$proxyState().getRealm$realm();

        // Deep copy of pos
        unmanagedObject.setLabelBytes(realmSource.getLabelBytes());

        // Deep copy of texts
        unmanagedObject.setTags(new RealmList<String>());
        // The copy gets its own RealmList filled with the current strings, so later changes to the
        // managed list do not reach the detached copy.
        unmanagedObject.getTags().addAll(realmSource.getTags());

        // Deep copy of poiId
        unmanagedObject.setTimestamp(realmSource.getTimestamp());

        // Deep copy of score
        unmanagedObject.setWeight(realmSource.getWeight());

        return unmanagedObject;
    }

    /**
     * Loads the object context with the realm, row and schema column info, with default values
     * refused and no excluded fields, so the setters called during construction return at once.
     * The context is cleared right after the constructor, so a later construction cannot pick up
     * this row by mistake.
     */
    public static MapLayerObjectTextProxy newProxyInstance(BaseRealm realm, UncheckedRow row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().d(MapLayerObjectText.class), false, Collections.<String>emptyList());
        MapLayerObjectTextProxy obj = new MapLayerObjectTextProxy();
        objectContext.clear();
        return obj;
    }

    /**
     * A live proxy already in a Realm with the same path only has ProxyKeys.objectKeyOf called on
     * it and nothing is written. Otherwise a new embedded row is created under the parent's row
     * and column, the object-to-key mapping is cached, and every column is written, so null fields
     * explicitly store null.
     */
    public static void insert(Realm realm, Table parentObjectTable, long parentColumnKey, long parentObjectKey, MapLayerObjectText object, Map cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy objectProxy = (RealmObjectProxy) object;
            if (objectProxy.realmGet$proxyState().getRealm$realm() != null && objectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                ProxyKeys.objectKeyOf(objectProxy);
                return;
            }
        }
        Table table = realm.F(MapLayerObjectText.class);
        long tableNativePtr = table.getNativePtr();
        MapLayerObjectTextColumnInfo columnInfo = (MapLayerObjectTextColumnInfo) realm.getSchema().d(MapLayerObjectText.class);
        long objKey = OsObject.createEmbeddedObject(parentObjectTable, parentObjectKey, parentColumnKey);
        cache.put(object, objKey);
        final byte[] posBytesValue = object.getLabelBytes();
        if (posBytesValue != null) {
            Table.nativeSetByteArray(tableNativePtr, columnInfo.posIndex, objKey, posBytesValue, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.posIndex, objKey, false);
        }
        OsList textsOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.textsIndex);
        // Emptying the list first leaves the row holding exactly the object's tags in order; null
        // elements become null entries, and a null list leaves the row's list empty.
        textsOsList.removeAll();
        final RealmList<java.lang.String> textsList = object.getTags();
        if (textsList != null) {
            for (java.lang.String textsItem : textsList) {
                if (textsItem == null) {
                    textsOsList.addNull();
                } else {
                    textsOsList.addString(textsItem);
                }
            }
        }
        final Number poiId = object.getTimestamp();
        if (poiId != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.poiIdIndex, objKey, poiId.longValue(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.poiIdIndex, objKey, false);
        }
        final Float scoreValue = object.getWeight();
        if (scoreValue != null) {
            Table.nativeSetFloat(tableNativePtr, columnInfo.scoreIndex, objKey, scoreValue, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.scoreIndex, objKey, false);
        }
    }

    /**
     * Same row creation as insert, but with no managed-proxy check, and it writes only non-null
     * values without clearing the list. A null weight here leaves the score column as the new row
     * created it, whereas insert writes null explicitly.
     */
    public static void insertEmbedded(Realm realm, Table parentObjectTable, long parentColumnKey, long parentObjectKey, MapLayerObjectText object, Map cache) {
        Table table = realm.F(MapLayerObjectText.class);
        long tableNativePtr = table.getNativePtr();
        MapLayerObjectTextColumnInfo columnInfo = (MapLayerObjectTextColumnInfo) realm.getSchema().d(MapLayerObjectText.class);
        long objKey = OsObject.createEmbeddedObject(parentObjectTable, parentObjectKey, parentColumnKey);
        cache.put(object, objKey);
        final byte[] posBytesValue = object.getLabelBytes();
        if (posBytesValue != null) {
            Table.nativeSetByteArray(tableNativePtr, columnInfo.posIndex, objKey, posBytesValue, false);
        }
        final RealmList<java.lang.String> textsList = object.getTags();
        if (textsList != null) {
            OsList textsOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.textsIndex);
            for (java.lang.String textsItem : textsList) {
                if (textsItem == null) {
                    textsOsList.addNull();
                } else {
                    textsOsList.addString(textsItem);
                }
            }
        }
        final Number poiId = object.getTimestamp();
        if (poiId != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.poiIdIndex, objKey, poiId.longValue(), false);
        }
        final Float scoreValue = object.getWeight();
        if (scoreValue != null) {
            Table.nativeSetFloat(tableNativePtr, columnInfo.scoreIndex, objKey, scoreValue, false);
        }
    }

    /**
     * Writes all four values of newObject, nulls included, over the row behind realmObject, which
     * must be a managed proxy because of the cast to RealmObjectProxy.
     */
    public static void updateEmbeddedObject(Realm realm, MapLayerObjectText newObject, MapLayerObjectText realmObject, Set flags) {
        MapLayerObjectTextColumnInfo columnInfo = (MapLayerObjectTextColumnInfo) realm.getSchema().d(MapLayerObjectText.class);
        Table table = realm.F(MapLayerObjectText.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.addByteArray(columnInfo.posIndex, newObject.getLabelBytes());
        builder.addStringList(columnInfo.textsIndex, newObject.getTags());
        builder.addInteger(columnInfo.poiIdIndex, newObject.getTimestamp());
        builder.addFloat(columnInfo.scoreIndex, newObject.getWeight());
        builder.updateExistingEmbeddedObject((RealmObjectProxy) realmObject);
    }

    @Override
    public void realm$injectObjectContext() {
        // Makes injection a one-time step: once proxyState exists, later calls leave the state and
        // column info as they are.
        if (proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The column info placed in the context by newProxyInstance is cached here for use by
        // every accessor.
        columnInfo = (MapLayerObjectTextColumnInfo) context.getColumnInfo();
        proxyState = new ProxyState<MapLayerObjectText>(this);
        proxyState.setRealm$realm(context.a());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @Override
    @SuppressWarnings("cast")
    public byte[] getLabelBytes() {
        // Every accessor calls f on the proxy's Realm before touching the row.
        proxyState.getRealm$realm().f();
        return (byte[]) proxyState.getRow$realm().getBinaryByteArray(columnInfo.posIndex);
    }

    @Override
    public void setLabelBytes(byte[] value) {
        // While under construction, a write only happens when default values are accepted; it then
        // goes through the table with the final flag set to true, rather than through the row as
        // ordinary writes do.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.posIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setBinaryByteArray(columnInfo.posIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().f();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.posIndex);
            return;
        }
        proxyState.getRow$realm().setBinaryByteArray(columnInfo.posIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public RealmList<String> getTags() {
        proxyState.getRealm$realm().f();
        // The RealmList is a live wrapper over the row's value list, created once and reused, so
        // it reflects later writes to the same column.
        if (textsList != null) {
            return textsList;
        } else {
            Class classItem = java.lang.String.class;
            final OsList osList = proxyState.getRow$realm().getValueList(columnInfo.textsIndex, RealmFieldType.STRING_LIST);
            textsList = new RealmList<java.lang.String>(classItem, osList, proxyState.getRealm$realm());
            return textsList;
        }
    }

    @Override
    public void setTags(RealmList<String> value) {
        // During construction the list is left untouched if defaults are refused or texts is in
        // the excluded fields.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("texts")) {
                return;
            }
        }
        proxyState.getRealm$realm().f();
        OsList osList = (OsList)proxyState.getRow$realm().getValueList(columnInfo.textsIndex, RealmFieldType.STRING_LIST);
        // The setter replaces the contents rather than appending: ["a", null] leaves exactly two
        // entries, the second null, and a null value leaves an empty list, not a null one.
        osList.removeAll();
        if (value == null) {
            return;
        }
        for (java.lang.String element : value) {
            if (element == null) {
                osList.addNull();
            } else {
                osList.addString(element);
            }
        }
    }

    @Override
    @SuppressWarnings("cast")
    public Long getTimestamp() {
        proxyState.getRealm$realm().f();
        // A null column yields null; any other value is boxed from the row's long.
        if (proxyState.getRow$realm().isNull(columnInfo.poiIdIndex)) {
            return null;
        }
        return (long) proxyState.getRow$realm().getLong(columnInfo.poiIdIndex);
    }

    @Override
    public void setTimestamp(Long value) {
        // Follows the same two-path pattern as setLabelBytes: the table with the default flag
        // during construction, the row afterwards.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.poiIdIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setLong(columnInfo.poiIdIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().f();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.poiIdIndex);
            return;
        }
        proxyState.getRow$realm().setLong(columnInfo.poiIdIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public Float getWeight() {
        proxyState.getRealm$realm().f();
        // A null score column yields null rather than 0.0f, so callers must handle a missing
        // weight.
        if (proxyState.getRow$realm().isNull(columnInfo.scoreIndex)) {
            return null;
        }
        return (float) proxyState.getRow$realm().getFloat(columnInfo.scoreIndex);
    }

    @Override
    public void setWeight(Float value) {
        // Follows the same two-path pattern as setLabelBytes: the table with the default flag
        // during construction, the row afterwards.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.scoreIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setFloat(columnInfo.scoreIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().f();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.scoreIndex);
            return;
        }
        proxyState.getRow$realm().setFloat(columnInfo.scoreIndex, value);
    }

    @Override
    public String toString() {
        // A deleted or otherwise invalid proxy prints a fixed marker instead of reading its row.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("KNRealmMapLayerObjectText = proxy[");
        stringBuilder.append("{pos:");
        // Binary content is not printed; BinaryFormatter receives only its length inside a binary(
        // ) wrapper.
        stringBuilder.append(getLabelBytes() != null ? BinaryFormatter.format(new StringBuilder("binary("), getLabelBytes().length, ")") : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{texts:");
        // Only the list size is shown, so three tags print as RealmList<String>[3].
        stringBuilder.append("RealmList<String>[").append(getTags().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{poiId:");
        stringBuilder.append(getTimestamp() != null ? getTimestamp() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{score:");
        stringBuilder.append(getWeight() != null ? getWeight() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Combines the Realm path, table name and object key with the usual 17 and 31 multipliers. The
     * key is folded into an int by XOR of its high and low halves, so key 5 contributes 5. Proxies
     * that equals calls equal share all three inputs, so their hashes match.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = ProxyTables.nameOf(proxyState);
        long objectKey = proxyState.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (objectKey ^ (objectKey >>> 32));
        return result;
    }

    /**
     * Two proxies are equal only if they share class, Realm path, frozen state, Realm version ID,
     * table name and object key. So the same row seen through a frozen and a live Realm, or
     * through two versions, is not equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || MapLayerObjectTextProxy.class != o.getClass()) return false;
        MapLayerObjectTextProxy aMapLayerObjectText = (MapLayerObjectTextProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aMapLayerObjectText.proxyState.getRealm$realm().getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (proxyState.getRealm$realm().isFrozen() != aMapLayerObjectText.proxyState.getRealm$realm().isFrozen()) return false;
        if (!proxyState.getRealm$realm().sharedRealm.getVersionID().equals(aMapLayerObjectText.proxyState.getRealm$realm().sharedRealm.getVersionID())) return false;
        String tableName = ProxyTables.nameOf(proxyState);
        String otherTableName = ProxyTables.nameOf(aMapLayerObjectText.proxyState);
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;
        return proxyState.getRow$realm().getObjectKey() == aMapLayerObjectText.proxyState.getRow$realm().getObjectKey();
    }

    /**
     * Holds the column keys of the four properties, resolved by name from the schema entry
     * KNRealmMapLayerObjectText.
     */
    public static final class MapLayerObjectTextColumnInfo extends ColumnInfo {
        public long posIndex;
        public long textsIndex;
        public long poiIdIndex;
        public long scoreIndex;

        public MapLayerObjectTextColumnInfo(OsSchemaInfo schemaInfo) {
            // The superclass is sized for the four columns registered below.
            super(4);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("KNRealmMapLayerObjectText");
            posIndex = addColumnDetails("pos", "pos", objectSchemaInfo);
            textsIndex = addColumnDetails("texts", "texts", objectSchemaInfo);
            poiIdIndex = addColumnDetails("poiId", "poiId", objectSchemaInfo);
            scoreIndex = addColumnDetails("score", "score", objectSchemaInfo);
        }

        /**
         * Copies the column keys from src through copy(src, this), passing the mutable flag on to
         * the superclass.
         */
        public MapLayerObjectTextColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        public final ColumnInfo copy(boolean mutable) {
            return new MapLayerObjectTextColumnInfo(this, mutable);
        }

        @Override
        public final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            // Both arguments must be MapLayerObjectTextColumnInfo; any other ColumnInfo subtype
            // makes these casts throw ClassCastException.
            final MapLayerObjectTextColumnInfo src = (MapLayerObjectTextColumnInfo) rawSrc;
            final MapLayerObjectTextColumnInfo dst = (MapLayerObjectTextColumnInfo) rawDst;
            dst.posIndex = src.posIndex;
            dst.textsIndex = src.textsIndex;
            dst.poiIdIndex = src.poiIdIndex;
            dst.scoreIndex = src.scoreIndex;
        }
    }
}
