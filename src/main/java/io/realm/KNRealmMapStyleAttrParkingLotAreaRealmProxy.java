/*
 * Backs a managed TypeWiseAttrsList with a database row whose only column is a list of embedded
 * TypeWiseAttr objects, each of which may own one embedded TypeWiseAttrValue. Instance members
 * read and write that list through a ProxyState filled from the thread-local
 * BaseRealm.objectContext, so that context must be set before a proxy is constructed, as
 * createFromRow does. Static members move data into the database along several paths: JSON objects
 * become embedded rows, and JSON streams become unmanaged objects. copyOrUpdate and
 * updateEmbeddedObject copy object graphs, while insert and insertOrUpdate write rows directly
 * through native setters. createDetachedCopy goes the other way and builds unmanaged copies down
 * to a depth limit.
 */
package io.realm;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

import helpers.EmbeddedObjectMessages;
import helpers.JsonErrors;
import helpers.ObjectBuilderUtils;
import helpers.ObjectCacheUtils;
import helpers.ProxyIdentity;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;
import io.realm.internal.UncheckedRow;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import mapstyle.ParkingLotStyleAttr;
import app.model3.TypeWiseAttr;
import mapstyle.TypeWiseAttrValue;
import app.model3.TypeWiseAttrsList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Proxy subclass of TypeWiseAttrsList whose list accessors go through the row held in proxyState
 * instead of the inherited field. Equality and hashing use realm path, table and object key, not
 * field contents.
 */
