/*
 * Maps one embedded object type, stored in the table "KNRealmMapStyleAttrParkingText" whose single
 * column "typeWiseAttrs" is a list of embedded objects, onto the AttrsList model class. The column
 * key is resolved once into the ColumnInfo, and the accessor pair reads it to cache the managed
 * list or to rewrite the native list. Static helpers build the same data from a JSONObject or a
 * JsonReader, write unmanaged graphs into native rows under a parent, and copy managed objects
 * back out. They share an identity cache so that no embedded object gets two parents. Each
 * AttrEntry child has its languageType written here, and its attr link is handed to TextAttrProxy.
 */
package io.realm;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

import helpers.AttrEntryModel;
import helpers.EmbeddedCopyGuard;
import helpers.EmbeddedObjectMessages;
import helpers.JsonErrors;
import helpers.ListAppender;
import helpers.ListElementUpdater;
import helpers.ObjectBuilderUtils;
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
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import app.model3.AttrEntry;
import app.model3.AttrsList;
import app.model3.Style;
import model.TextAttr;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("all")
final class MapStyleAttrParkingTextProxy extends AttrsList
    implements RealmObjectProxy {

  /**
   * Holds the native column key for typeWiseAttrs, resolved against the live schema so accessors
   * never look columns up by name.
   */
  public static final class MapStyleAttrParkingTextColumnInfo extends ColumnInfo {
    public long typeWiseAttrsColumn;

    public MapStyleAttrParkingTextColumnInfo(OsSchemaInfo schemaInfo) {
      // The capacity of 1 matches the single column registered below.
      super(1);
      OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("KNRealmMapStyleAttrParkingText");
      this.typeWiseAttrsColumn = addColumnDetails("typeWiseAttrs", "typeWiseAttrs", objectSchemaInfo);
    }

    /**
     * Builds a copy of another column info, with the given mutability, by transferring its one key
     * through copy(src, this).
     */
    public MapStyleAttrParkingTextColumnInfo(ColumnInfo src, boolean mutable) {
      super(src, mutable);
      copy(src, this);
    }

    @Override
    public final ColumnInfo copy(boolean mutable) {
      return new MapStyleAttrParkingTextColumnInfo(this, mutable);
    }

    @Override
    public final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
      final MapStyleAttrParkingTextColumnInfo src = (MapStyleAttrParkingTextColumnInfo) rawSrc;
      final MapStyleAttrParkingTextColumnInfo dst = (MapStyleAttrParkingTextColumnInfo) rawDst;
      dst.typeWiseAttrsColumn = src.typeWiseAttrsColumn;
    }
  }

  public static final OsObjectSchemaInfo expectedObjectSchemaInfo;

  static {
    // Declares the schema this proxy expects, with one persisted link-list property whose targets
    // are "KNRealmMapStyleAttrParkingTypeWiseTextInfo" objects.
    OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "KNRealmMapStyleAttrParkingText", true, 1, 0);
    builder.addPersistedLinkProperty("", "typeWiseAttrs", RealmFieldType.LIST, "KNRealmMapStyleAttrParkingTypeWiseTextInfo");
    expectedObjectSchemaInfo = builder.build();
  }

  public MapStyleAttrParkingTextColumnInfo columnInfo;

  public ProxyState<AttrsList> proxyState;

  /**
   * Set lazily by getTypeWiseAttrs so repeated calls return the same RealmList wrapper over the
   * native list.
   */
  public RealmList<AttrEntry> typeWiseAttrsCache;

  /**
   * Ends construction mode, after which setTypeWiseAttrs no longer applies the default-value and
   * excluded-field checks.
   */
  public MapStyleAttrParkingTextProxy() {
    proxyState.setConstructionFinished();
  }

  @Override
  public final void realm$injectObjectContext() {
    // Returns early once proxyState is set, so a second call never replaces the realm or row
    // already bound.
    if (this.proxyState != null) {
      return;
    }
    // Reads the thread-local context that newProxyInstance and updateEmbeddedObject fill just
    // before constructing a proxy.
    final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
    this.columnInfo = (MapStyleAttrParkingTextColumnInfo) context.getColumnInfo();
    this.proxyState = new ProxyState<AttrsList>(this);
    proxyState.setRealm$realm(context.getRealm());
    proxyState.setRow$realm(context.getRow());
    proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
    proxyState.setExcludeFields$realm(context.getExcludeFields());
  }

  @Override
  @SuppressWarnings("cast")
  public final RealmList<AttrEntry> getTypeWiseAttrs() {
    // The realm is checked even when the cached list exists, so reads on a closed realm fail
    // instead of returning a stale wrapper.
    proxyState.getRealm$realm().checkIfValid();
    // Use the cached value if available.
    if (typeWiseAttrsCache != null) {
      return typeWiseAttrsCache;
    } else {
      OsList osList = proxyState.getRow$realm().getModelList(columnInfo.typeWiseAttrsColumn);
      typeWiseAttrsCache = new RealmList<AttrEntry>(AttrEntry.class, osList, proxyState.getRealm$realm());
      return typeWiseAttrsCache;
    }
  }

  @Override
  public final void setTypeWiseAttrs(RealmList<AttrEntry> value) {
    // While under construction, the value is dropped if defaults are not accepted or if the field
    // is excluded, for example because JSON already supplied it.
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }

      if (proxyState.getExcludeFields$realm().contains("typeWiseAttrs")) {
        return;
      }

      // An unmanaged list is rebuilt so that null and already managed items are kept as they are
      // and unmanaged items are copied in with copyToRealm; for [managedA, unmanagedB] the result
      // is [managedA, copy of B].
      if (value != null && !value.isManaged()) {
        final Realm realm = (Realm) proxyState.getRealm$realm();
        final RealmList<AttrEntry> original = value;
        value = new RealmList<AttrEntry>();

        for (AttrEntry item : original) {
          if (item == null || RealmObject.isManaged(item)) {
            value.add(item);
          } else {
            value.add(realm.copyToRealm(item));
          }
        }
      }
    }

    proxyState.getRealm$realm().checkIfValid();
    OsList osList = proxyState.getRow$realm().getModelList(columnInfo.typeWiseAttrsColumn);
    // A null value or a size mismatch clears and rebuilds the native list, while equal sizes
    // overwrite slot by slot; with 3 stored and 2 given, all 3 are removed and 2 are appended, and
    // with 3 and 3, slots 0 to 2 are updated.
    if (value == null || value.size() != osList.size()) {
      // Delete all of the existing elements and add the new ones
      osList.removeAll();
      if (value == null) {
        return;
      }
      int objects = value.size();
      // The helper returns the index of the next element to process
      for (int i = 0; i < objects; ) {
        RealmModel linkedObject = (RealmModel) value.get(i);
        // Each linked object is validated against this proxy's state before it is written into the
        // list.
        proxyState.checkValidObject(linkedObject);
        i = ListAppender.appendElement((RealmObjectProxy) linkedObject, osList, i, 1);
      }
    } else {
      // Reuses the existing elements
      int objects = value.size();
      for (int i = 0; i < objects; ) {
        RealmModel linkedObject = (RealmModel) value.get(i);
        proxyState.checkValidObject(linkedObject);
        // Source and target indexes are both i, so element i replaces slot i.
        i = ListElementUpdater.updateElement((RealmObjectProxy) linkedObject, osList, i, i, 1);
      }
    }
  }

  /**
   * Creates the embedded object under the parent's key field, then applies JSON: an absent key
   * leaves the list unchanged, null clears it through the setter, and an array replaces the
   * contents with one new child per element.
   */
  public static void createEmbeddedFromJson(Realm realm, Style realmObject, String key, JSONObject json,
      boolean update) throws JSONException {
    final ArrayList<String> excludeFields = new ArrayList<String>(1);
    if (json.has("typeWiseAttrs")) {
      excludeFields.add("typeWiseAttrs");
    }
    AttrsList embeddedObj = realm.createEmbeddedObject(AttrsList.class, realmObject, key);
    if (json.has("typeWiseAttrs")) {
      if (json.isNull("typeWiseAttrs")) {
        embeddedObj.setTypeWiseAttrs(null);
      } else {
        // Clearing first makes the JSON array replace the list rather than append to it.
        embeddedObj.getTypeWiseAttrs().clear();
        JSONArray array = json.getJSONArray("typeWiseAttrs");
        for (int i = 0; i < array.length(); i++) {
          JSONObject nested = array.getJSONObject(i);
          OsObjectSchemaInfo childSchemaInfo = MapStyleAttrParkingTypeWiseTextInfoProxy.expectedObjectSchemaInfo;
          final ArrayList<String> nestedExcludeFields = new ArrayList<String>(1);
          if (nested.has("attr")) {
            nestedExcludeFields.add("attr");
          }
          // Each child is created directly in embeddedObj's typeWiseAttrs column, so it is managed
          // before its fields are set.
          AttrEntry item = realm.createEmbeddedObject(AttrEntry.class, embeddedObj, "typeWiseAttrs");
          if (nested.has("languageType")) {
            if (nested.isNull("languageType")) {
              // languageType is a primitive int, so an explicit JSON null is rejected instead of
              // being stored.
              throw new IllegalArgumentException("Trying to set non-nullable field 'languageType' to null.");
            }
            item.setLanguageType(nested.getInt("languageType"));
          }
          if (nested.has("attr")) {
            if (nested.isNull("attr")) {
              item.setAttr(null);
            } else {
              // A non-null attr object is built by TextAttrProxy as an embedded child of the new
              // item.
              TextAttrProxy.createEmbeddedFromJson(realm, item, "attr", nested.getJSONObject("attr"));
            }
          }
        }
      }
    }
  }

  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public static AttrsList createUsingJsonStream(JsonReader reader) throws IOException {
    AttrsList obj = new AttrsList();
    reader.beginObject();
    while (reader.hasNext()) {
      String name = reader.nextName();
      if (name.equals("typeWiseAttrs")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          obj.typeWiseAttrs = null;
        } else {
          // A fresh list is created for a non-null array, so an empty JSON array gives an empty
          // list while a JSON null gives null.
          obj.typeWiseAttrs = new RealmList<AttrEntry>();
          reader.beginArray();
          while (reader.hasNext()) {
            OsObjectSchemaInfo childSchemaInfo = MapStyleAttrParkingTypeWiseTextInfoProxy.expectedObjectSchemaInfo;
            AttrEntry item = new AttrEntry();
            reader.beginObject();
            while (reader.hasNext()) {
              String itemName = reader.nextName();
              if (itemName.equals("languageType")) {
                if (reader.peek() == JsonToken.NULL) {
                  throw JsonErrors.forReader(reader, "Trying to set non-nullable field 'languageType' to null.");
                }
                item.languageType = reader.nextInt();
              } else if (itemName.equals("attr")) {
                if (reader.peek() == JsonToken.NULL) {
                  reader.skipValue();
                  item.attr = null;
                } else {
                  item.attr = TextAttrProxy.createUsingJsonStream(reader);
                }
              } else {
                reader.skipValue();
              }
            }
            reader.endObject();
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
   * Binds realm, row and column info to the thread context, constructs the proxy, which picks them
   * up, and then clears the context; defaults are not accepted and no fields are excluded.
   */
  public static MapStyleAttrParkingTextProxy newProxyInstance(BaseRealm realm, UncheckedRow row) {
    final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
    objectContext.set(realm, row, realm.getSchema().getColumnInfo(AttrsList.class), false, Collections.<String>emptyList());
    MapStyleAttrParkingTextProxy proxyObject = new MapStyleAttrParkingTextProxy();
    // Clearing prevents a later construction on this thread from binding to this row.
    objectContext.clear();
    return proxyObject;
  }

  /**
   * Creates the embedded row under the given parent column and records object to key in the cache;
   * each child is created under the new row, and a child whose key is already cached throws, so an
   * AttrEntry listed twice fails on its second occurrence.
   */
  public static void insert(Realm realm, Table parentObjectTable, long parentColumnKey, long parentObjectKey,
      AttrsList object, Map cache) {
    Table table = realm.getTable(AttrsList.class);
    table.getNativePtr();
    MapStyleAttrParkingTextColumnInfo columnInfo = (MapStyleAttrParkingTextColumnInfo) realm.getSchema().getColumnInfo(AttrsList.class);
    long objKey = OsObject.createEmbeddedObject(parentObjectTable, parentObjectKey, parentColumnKey);
    cache.put(object, objKey);
    RealmList<AttrEntry> typeWiseAttrsList = object.getTypeWiseAttrs();
    if (typeWiseAttrsList != null) {
      new OsList(table.getUncheckedRow(objKey), columnInfo.typeWiseAttrsColumn);
      Iterator iterator = typeWiseAttrsList.iterator();
      while (iterator.hasNext()) {
        AttrEntryModel typeWiseAttrsItem = (AttrEntry) iterator.next();
        Long cacheItemIndex = (Long) cache.get(typeWiseAttrsItem);
        if (cacheItemIndex != null) {
          throw new IllegalArgumentException(EmbeddedObjectMessages.withObjectKey(cacheItemIndex,
              new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
        }
        long itemColumnKey = columnInfo.typeWiseAttrsColumn;
        OsObjectSchemaInfo childSchemaInfo = MapStyleAttrParkingTypeWiseTextInfoProxy.expectedObjectSchemaInfo;
        Table itemTable = realm.getTable(AttrEntry.class);
        long itemTableNativePtr = itemTable.getNativePtr();
        MapStyleAttrParkingTypeWiseTextInfoProxy.MapStyleAttrParkingTypeWiseTextInfoColumnInfo itemColumnInfo =
            (MapStyleAttrParkingTypeWiseTextInfoProxy.MapStyleAttrParkingTypeWiseTextInfoColumnInfo) realm.getSchema().getColumnInfo(AttrEntry.class);
        long itemKey = OsObject.createEmbeddedObject(table, objKey, itemColumnKey);
        cache.put(typeWiseAttrsItem, itemKey);
        // languageType is written with the native setter on the child row, and attr is inserted
        // recursively with the same cache, so duplicates at any depth are caught.
        Table.nativeSetLong(itemTableNativePtr, itemColumnInfo.languageTypeColumn, itemKey, typeWiseAttrsItem.getLanguageType(), false);
        TextAttr attrObj = typeWiseAttrsItem.getAttr();
        if (attrObj != null) {
          Long cacheattr = (Long) cache.get(attrObj);
          if (cacheattr != null) {
            throw new IllegalArgumentException(EmbeddedObjectMessages.withObjectKey(cacheattr,
                new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
          }
          TextAttrProxy.insert(realm, itemTable, itemColumnInfo.attrColumn, itemKey, attrObj, cache);
        }
      }
    }
  }

  public static void insertOrUpdate(Realm realm, Table parentObjectTable, long parentColumnKey, long parentObjectKey,
      AttrsList object, Map cache) {
    // A live, non-frozen proxy from a realm with the same path is handed to EmbeddedCopyGuard and
    // nothing is written; frozen objects are copied as plain data.
    if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
      RealmObjectProxy proxy = (RealmObjectProxy) object;
      if (proxy.realmGet$proxyState().getRealm$realm() != null
          && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
        EmbeddedCopyGuard.onAlreadyManaged(proxy);
        return;
      }
    }
    Table table = realm.getTable(AttrsList.class);
    table.getNativePtr();
    MapStyleAttrParkingTextColumnInfo columnInfo = (MapStyleAttrParkingTextColumnInfo) realm.getSchema().getColumnInfo(AttrsList.class);
    long objKey = OsObject.createEmbeddedObject(parentObjectTable, parentObjectKey, parentColumnKey);
    cache.put(object, objKey);
    OsList typeWiseAttrsOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.typeWiseAttrsColumn);
    RealmList<AttrEntry> typeWiseAttrsList = object.getTypeWiseAttrs();
    // The list is emptied before the loop, so it ends up holding exactly the source items, or none
    // when the source list is null.
    typeWiseAttrsOsList.removeAll();
    if (typeWiseAttrsList != null) {
      for (AttrEntry typeWiseAttrsItem : typeWiseAttrsList) {
        Long cacheItemIndex = (Long) cache.get(typeWiseAttrsItem);
        if (cacheItemIndex != null) {
          throw new IllegalArgumentException(EmbeddedObjectMessages.withObjectKey(cacheItemIndex,
              new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
        }
        long itemColumnKey = columnInfo.typeWiseAttrsColumn;
        OsObjectSchemaInfo childSchemaInfo = MapStyleAttrParkingTypeWiseTextInfoProxy.expectedObjectSchemaInfo;
        if (typeWiseAttrsItem instanceof RealmObjectProxy && !RealmObject.isFrozen(typeWiseAttrsItem)) {
          RealmObjectProxy itemProxy = (RealmObjectProxy) typeWiseAttrsItem;
          if (itemProxy.realmGet$proxyState().getRealm$realm() != null
              && itemProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            EmbeddedCopyGuard.onAlreadyManaged(itemProxy);
            // Only this item is skipped; the rest of the list is still written.
            continue;
          }
        }
        Table itemTable = realm.getTable(AttrEntry.class);
        long itemTableNativePtr = itemTable.getNativePtr();
        MapStyleAttrParkingTypeWiseTextInfoProxy.MapStyleAttrParkingTypeWiseTextInfoColumnInfo itemColumnInfo =
            (MapStyleAttrParkingTypeWiseTextInfoProxy.MapStyleAttrParkingTypeWiseTextInfoColumnInfo) realm.getSchema().getColumnInfo(AttrEntry.class);
        long itemKey = OsObject.createEmbeddedObject(table, objKey, itemColumnKey);
        cache.put(typeWiseAttrsItem, itemKey);
        Table.nativeSetLong(itemTableNativePtr, itemColumnInfo.languageTypeColumn, itemKey, typeWiseAttrsItem.getLanguageType(), false);
        TextAttr attrObj = typeWiseAttrsItem.getAttr();
        if (attrObj != null) {
          Long cacheattr = (Long) cache.get(attrObj);
          if (cacheattr != null) {
            throw new IllegalArgumentException(EmbeddedObjectMessages.withObjectKey(cacheattr,
                new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
          }
          TextAttrProxy.insertOrUpdate(realm, itemTable, itemColumnInfo.attrColumn, itemKey, attrObj, cache);
        } else {
          // When the source has no attr, the child's attr link is explicitly nulled.
          Table.nativeNullifyLink(itemTableNativePtr, itemColumnInfo.attrColumn, itemKey);
        }
      }
    }
  }

  /**
   * Copies a managed object into an unmanaged one up to maxDepth, using cache so that shared
   * objects map to one copy; if the object was already copied at an equal or shallower depth, that
   * copy is returned as is.
   */
  public static AttrsList createDetachedCopy(AttrsList realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
    if (currentDepth > maxDepth || realmObject == null) {
      return null;
    }
    RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
    AttrsList unmanagedObject;
    if (cachedObject == null) {
      unmanagedObject = new AttrsList();
      cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
    } else {
      // If the object is reached at a shallower depth than before, for example depth 1 after depth
      // 2, its existing copy is refilled and minDepth is lowered, so deeper children get copied.
      if (currentDepth >= cachedObject.minDepth) {
        return (AttrsList) cachedObject.object;
      }
      unmanagedObject = (AttrsList) cachedObject.object;
      cachedObject.minDepth = currentDepth;
    }
    Realm objectRealm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
    // At the depth limit the list is set to null rather than empty; with maxDepth 0, the top
    // object's list is null.
    if (currentDepth == maxDepth) {
      unmanagedObject.setTypeWiseAttrs(null);
    } else {
      RealmList<AttrEntry> managedtypeWiseAttrsList = realmObject.getTypeWiseAttrs();
      RealmList<AttrEntry> unmanagedtypeWiseAttrsList = new RealmList<AttrEntry>();
      unmanagedObject.setTypeWiseAttrs(unmanagedtypeWiseAttrsList);
      int nextDepth = currentDepth + 1;
      int size = managedtypeWiseAttrsList.size();
      for (int i = 0; i < size; i++) {
        AttrEntry item = MapStyleAttrParkingTypeWiseTextInfoProxy.createDetachedCopy(managedtypeWiseAttrsList.get(i), nextDepth, maxDepth, cache);
        unmanagedtypeWiseAttrsList.add(item);
      }
    }
    return unmanagedObject;
  }

  /**
   * Replaces the managed list's contents with new embedded rows built from the unmanaged items,
   * each filled recursively, then applies the builder to managedObject; a null unmanaged list
   * makes the builder write an empty list.
   */
  public static void updateEmbeddedObject(Realm realm, AttrsList unmanagedObject, AttrsList managedObject,
      Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
    MapStyleAttrParkingTextColumnInfo columnInfo = (MapStyleAttrParkingTextColumnInfo) realm.getSchema().getColumnInfo(AttrsList.class);
    Table table = realm.getTable(AttrsList.class);
    OsObjectBuilder builder = new OsObjectBuilder(table, flags);
    RealmList<AttrEntry> typeWiseAttrsUnmanagedList = unmanagedObject.getTypeWiseAttrs();
    if (typeWiseAttrsUnmanagedList != null) {
      RealmList<AttrEntry> typeWiseAttrsManagedCopy = new RealmList<AttrEntry>();
      OsList targetList = managedObject.getTypeWiseAttrs().getOsList();
      targetList.deleteAll();
      for (int i = 0; i < typeWiseAttrsUnmanagedList.size(); i++) {
        AttrEntry typeWiseAttrsUnmanagedItem = typeWiseAttrsUnmanagedList.get(i);
        AttrEntry cachetypeWiseAttrs = (AttrEntry) cache.get(typeWiseAttrsUnmanagedItem);
        // The cache rejects an unmanaged item that appears twice in the list, since it would need
        // two parents.
        if (cachetypeWiseAttrs != null) {
          throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cachetypeWiseAttrs.toString()");
        }
        long objKey = targetList.createAndAddEmbeddedObject();
        UncheckedRow row = realm.getTable(AttrEntry.class).getUncheckedRow(objKey);
        OsObjectSchemaInfo childSchemaInfo = MapStyleAttrParkingTypeWiseTextInfoProxy.expectedObjectSchemaInfo;
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // A proxy for the new row is built through the thread context, the same way as in
        // newProxyInstance.
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(AttrEntry.class), false, Collections.<String>emptyList());
        MapStyleAttrParkingTypeWiseTextInfoProxy proxyObject = new MapStyleAttrParkingTypeWiseTextInfoProxy();
        objectContext.clear();
        cache.put(typeWiseAttrsUnmanagedItem, proxyObject);
        typeWiseAttrsManagedCopy.add(proxyObject);
        // The child is filled using its own new cache and an empty flag set, so its nested objects
        // are tracked apart from this list's items.
        MapStyleAttrParkingTypeWiseTextInfoProxy.updateEmbeddedObject(realm, typeWiseAttrsUnmanagedItem, proxyObject, new HashMap(), Collections.EMPTY_SET);
      }
    } else {
      ObjectBuilderUtils.addEmptyList(builder, columnInfo.typeWiseAttrsColumn);
    }
    builder.updateExistingEmbeddedObject((RealmObjectProxy) managedObject);
  }

  @Override
  public final ProxyState<?> realmGet$proxyState() {
    return proxyState;
  }

  /**
   * Two proxies are equal only if they have the same class, realm path, frozen state, realm
   * version, table identity and object key, so the same row read from two versions is unequal.
   */
  @Override
  public final boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    MapStyleAttrParkingTextProxy other = (MapStyleAttrParkingTextProxy) o;

    String path = proxyState.getRealm$realm().getPath();
    String otherPath = other.proxyState.getRealm$realm().getPath();
    if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
    if (proxyState.getRealm$realm().isFrozen() != other.proxyState.getRealm$realm().isFrozen()) return false;
    if (!proxyState.getRealm$realm().sharedRealm.getVersionID().equals(other.proxyState.getRealm$realm().sharedRealm.getVersionID())) {
      return false;
    }

    String tableName = ProxyIdentity.getIdentity(proxyState);
    String otherTableName = ProxyIdentity.getIdentity(other.proxyState);
    if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

    if (proxyState.getRow$realm().getObjectKey() != other.proxyState.getRow$realm().getObjectKey()) return false;

    return true;
  }

  /**
   * Combines path, table identity and object key, which equal proxies share; version and frozen
   * state are left out, which keeps equal objects on equal hashes.
   */
  @Override
  public final int hashCode() {
    String realmName = proxyState.getRealm$realm().getPath();
    String tableName = ProxyIdentity.getIdentity(proxyState);
    long objKey = proxyState.getRow$realm().getObjectKey();

    int result = 17;
    result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
    result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
    // Folds the 64-bit key into 32 bits; for key 4294967296, the high word 1 XORs in and the int
    // cast keeps 1.
    result = 31 * result + (int) (objKey ^ (objKey >>> 32));
    return result;
  }

  @Override
  public final String toString() {
    // An invalid object prints a fixed text because reading its list would fail.
    if (!RealmObject.isValid(this)) {
      return "Invalid object";
    }
    StringBuilder stringBuilder = new StringBuilder("KNRealmMapStyleAttrParkingText = proxy[");
    stringBuilder.append("{typeWiseAttrs:");
    // Only the list size is printed, not its elements.
    stringBuilder.append("RealmList<KNRealmMapStyleAttrParkingTypeWiseTextInfo>[").append(getTypeWiseAttrs().size()).append("]");
    stringBuilder.append("}");
    stringBuilder.append("]");
    return stringBuilder.toString();
  }
}