@SuppressWarnings("all")
public final class KNRealmMapStyleAttrParkingLotAreaRealmProxy extends TypeWiseAttrsList
    implements RealmObjectProxy {

    /**
     * Only the first call has an effect: the null check turns later calls into no-ops, so a proxy
     * keeps the realm, row, default-value flag and excluded fields it first saw. The thread-local
     * context must hold a ParkingLotAreaColumnInfo, or the cast throws ClassCastException.
     */
    @Override
    public final void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (ParkingLotAreaColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<TypeWiseAttrsList>(this);
        proxyState.setRealm$realm(context.a());
        proxyState.setRow$realm(context.getRow());
        // The default-value flag and the excluded fields copied here decide later whether
        // setTypeWiseAttrs applies or drops a value while the object is still under construction.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Built once, when the class is initialised, by createExpectedObjectSchemaInfo. It describes
     * the schema this proxy works with: one persisted property, typeWiseAttrs.
     */
    public static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Holds the column key of the single typeWiseAttrs property. The OsSchemaInfo constructor
     * looks it up by name in the KNRealmMapStyleAttrParkingLotArea object schema. The copying
     * constructor and copy(ColumnInfo, ColumnInfo) carry that key over when column info is
     * duplicated.
     */
    @SuppressWarnings("all")
    public static final class ParkingLotAreaColumnInfo extends ColumnInfo {
        public long typeWiseAttrsColumn;

        public ParkingLotAreaColumnInfo(OsSchemaInfo schemaInfo) {
            super(1);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("KNRealmMapStyleAttrParkingLotArea");
            this.typeWiseAttrsColumn = a("typeWiseAttrs", "typeWiseAttrs", objectSchemaInfo);
        }

        public ParkingLotAreaColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            // The field typeWiseAttrsColumn is declared in this subclass, so copy must fill it
            // from src after the superclass constructor has run; without this call a copied column
            // info would hold key 0.
            copy(src, this);
        }

        public final ColumnInfo copy(boolean mutable) {
            return new ParkingLotAreaColumnInfo(this, mutable);
        }

        /**
         * Both arguments must be ParkingLotAreaColumnInfo instances, or the casts throw
         * ClassCastException. Any column added to this class has to be copied here too, or copies
         * lose its key.
         */
        @Override
        public final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final ParkingLotAreaColumnInfo src = (ParkingLotAreaColumnInfo) rawSrc;
            final ParkingLotAreaColumnInfo dst = (ParkingLotAreaColumnInfo) rawDst;
            dst.typeWiseAttrsColumn = src.typeWiseAttrsColumn;
        }
    }

    /**
     * columnInfo and proxyState are filled by realm$injectObjectContext. typeWiseAttrs2 caches the
     * RealmList wrapper that getTypeWiseAttrs builds, so repeated reads return the same instance.
     */
    public ParkingLotAreaColumnInfo columnInfo;
    public ProxyState<TypeWiseAttrsList> proxyState;
    public RealmList<TypeWiseAttr> typeWiseAttrs2;

    /**
     * proxyState must already be non-null when this body runs, or it throws NullPointerException.
     * For this reason createFromRow and the embedded-copy paths set the thread-local context just
     * before constructing a proxy.
     */
    public KNRealmMapStyleAttrParkingLotAreaRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public final ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Builds a RealmList over the row's model list at typeWiseAttrsColumn on the first call and
     * stores it in typeWiseAttrs2. Every later call returns that stored wrapper without asking the
     * row for the list again.
     */
    @Override
    @SuppressWarnings("cast")
    public final RealmList<TypeWiseAttr> getTypeWiseAttrs() {
        proxyState.getRealm$realm().f();
        // use the cached value if available
        if (typeWiseAttrs2 != null) {
            return typeWiseAttrs2;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.typeWiseAttrsColumn);
            typeWiseAttrs2 = new RealmList<TypeWiseAttr>(TypeWiseAttr.class, osList, proxyState.getRealm$realm());
            return typeWiseAttrs2;
        }
    }

    /**
     * While the object is being built, the value is dropped unless default values are accepted and
     * typeWiseAttrs is not among the excluded fields. After that step the row's list is
     * overwritten with the object keys of the given items, so every item must by then be a managed
     * proxy.
     */
    @Override
    @SuppressWarnings("cast")
    public final void setTypeWiseAttrs(RealmList<TypeWiseAttr> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("typeWiseAttrs")) {
                return;
            }
            // Only an unmanaged list is rebuilt, and the caller's list is left untouched because
            // its contents go into a fresh RealmList. Null items and items that are already
            // managed are passed through. Each other item is replaced by the managed result of
            // copyToRealm, so the stored keys all belong to rows.
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<TypeWiseAttr> original = value;
                value = new RealmList<TypeWiseAttr>();
                for (TypeWiseAttr item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().f();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.typeWiseAttrsColumn);
        // When the sizes are equal, the list keeps its length and each slot is overwritten with
        // setRow; for example, 3 stored and 3 given rewrites slots 0, 1 and 2. Any other size
        // clears the list first, so 3 stored and 2 given ends with exactly the 2 new keys in the
        // given order.
        if (value != null && value.size() == osList.size()) {
            // Lists of equal length are updated element by element instead of being cleared.
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                TypeWiseAttr linkedObject = value.get(i);
                // Each item is passed to checkValidObject and then cast to RealmObjectProxy to
                // read its row's object key, so an item that is not a proxy fails at the cast.
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            // A null value also takes this branch: the list is cleared and the method returns, so
            // setting null leaves an empty list rather than a missing one.
            osList.removeAll();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                TypeWiseAttr linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    /**
     * The schema declares exactly one property, typeWiseAttrs, as a LIST linking to
     * KNRealmMapStyleAttrParkingLotAreaTypeAttrPair. Adding a property here also means adding its
     * column to ParkingLotAreaColumnInfo and to its copy method.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        final OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "KNRealmMapStyleAttrParkingLotArea", true, 1, 0);
        builder.addPersistedLinkProperty("", "typeWiseAttrs", RealmFieldType.LIST, "KNRealmMapStyleAttrParkingLotAreaTypeAttrPair");
        return builder.build();
    }

    /**
     * Creates a new embedded TypeWiseAttrsList under parentProperty of parentRealmModel and fills
     * it from json. Absent keys leave the new embedded objects at their defaults. An explicit null
     * on the list or on the typeWiseAttr link clears it. A null on areaType, useBorder,
     * borderWidthType, borderWidth or borderStrokeType throws IllegalArgumentException; by then
     * the earlier items of the array have already been created.
     */
    @SuppressWarnings("cast")
    public static void createOrUpdateEmbeddedUsingJsonObject(Realm realm, ParkingLotStyleAttr parentRealmModel, String parentProperty, JSONObject json, boolean update) throws JSONException {
        final ArrayList<String> excludeFields = new ArrayList<String>(1);
        if (json.has("typeWiseAttrs")) {
            excludeFields.add("typeWiseAttrs");
        }
        final TypeWiseAttrsList obj = realm.createEmbeddedObject(TypeWiseAttrsList.class, parentRealmModel, parentProperty);
        // A present but null value sets the list to null. Any other value clears the list, then
        // appends each JSON element as a new embedded TypeWiseAttr under obj's typeWiseAttrs
        // property, in array order.
        if (json.has("typeWiseAttrs")) {
            if (json.isNull("typeWiseAttrs")) {
                obj.setTypeWiseAttrs(null);
            } else {
                obj.getTypeWiseAttrs().clear();
                final JSONArray array = json.getJSONArray("typeWiseAttrs");
                for (int i = 0; i < array.length(); i++) {
                    // Every array element must be a JSON object; getJSONObject throws
                    // JSONException for anything else, such as a number or a nested array.
                    final JSONObject item = array.getJSONObject(i);
                    final ArrayList<String> itemExcludeFields = new ArrayList<String>(1);
                    if (item.has("typeWiseAttr")) {
                        itemExcludeFields.add("typeWiseAttr");
                    }
                    // The item row is created and linked before any of its keys are read, so an
                    // exception on a later key leaves a partly filled item in the list.
                    final TypeWiseAttr instance = realm.createEmbeddedObject(TypeWiseAttr.class, obj, "typeWiseAttrs");
                    if (item.has("areaType")) {
                        if (item.isNull("areaType")) {
                            throw new IllegalArgumentException("Trying to set non-nullable field 'areaType' to null.");
                        }
                        instance.setAreaType(item.getInt("areaType"));
                    }
                    if (item.has("typeWiseAttr")) {
                        if (item.isNull("typeWiseAttr")) {
                            instance.setTypeWiseAttr(null);
                        } else {
                            final JSONObject valueJson = item.getJSONObject("typeWiseAttr");
                            final ArrayList<String> valueExcludeFields = new ArrayList<String>(2);
                            if (valueJson.has("polygonFillColor")) {
                                valueExcludeFields.add("polygonFillColor");
                            }
                            if (valueJson.has("borderFillColor")) {
                                valueExcludeFields.add("borderFillColor");
                            }
                            // The value row is created as the embedded child at instance's
                            // typeWiseAttr property before its fields are read. Its two float
                            // lists are handed to ProxyUtils.c together with valueJson, their key
                            // names and the update flag.
                            final TypeWiseAttrValue value = realm.createEmbeddedObject(TypeWiseAttrValue.class, instance, "typeWiseAttr");
                            ProxyUtils.c(realm, value.getPolygonFillColor(), valueJson, "polygonFillColor", update);
                            if (valueJson.has("useBorder")) {
                                if (valueJson.isNull("useBorder")) {
                                    throw new IllegalArgumentException("Trying to set non-nullable field 'useBorder' to null.");
                                }
                                value.setUseBorder(valueJson.getBoolean("useBorder"));
                            }
                            ProxyUtils.c(realm, value.getBorderFillColor(), valueJson, "borderFillColor", update);
                            if (valueJson.has("borderWidthType")) {
                                if (valueJson.isNull("borderWidthType")) {
                                    throw new IllegalArgumentException("Trying to set non-nullable field 'borderWidthType' to null.");
                                }
                                value.setBorderWidthType(valueJson.getInt("borderWidthType"));
                            }
                            if (valueJson.has("borderWidth")) {
                                if (valueJson.isNull("borderWidth")) {
                                    throw new IllegalArgumentException("Trying to set non-nullable field 'borderWidth' to null.");
                                }
                                // JSON numbers are read as double and narrowed to float, so digits
                                // beyond float precision are lost; for example, 0.1 is stored as
                                // the nearest float.
                                value.setBorderWidth((float) valueJson.getDouble("borderWidth"));
                            }
                            if (valueJson.has("borderStrokeType")) {
                                if (valueJson.isNull("borderStrokeType")) {
                                    throw new IllegalArgumentException("Trying to set non-nullable field 'borderStrokeType' to null.");
                                }
                                // The int is narrowed to byte, which keeps only the low 8 bits:
                                // 300 becomes 44 and 200 becomes -56.
                                value.setBorderStrokeType((byte) valueJson.getInt("borderStrokeType"));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads one JSON object into a new unmanaged TypeWiseAttrsList with nested unmanaged
     * TypeWiseAttr and TypeWiseAttrValue objects; nothing is written to a realm. Unknown names at
     * every level are skipped with skipValue, so extra keys are tolerated. A null for a
     * non-nullable field throws the exception returned by JsonErrors.skipAndFail.
     */
    @SuppressWarnings("cast")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static TypeWiseAttrsList createUsingJsonStream(JsonReader reader) throws IOException {
        TypeWiseAttrsList obj = new TypeWiseAttrsList();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("typeWiseAttrs")) {
                // A JSON null still has to be consumed with skipValue, so that the next nextName
                // call finds a name and not the null token.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.typeWiseAttrs = null;
                } else {
                    // Each occurrence of typeWiseAttrs replaces the list with a fresh one, so if
                    // the key appears twice only the last array is kept.
                    obj.typeWiseAttrs = new RealmList<TypeWiseAttr>();
                    reader.beginArray();
                    while (reader.hasNext()) {
                        // Each array element must be an object. Every beginObject is paired with
                        // the endObject after its loop, which keeps the reader's nesting balanced
                        // for the next element.
                        TypeWiseAttr item = new TypeWiseAttr();
                        reader.beginObject();
                        while (reader.hasNext()) {
                            String itemName = reader.nextName();
                            if (itemName.equals("areaType")) {
                                if (reader.peek() == JsonToken.NULL) {
                                    throw JsonErrors.skipAndFail(reader, "Trying to set non-nullable field 'areaType' to null.");
                                }
                                item.areaType = reader.nextInt();
                            } else if (itemName.equals("typeWiseAttr")) {
                                if (reader.peek() == JsonToken.NULL) {
                                    reader.skipValue();
                                    item.typeWiseAttr = null;
                                } else {
                                    TypeWiseAttrValue value = new TypeWiseAttrValue();
                                    reader.beginObject();
                                    while (reader.hasNext()) {
                                        String valueName = reader.nextName();
                                        if (valueName.equals("polygonFillColor")) {
                                            value.polygonFillColor = ProxyUtils.b(Float.class, reader);
                                        } else if (valueName.equals("useBorder")) {
                                            if (reader.peek() == JsonToken.NULL) {
                                                throw JsonErrors.skipAndFail(reader, "Trying to set non-nullable field 'useBorder' to null.");
                                            }
                                            value.useBorder = reader.nextBoolean();
                                        } else if (valueName.equals("borderFillColor")) {
                                            value.borderFillColor = ProxyUtils.b(Float.class, reader);
                                        } else if (valueName.equals("borderWidthType")) {
                                            if (reader.peek() == JsonToken.NULL) {
                                                throw JsonErrors.skipAndFail(reader, "Trying to set non-nullable field 'borderWidthType' to null.");
                                            }
                                            value.borderWidthType = reader.nextInt();
                                        } else if (valueName.equals("borderWidth")) {
                                            if (reader.peek() == JsonToken.NULL) {
                                                throw JsonErrors.skipAndFail(reader, "Trying to set non-nullable field 'borderWidth' to null.");
                                            }
                                            // As in the JSONObject path, the double read here is
                                            // narrowed to float, and borderStrokeType below is
                                            // narrowed to byte by keeping its low 8 bits.
                                            value.borderWidth = (float) reader.nextDouble();
                                        } else if (valueName.equals("borderStrokeType")) {
                                            if (reader.peek() == JsonToken.NULL) {
                                                throw JsonErrors.skipAndFail(reader, "Trying to set non-nullable field 'borderStrokeType' to null.");
                                            }
                                            value.borderStrokeType = (byte) reader.nextInt();
                                        } else {
                                            reader.skipValue();
                                        }
                                    }
                                    reader.endObject();
                                    item.typeWiseAttr = value;
                                }
                            } else {
                                reader.skipValue();
                            }
                        }
                        reader.endObject();
                        // An item is appended only after its whole object has been read, so the
                        // list follows stream order and holds only complete items.
                        obj.typeWiseAttrs.add(item);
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
     * Returns realmObject itself when it is a non-frozen proxy in a realm at the same path. It
     * throws IllegalArgumentException when the c fields of the two realms differ. Otherwise it
     * returns a copy registered in cache: a new row is created, and every list item gets a fresh
     * embedded row filled by ParkingLotAreaTypeAttrPairRealmProxy.updateEmbeddedObject.
     */
    public static TypeWiseAttrsList copyOrUpdate(Realm realm, TypeWiseAttrsList realmObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (realmObject instanceof RealmObjectProxy && !RealmObject.isFrozen(realmObject)) {
            RealmObjectProxy cachedRealmObject = (RealmObjectProxy) realmObject;
            if (cachedRealmObject.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm otherRealm = cachedRealmObject.realmGet$proxyState().getRealm$realm();
                if (otherRealm.c != realm.c) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Same path means the object already lives in this realm, so it is returned
                // without copying. A different path falls through to the copying branch.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return realmObject;
                }
            }
        }
        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // A source that is already a key in cache returns its earlier copy, so the same object
        // reached twice within one copy operation yields a single row.
        RealmObjectProxy cachedRealmObject = cache.get(realmObject);
        if (cachedRealmObject != null) {
            return (TypeWiseAttrsList) cachedRealmObject;
        } else {
            RealmObjectProxy realmObjectProxy = cache.get(realmObject);
            if (realmObjectProxy != null) {
                return (TypeWiseAttrsList) realmObjectProxy;
            } else {
                Table table = realm.F(TypeWiseAttrsList.class);
                // The copy goes into cache before its list is filled. During the loop, an item
                // that is already a key in cache throws IllegalArgumentException, because an
                // embedded object may have only one parent.
                KNRealmMapStyleAttrParkingLotAreaRealmProxy realmObjectCopy = createFromRow(realm, new OsObjectBuilder(table, flags).createNewObject());
                cache.put(realmObject, realmObjectCopy);
                RealmList<TypeWiseAttr> typeWiseAttrsList = realmObject.getTypeWiseAttrs();
                if (typeWiseAttrsList != null) {
                    RealmList<TypeWiseAttr> typeWiseAttrsRealmList = realmObjectCopy.getTypeWiseAttrs();
                    // The new row's list is cleared before appending, so it ends with exactly the
                    // source items, in source order.
                    typeWiseAttrsRealmList.clear();
                    for (int i = 0; i < typeWiseAttrsList.size(); i++) {
                        TypeWiseAttr typeWiseAttrsItem = typeWiseAttrsList.get(i);
                        TypeWiseAttr cachetypeWiseAttrs = (TypeWiseAttr) cache.get(typeWiseAttrsItem);
                        if (cachetypeWiseAttrs != null) {
                            throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cachetypeWiseAttrs.toString()");
                        } else {
                            // Each item gets a new embedded row from createAndAddEmbeddedObject.
                            // The thread-local context points at that row only while the proxy is
                            // constructed and is cleared right after, so no later construction on
                            // this thread picks up the row.
                            long embeddedObjectKey = typeWiseAttrsRealmList.j().createAndAddEmbeddedObject();
                            UncheckedRow embeddedRow = realm.F(TypeWiseAttr.class).getUncheckedRow(embeddedObjectKey);
                            BaseRealm.RealmObjectContext embeddedContext = BaseRealm.objectContext.get();
                            embeddedContext.set(realm, embeddedRow, realm.getSchema().d(TypeWiseAttr.class), false, Collections.<String>emptyList());
                            ParkingLotAreaTypeAttrPairRealmProxy typeWiseAttrs = new ParkingLotAreaTypeAttrPairRealmProxy();
                            embeddedContext.clear();
                            cache.put(typeWiseAttrsItem, typeWiseAttrs);
                            // The item's fields are filled with a fresh HashMap and no import
                            // flags, so duplicate checks inside that call start empty and do not
                            // see the outer cache.
                            ParkingLotAreaTypeAttrPairRealmProxy.updateEmbeddedObject(realm, typeWiseAttrsItem, typeWiseAttrs, new HashMap<RealmModel, RealmObjectProxy>(), Collections.<ImportFlag>emptySet());
                        }
                    }
                }
                return realmObjectCopy;
            }
        }
    }

    /**
     * Writes object as a new embedded row under the parent row parentObjectKey at column
     * parentColumnKey. Each list item and its optional value are then written as further embedded
     * rows with native setters, and every written object is recorded in cache with its key. The
     * rows are new, so nothing is cleared first. An item or value already in cache throws
     * IllegalArgumentException.
     */
    public static void insert(Realm realm, Table parentObjectTable, long parentColumnKey, long parentObjectKey, TypeWiseAttrsList object, Map<RealmModel, Long> cache) {
        Table table = realm.F(TypeWiseAttrsList.class);
        long tableNativePtr = table.getNativePtr();
        ParkingLotAreaColumnInfo columnInfo = (ParkingLotAreaColumnInfo) realm.getSchema().d(TypeWiseAttrsList.class);
        long objectKey = OsObject.createEmbeddedObject(parentObjectTable, parentObjectKey, parentColumnKey);
        cache.put(object, objectKey);

        RealmList<TypeWiseAttr> typeWiseAttrsList = object.getTypeWiseAttrs();
        if (typeWiseAttrsList != null) {
            new OsList(table.getUncheckedRow(objectKey), columnInfo.typeWiseAttrsColumn);
            for (TypeWiseAttr typeWiseAttrsItem : typeWiseAttrsList) {
                Long cacheItemIndextypeWiseAttrs = cache.get(typeWiseAttrsItem);
                if (cacheItemIndextypeWiseAttrs != null) {
                    throw new IllegalArgumentException(EmbeddedObjectMessages.withObjectKey(cacheItemIndextypeWiseAttrs,
                        new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                }
                long typeWiseAttrsColumnKey = columnInfo.typeWiseAttrsColumn;
                Table itemTable = realm.F(TypeWiseAttr.class);
                long itemTableNativePtr = itemTable.getNativePtr();
                ParkingLotAreaTypeAttrPairRealmProxy.TypeAttrPairColumnInfo itemColumnInfo = (ParkingLotAreaTypeAttrPairRealmProxy.TypeAttrPairColumnInfo) realm.getSchema().d(TypeWiseAttr.class);
                // The item row is created as an embedded child of the object row at
                // typeWiseAttrsColumn and recorded in cache straight away, so a later reference to
                // the same item in this call is rejected.
                long itemKey = OsObject.createEmbeddedObject(table, objectKey, typeWiseAttrsColumnKey);
                cache.put(typeWiseAttrsItem, itemKey);
                // areaType is always written from getAreaType. Besides areaType, only the
                // typeWiseAttr link is written for an item, and only when the value is non-null.
                Table.nativeSetLong(itemTableNativePtr, itemColumnInfo.areaTypeColumn, itemKey, typeWiseAttrsItem.getAreaType(), false);
                TypeWiseAttrValue typeWiseAttr = typeWiseAttrsItem.getTypeWiseAttr();
                if (typeWiseAttr != null) {
                    Long cacheItemIndextypeWiseAttr = cache.get(typeWiseAttr);
                    if (cacheItemIndextypeWiseAttr != null) {
                        throw new IllegalArgumentException(EmbeddedObjectMessages.withObjectKey(cacheItemIndextypeWiseAttr,
                            new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                    }
                    long typeWiseAttrColumnKey = itemColumnInfo.typeWiseAttrColumn;
                    Table valueTable = realm.F(TypeWiseAttrValue.class);
                    long valueTableNativePtr = valueTable.getNativePtr();
                    ParkingLotAreaTypeWiseAttrValueRealmProxy.TypeWiseAttrValueColumnInfo valueColumnInfo = (ParkingLotAreaTypeWiseAttrValueRealmProxy.TypeWiseAttrValueColumnInfo) realm.getSchema().d(TypeWiseAttrValue.class);
                    long valueKey = OsObject.createEmbeddedObject(itemTable, itemKey, typeWiseAttrColumnKey);
                    cache.put(typeWiseAttr, valueKey);
                    // Float lists keep null entries: a null element is written with addNull and
                    // the others with addFloat, so [1.0, null, 0.5] is stored as three entries
                    // with a null in the middle. A null list leaves the column as it was created.
                    RealmList<Float> polygonFillColorList = typeWiseAttr.getPolygonFillColor();
                    if (polygonFillColorList != null) {
                        OsList polygonFillColorOsList = new OsList(valueTable.getUncheckedRow(valueKey), valueColumnInfo.polygonFillColorColumn);
                        for (Float polygonFillColorItem : polygonFillColorList) {
                            if (polygonFillColorItem == null) {
                                polygonFillColorOsList.addNull();
                            } else {
                                polygonFillColorOsList.addFloat(polygonFillColorItem);
                            }
                        }
                    }
                    Table.nativeSetBoolean(valueTableNativePtr, valueColumnInfo.useBorderColumn, valueKey, typeWiseAttr.getUseBorder(), false);
                    RealmList<Float> borderFillColorList = typeWiseAttr.getBorderFillColor();
                    if (borderFillColorList != null) {
                        OsList borderFillColorOsList = new OsList(valueTable.getUncheckedRow(valueKey), valueColumnInfo.borderFillColorColumn);
                        for (Float borderFillColorItem : borderFillColorList) {
                            if (borderFillColorItem == null) {
                                borderFillColorOsList.addNull();
                            } else {
                                borderFillColorOsList.addFloat(borderFillColorItem);
                            }
                        }
                    }
                    Table.nativeSetLong(valueTableNativePtr, valueColumnInfo.borderWidthTypeColumn, valueKey, typeWiseAttr.getBorderWidthType(), false);
                    Table.nativeSetFloat(valueTableNativePtr, valueColumnInfo.borderWidthColumn, valueKey, typeWiseAttr.getBorderWidth(), false);
                    Table.nativeSetLong(valueTableNativePtr, valueColumnInfo.borderStrokeTypeColumn, valueKey, typeWiseAttr.getBorderStrokeType(), false);
                }
            }
        }
    }

    /**
     * Works like insert, but an object already managed by a realm at the same path is left in
     * place instead of copied: the top-level object makes the method return at once, and such a
     * list item is skipped. Lists are cleared with removeAll before writing, so they end with
     * exactly the source elements, and a null value link is explicitly nullified.
     */
    public static void insertOrUpdate(Realm realm, Table parentObjectTable, long parentColumnKey, long parentObjectKey, TypeWiseAttrsList object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)
            && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null
            && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            ObjectCacheUtils.getObjectKey((RealmObjectProxy) object);
            return;
        }
        Table table = realm.F(TypeWiseAttrsList.class);
        long tableNativePtr = table.getNativePtr();
        ParkingLotAreaColumnInfo columnInfo = (ParkingLotAreaColumnInfo) realm.getSchema().d(TypeWiseAttrsList.class);
        long objectKey = OsObject.createEmbeddedObject(parentObjectTable, parentObjectKey, parentColumnKey);
        cache.put(object, objectKey);
        OsList typeWiseAttrsOsList = new OsList(table.getUncheckedRow(objectKey), columnInfo.typeWiseAttrsColumn);
        RealmList<TypeWiseAttr> typeWiseAttrsList = object.getTypeWiseAttrs();
        // removeAll runs even when the source list is null, so a null list also ends empty instead
        // of keeping old entries.
        typeWiseAttrsOsList.removeAll();
        if (typeWiseAttrsList != null) {
            for (TypeWiseAttr typeWiseAttrsItem : typeWiseAttrsList) {
                Long cacheItemIndextypeWiseAttrs = cache.get(typeWiseAttrsItem);
                if (cacheItemIndextypeWiseAttrs != null) {
                    throw new IllegalArgumentException(EmbeddedObjectMessages.withObjectKey(cacheItemIndextypeWiseAttrs,
                        new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                }
                long typeWiseAttrsColumnKey = columnInfo.typeWiseAttrsColumn;
                // A list item that is already managed at this realm's path gets no new row:
                // continue moves on to the next item. The cache duplicate check above still runs
                // first.
                if (typeWiseAttrsItem instanceof RealmObjectProxy && !RealmObject.isFrozen(typeWiseAttrsItem)
                    && ((RealmObjectProxy) typeWiseAttrsItem).realmGet$proxyState().getRealm$realm() != null
                    && ((RealmObjectProxy) typeWiseAttrsItem).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    ObjectCacheUtils.getObjectKey((RealmObjectProxy) typeWiseAttrsItem);
                    continue;
                }
                Table itemTable = realm.F(TypeWiseAttr.class);
                long itemTableNativePtr = itemTable.getNativePtr();
                ParkingLotAreaTypeAttrPairRealmProxy.TypeAttrPairColumnInfo itemColumnInfo = (ParkingLotAreaTypeAttrPairRealmProxy.TypeAttrPairColumnInfo) realm.getSchema().d(TypeWiseAttr.class);
                long itemKey = OsObject.createEmbeddedObject(table, objectKey, typeWiseAttrsColumnKey);
                cache.put(typeWiseAttrsItem, itemKey);
                Table.nativeSetLong(itemTableNativePtr, itemColumnInfo.areaTypeColumn, itemKey, typeWiseAttrsItem.getAreaType(), false);
                TypeWiseAttrValue typeWiseAttr = typeWiseAttrsItem.getTypeWiseAttr();
                if (typeWiseAttr != null) {
                    Long cacheItemIndextypeWiseAttr = cache.get(typeWiseAttr);
                    if (cacheItemIndextypeWiseAttr != null) {
                        throw new IllegalArgumentException(EmbeddedObjectMessages.withObjectKey(cacheItemIndextypeWiseAttr,
                            new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                    }
                    long typeWiseAttrColumnKey = itemColumnInfo.typeWiseAttrColumn;
                    // For a value already managed at this realm's path, continue moves on to the
                    // next list item. The item row created above keeps its areaType, and its
                    // typeWiseAttr link is not written.
                    if (typeWiseAttr instanceof RealmObjectProxy && !RealmObject.isFrozen(typeWiseAttr)
                        && ((RealmObjectProxy) typeWiseAttr).realmGet$proxyState().getRealm$realm() != null
                        && ((RealmObjectProxy) typeWiseAttr).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        ObjectCacheUtils.getObjectKey((RealmObjectProxy) typeWiseAttr);
                        continue;
                    }
                    Table valueTable = realm.F(TypeWiseAttrValue.class);
                    long valueTableNativePtr = valueTable.getNativePtr();
                    ParkingLotAreaTypeWiseAttrValueRealmProxy.TypeWiseAttrValueColumnInfo valueColumnInfo = (ParkingLotAreaTypeWiseAttrValueRealmProxy.TypeWiseAttrValueColumnInfo) realm.getSchema().d(TypeWiseAttrValue.class);
                    long valueKey = OsObject.createEmbeddedObject(itemTable, itemKey, typeWiseAttrColumnKey);
                    cache.put(typeWiseAttr, valueKey);
                    OsList polygonFillColorOsList = new OsList(valueTable.getUncheckedRow(valueKey), valueColumnInfo.polygonFillColorColumn);
                    polygonFillColorOsList.removeAll();
                    RealmList<Float> polygonFillColorList = typeWiseAttr.getPolygonFillColor();
                    if (polygonFillColorList != null) {
                        for (Float polygonFillColorItem : polygonFillColorList) {
                            if (polygonFillColorItem == null) {
                                polygonFillColorOsList.addNull();
                            } else {
                                polygonFillColorOsList.addFloat(polygonFillColorItem);
                            }
                        }
                    }
                    Table.nativeSetBoolean(valueTableNativePtr, valueColumnInfo.useBorderColumn, valueKey, typeWiseAttr.getUseBorder(), false);
                    OsList borderFillColorOsList = new OsList(valueTable.getUncheckedRow(valueKey), valueColumnInfo.borderFillColorColumn);
                    borderFillColorOsList.removeAll();
                    RealmList<Float> borderFillColorList = typeWiseAttr.getBorderFillColor();
                    if (borderFillColorList != null) {
                        for (Float borderFillColorItem : borderFillColorList) {
                            if (borderFillColorItem == null) {
                                borderFillColorOsList.addNull();
                            } else {
                                borderFillColorOsList.addFloat(borderFillColorItem);
                            }
                        }
                    }
                    Table.nativeSetLong(valueTableNativePtr, valueColumnInfo.borderWidthTypeColumn, valueKey, typeWiseAttr.getBorderWidthType(), false);
                    Table.nativeSetFloat(valueTableNativePtr, valueColumnInfo.borderWidthColumn, valueKey, typeWiseAttr.getBorderWidth(), false);
                    Table.nativeSetLong(valueTableNativePtr, valueColumnInfo.borderStrokeTypeColumn, valueKey, typeWiseAttr.getBorderStrokeType(), false);
                } else {
                    // A null value clears the item's typeWiseAttr link instead of leaving it as it
                    // was.
                    Table.nativeNullifyLink(itemTableNativePtr, itemColumnInfo.typeWiseAttrColumn, itemKey);
                }
            }
        }
    }

    /**
     * Returns null past maxDepth or for null input. Each managed object maps to one unmanaged copy
     * in cache, along with the shallowest depth at which it was reached. At currentDepth equal to
     * maxDepth the list is set to null instead of copied; for example, maxDepth 0 gives a copy
     * with a null list. With maxDepth 1, each item is passed to
     * ParkingLotAreaTypeAttrPairRealmProxy.createDetachedCopy at depth 1.
     */
    public static TypeWiseAttrsList createDetachedCopy(TypeWiseAttrsList realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        TypeWiseAttrsList unmanagedObject;
        RealmObjectProxy.CacheData<TypeWiseAttrsList> cachedObject = (RealmObjectProxy.CacheData) cache.get(realmObject);
        if (cachedObject == null) {
            unmanagedObject = new TypeWiseAttrsList();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reaching a cached object at the same or a greater depth reuses its copy as it is.
            // Reaching it at a shallower depth refills that same copy and lowers minDepth, so more
            // levels get copied; for example, cached at 2 and reached at 1 gives 1 < 2, and
            // minDepth becomes 1.
            if (currentDepth >= cachedObject.minDepth) {
                return (TypeWiseAttrsList) cachedObject.object;
            } else {
                unmanagedObject = (TypeWiseAttrsList) cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        }
        // realmObject must be a managed proxy at this point; an unmanaged TypeWiseAttrsList makes
        // this cast throw ClassCastException.
        RealmObjectProxy proxy = (RealmObjectProxy) realmObject;
        final Realm realm = (Realm) proxy.realmGet$proxyState().getRealm$realm();

        if (currentDepth == maxDepth) {
            unmanagedObject.setTypeWiseAttrs(null);
        } else {
            RealmList<TypeWiseAttr> managedListtypeWiseAttrs = realmObject.getTypeWiseAttrs();
            RealmList<TypeWiseAttr> unmanagedListtypeWiseAttrs = new RealmList<TypeWiseAttr>();
            unmanagedObject.setTypeWiseAttrs(unmanagedListtypeWiseAttrs);
            int nextDepth = currentDepth + 1;
            int size = managedListtypeWiseAttrs.size();
            // Items keep their order, and each one is copied one level deeper with the same shared
            // cache, so an item reached again elsewhere in the graph reuses its copy.
            for (int i = 0; i < size; i++) {
                TypeWiseAttr managedListItemtypeWiseAttrs = managedListtypeWiseAttrs.get(i);
                TypeWiseAttr unmanagedListItemtypeWiseAttrs = ParkingLotAreaTypeAttrPairRealmProxy.createDetachedCopy(managedListItemtypeWiseAttrs, nextDepth, maxDepth, cache);
                unmanagedListtypeWiseAttrs.add(unmanagedListItemtypeWiseAttrs);
            }
        }
        return unmanagedObject;
    }

    /**
     * Copies the list of unmanagedObject into the already managed managedObject. The managed list
     * is emptied first; then one new embedded row per source item is appended and filled
     * recursively. If the source list is null, the builder instead records an empty list for
     * typeWiseAttrsColumn. updateExistingEmbeddedObject then applies the builder to managedObject.
     */
    public static void updateEmbeddedObject(Realm realm, TypeWiseAttrsList unmanagedObject, TypeWiseAttrsList managedObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        final KNRealmMapStyleAttrParkingLotAreaRealmProxy.ParkingLotAreaColumnInfo columnInfo = (KNRealmMapStyleAttrParkingLotAreaRealmProxy.ParkingLotAreaColumnInfo) realm.getSchema().d(TypeWiseAttrsList.class);
        final Table table = realm.F(TypeWiseAttrsList.class);
        final OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        RealmList<TypeWiseAttr> managedtypeWiseAttrsList = unmanagedObject.getTypeWiseAttrs();
        if (managedtypeWiseAttrsList != null) {
            RealmList<TypeWiseAttr> unmanagedtypeWiseAttrsList = new RealmList<TypeWiseAttr>();
            OsList managedtypeWiseAttrsOsList = managedObject.getTypeWiseAttrs().j();
            // deleteAll runs before the loop, so the result holds only the source items, in source
            // order, with no leftover elements.
            managedtypeWiseAttrsOsList.deleteAll();
            for (int i = 0; i < managedtypeWiseAttrsList.size(); i++) {
                TypeWiseAttr managedtypeWiseAttrsItem = managedtypeWiseAttrsList.get(i);
                // A source item that is already a key in cache throws IllegalArgumentException, so
                // one embedded object cannot end up under two parents.
                TypeWiseAttr cachetypeWiseAttrs = (TypeWiseAttr) cache.get(managedtypeWiseAttrsItem);
                if (cachetypeWiseAttrs != null) {
                    throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cachetypeWiseAttrs.toString()");
                } else {
                    long embeddedObjectKey = managedtypeWiseAttrsOsList.createAndAddEmbeddedObject();
                    UncheckedRow embeddedRow = realm.F(TypeWiseAttr.class).getUncheckedRow(embeddedObjectKey);
                    BaseRealm.RealmObjectContext embeddedContext = BaseRealm.objectContext.get();
                    embeddedContext.set(realm, embeddedRow, realm.getSchema().d(TypeWiseAttr.class), false, Collections.<String>emptyList());
                    // As in copyOrUpdate, the context is set to the new embedded row only while
                    // this proxy is constructed, then cleared. The proxy is recorded in cache
                    // before it is filled.
                    ParkingLotAreaTypeAttrPairRealmProxy unmanagedtypeWiseAttrsItem = new ParkingLotAreaTypeAttrPairRealmProxy();
                    embeddedContext.clear();
                    cache.put(managedtypeWiseAttrsItem, unmanagedtypeWiseAttrsItem);
                    unmanagedtypeWiseAttrsList.add(unmanagedtypeWiseAttrsItem);
                    ParkingLotAreaTypeAttrPairRealmProxy.updateEmbeddedObject(realm, managedtypeWiseAttrsItem, unmanagedtypeWiseAttrsItem, new HashMap<RealmModel, RealmObjectProxy>(), Collections.<ImportFlag>emptySet());
                }
            }
        } else {
            ObjectBuilderUtils.addEmptyList(builder, columnInfo.typeWiseAttrsColumn);
        }
        builder.updateExistingEmbeddedObject((RealmObjectProxy) managedObject);
    }

    /**
     * An object that is not valid prints "Invalid object". Otherwise only the list size is shown:
     * 3 items give KNRealmMapStyleAttrParkingLotArea =
     * proxy[{typeWiseAttrs:RealmList<KNRealmMapStyleAttrParkingLotAreaTypeAttrPair>[3]}].
     */
    @Override
    public final String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("KNRealmMapStyleAttrParkingLotArea = proxy[");
        stringBuilder.append("{typeWiseAttrs:");
        stringBuilder.append("RealmList<KNRealmMapStyleAttrParkingLotAreaTypeAttrPair>[");
        stringBuilder.append(getTypeWiseAttrs().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Combines realm path, table name and object key. equals compares all three, so equal proxies
     * get equal hashes; a null path or table name counts as 0. With both hashes 0 and key 5:
     * ((17*31 + 0)*31 + 0)*31 + 5 = 506452. The key is XORed with its upper 32 bits before the int
     * cast, so key 4294967297 gives 4294967297 ^ 1 = 4294967296, which casts to 0.
     */
    @Override
    public final int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = ProxyIdentity.getTableName(proxyState);
        long rowIndex = proxyState.getRow$realm().getObjectKey();
        int realmNameHashCode = realmName != null ? realmName.hashCode() : 0;
        int tableNameHashCode = tableName != null ? tableName.hashCode() : 0;
        return ((17 * 31 + realmNameHashCode) * 31 + tableNameHashCode) * 31 + (int) (rowIndex ^ (rowIndex >>> 32));
    }

    /**
     * Two proxies are equal only if they are of this exact class and share the realm path, frozen
     * state, version ID, table name and object key; field contents are not compared. Both proxies
     * must have a realm set, or getPath throws NullPointerException.
     */
    @Override
    @SuppressWarnings("cast")
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || KNRealmMapStyleAttrParkingLotAreaRealmProxy.class != o.getClass()) return false;
        KNRealmMapStyleAttrParkingLotAreaRealmProxy aKNRealmMapStyleAttrParkingLotArea = (KNRealmMapStyleAttrParkingLotAreaRealmProxy) o;

        BaseRealm realm = this.proxyState.getRealm$realm();
        BaseRealm otherRealm = aKNRealmMapStyleAttrParkingLotArea.proxyState.getRealm$realm();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        // Matching path and frozen state are not enough: two proxies for the same row read at
        // different versions compare unequal.
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = ProxyIdentity.getTableName(proxyState);
        String otherTableName = ProxyIdentity.getTableName(aKNRealmMapStyleAttrParkingLotArea.proxyState);
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (this.proxyState.getRow$realm().getObjectKey() != aKNRealmMapStyleAttrParkingLotArea.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }

    /**
     * Wraps an existing row in a new proxy. The thread-local context is set first because the new
     * proxy's state comes from it, and cleared right after so a later construction on this thread
     * does not pick up this row. The false default-value flag makes setTypeWiseAttrs drop values
     * while the proxy is under construction.
     */
    public static KNRealmMapStyleAttrParkingLotAreaRealmProxy createFromRow(BaseRealm realm, UncheckedRow row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().d(TypeWiseAttrsList.class), false, Collections.<String>emptyList());
        KNRealmMapStyleAttrParkingLotAreaRealmProxy obj = new KNRealmMapStyleAttrParkingLotAreaRealmProxy();
        objectContext.clear();
        return obj;
    }

}
