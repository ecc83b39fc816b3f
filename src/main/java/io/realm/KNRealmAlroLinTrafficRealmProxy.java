/*
 * Maps TrafficTile objects onto rows of the "KNRealmAlroLinTraffic" table and back, including one
 * embedded bounds object under "mbr" and a list of embedded Timestamps items under
 * "trafficObjects". Two groups of static entry points write rows: the JSON readers and
 * copyOrUpdate work through proxies and setters, while insert, insertOrUpdate and their list forms
 * write columns directly through native table calls and record each object's row key in a
 * caller-owned cache. Every path first resolves the row by the integer "id" primary key. The
 * instance side reads and writes the row lazily through proxyState and columnInfo. Both are filled
 * from the thread-local object context, which callers must set before constructing a proxy and
 * clear afterwards.
 */
package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import app.geo5.IntRangeBounds;
import helpers.EmbeddedObjectMessages;
import helpers.JsonErrors;
import helpers.ListAppender;
import helpers.ListElementUpdater;
import helpers.ObjectBuilderUtils;
import helpers.ProxyCopyUtils;
import helpers.ProxyIdentity;
import app.map.model2.Timestamps;
import app.map.model.TrafficTile;
import util.JsonBytes;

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
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Proxy that backs a TrafficTile with a row of the "KNRealmAlroLinTraffic" table. Stored names
 * differ from the Java accessors: "id" is getIndex, "version" is getRevision, "mbr" is getMesh and
 * "vtxArr" is getBytes. In list items, "forwardTrafficId" is createdAt, "backwardTrafficId" is
 * updatedAt and "otherData" is payload.
 */
public final class KNRealmAlroLinTrafficRealmProxy extends TrafficTile implements RealmObjectProxy {
   /**
    * Schema the table is expected to have, built once in the static block below.
    */
   public static final OsObjectSchemaInfo expectedObjectSchemaInfo;
   /**
    * Column keys for this table, taken from the thread-local context when the proxy is bound to a
    * row.
    */
   public MeshTrafficColumnInfo columnInfo;
   /**
    * Holds the realm, the row and the construction flags. Every accessor goes through it.
    */
   public ProxyState<TrafficTile> proxyState;
   /**
    * Lazily created wrapper around the row's list column, reused by later getTrafficObjects calls.
    */
   public RealmList<Timestamps> trafficObjectsList;

   /**
    * Reads one JSON object from a stream into an unmanaged TrafficTile and then stores it by
    * primary key, so an existing row with the same id is updated rather than duplicated. Unknown
    * keys are skipped. A null "id", "version" or list-item id throws, while a null md5, mbr,
    * trafficObjects, otherData or vtxArr becomes a null field. For example,
    * {"id":7,"version":3,"extra":1} gives index 7 and revision 3, skips "extra", and is then
    * passed to copyToRealmOrUpdate.
    */
   @TargetApi(11)
   public static TrafficTile createUsingJsonStream(Realm realm, JsonReader reader) throws IOException {
      TrafficTile obj = new TrafficTile();
      reader.beginObject();
      boolean hasPrimaryKey = false;

      while(reader.hasNext()) {
         String name = reader.nextName();
         if (name.equals("id")) {
            if (reader.peek() == JsonToken.NULL) {
               throw JsonErrors.nullFieldError(reader, "Trying to set non-nullable field 'id' to null.");
            }

            obj.index = reader.nextInt();
            // Only an actual "id" value counts. A stream without one is rejected after the whole
            // object has been read.
            hasPrimaryKey = true;
         } else if (name.equals("version")) {
            if (reader.peek() == JsonToken.NULL) {
               throw JsonErrors.nullFieldError(reader, "Trying to set non-nullable field 'version' to null.");
            }

            obj.revision = reader.nextInt();
         } else if (name.equals("md5")) {
            if (reader.peek() == JsonToken.NULL) {
               reader.skipValue();
               obj.md5 = null;
            } else {
               obj.md5 = reader.nextString();
            }
         } else if (name.equals("mbr")) {
            if (reader.peek() == JsonToken.NULL) {
               reader.skipValue();
               obj.mesh = null;
            } else {
               obj.mesh = KNRealmMBRRealmProxy.createUsingJsonStream(reader);
            }
         } else if (name.equals("trafficObjects")) {
            if (reader.peek() == JsonToken.NULL) {
               reader.skipValue();
               obj.trafficObjects = null;
            } else {
               // A present, non-null array always replaces the field with a fresh list, so an
               // empty array gives an empty list rather than null.
               obj.trafficObjects = new RealmList<>();
               reader.beginArray();

               while(reader.hasNext()) {
                  OsObjectSchemaInfo trafficSchemaInfo = MapLayerObjectTrafficRealmProxy.schemaInfo;
                  Timestamps traffic = new Timestamps();
                  reader.beginObject();

                  while(reader.hasNext()) {
                     String trafficName = reader.nextName();
                     if (trafficName.equals("forwardTrafficId")) {
                        if (reader.peek() == JsonToken.NULL) {
                           throw JsonErrors.nullFieldError(reader, "Trying to set non-nullable field 'forwardTrafficId' to null.");
                        }

                        traffic.createdAt = reader.nextLong();
                     } else if (trafficName.equals("backwardTrafficId")) {
                        if (reader.peek() == JsonToken.NULL) {
                           throw JsonErrors.nullFieldError(reader, "Trying to set non-nullable field 'backwardTrafficId' to null.");
                        }

                        traffic.updatedAt = reader.nextLong();
                     } else if (trafficName.equals("otherData")) {
                        if (reader.peek() == JsonToken.NULL) {
                           reader.skipValue();
                           traffic.payload = null;
                        } else {
                           // Byte fields arrive as JSON strings and are turned into byte arrays by
                           // JsonBytes.
                           traffic.payload = JsonBytes.stringToBytes(reader.nextString());
                        }
                     } else {
                        reader.skipValue();
                     }
                  }

                  reader.endObject();
                  // Items are appended in stream order, so list order matches the JSON array.
                  obj.trafficObjects.add(traffic);
               }

               reader.endArray();
            }
         } else if (name.equals("vtxArr")) {
            if (reader.peek() == JsonToken.NULL) {
               reader.skipValue();
               obj.bytes = null;
            } else {
               obj.bytes = JsonBytes.stringToBytes(reader.nextString());
            }
         } else {
            reader.skipValue();
         }
      }

      // The closing brace must be consumed before validation, so the reader is left after this
      // object even though the primary-key check can still throw.
      reader.endObject();
      if (!hasPrimaryKey) {
         throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
      } else {
         return realm.copyToRealmOrUpdate(obj);
      }
   }

   /**
    * Copies an object into this realm and returns the managed result. An object that is already
    * live in a realm at the same path comes back unchanged, and one owned by a realm on another
    * thread is rejected. With update set, the row is found by id and rewritten in place; if no row
    * has that id, the call falls back to creating one. The cache maps source objects to the
    * proxies already made for them. It lets shared references resolve to one result and lets
    * embedded objects be caught when they are reached twice.
    */
   public static TrafficTile copyOrUpdate(Realm realm, MeshTrafficColumnInfo columnInfo, TrafficTile object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
      // Frozen proxies skip this shortcut and are copied like unmanaged objects.
      if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
         RealmObjectProxy proxy = (RealmObjectProxy)object;
         if (proxy.realmGet$proxyState().getRealm$realm() != null) {
            BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
            if (otherRealm.threadId != realm.threadId) {
               throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }

            if (otherRealm.getPath().equals(realm.getPath())) {
               return object;
            }
         }
      }

      ThreadLocal objectContext = BaseRealm.objectContext;
      BaseRealm.RealmObjectContext context = (BaseRealm.RealmObjectContext)objectContext.get();
      // An object already copied earlier in the same operation returns its existing proxy, so a
      // graph that references it twice does not produce two rows.
      RealmObjectProxy cachedProxy = cache.get(object);
      if (cachedProxy != null) {
         return (TrafficTile)cachedProxy;
      }

      KNRealmAlroLinTrafficRealmProxy realmObject;
      if (update) {
         Table table = realm.getTable(TrafficTile.class);
         long objectKey = table.findFirstLong(columnInfo.idIndex, object.getIndex());
         if (objectKey != -1L) {
            try {
               // The context must be set before the proxy constructor runs, because the new proxy
               // takes its realm, row and column info from it; the finally clears it even if
               // construction fails.
               context.set(realm, table.getUncheckedRow(objectKey), columnInfo, false, Collections.emptyList());
               realmObject = new KNRealmAlroLinTrafficRealmProxy();
               // The existing row's proxy is cached before its children are written, so later
               // lookups of this source object resolve to it.
               cache.put(object, realmObject);
            } finally {
               context.clear();
            }
         } else {
            // No row has this id, so the update turns into an insert and the create branch below
            // runs instead.
            update = false;
            realmObject = null;
         }
      } else {
         realmObject = null;
      }

      TrafficTile result;
      if (update) {
         Table table = realm.getTable(TrafficTile.class);
         OsObjectBuilder builder = new OsObjectBuilder(table, flags);
         builder.addInteger(columnInfo.idIndex, Integer.valueOf(object.getIndex()));
         builder.addInteger(columnInfo.versionIndex, Integer.valueOf(object.getRevision()));
         builder.addString(columnInfo.md5Index, object.getMd5());
         IntRangeBounds mesh = object.getMesh();
         if (mesh == null) {
            builder.addNull(columnInfo.mbrIndex);
         } else {
            // An embedded object may have only one parent, so seeing the same bounds instance in
            // the cache a second time is an error rather than a shared link.
            if ((IntRangeBounds)cache.get(mesh) != null) {
               throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cachembr.toString()");
            }

            // The embedded bounds row is created directly on the existing parent row's link
            // column. Its values are then copied in by the bounds proxy's updateEmbeddedObject.
            long embeddedKey = realmObject.proxyState.getRow$realm().createEmbeddedObject(columnInfo.mbrIndex, RealmFieldType.OBJECT);
            KNRealmMBRRealmProxy meshProxy = KNRealmMBRRealmProxy.newProxyInstance(realm, realm.getTable(IntRangeBounds.class).getUncheckedRow(embeddedKey));
            cache.put(mesh, meshProxy);
            KNRealmMBRRealmProxy.updateEmbeddedObject(realm, mesh, meshProxy, cache, flags);
         }

         RealmList<Timestamps> trafficObjects = object.getTrafficObjects();
         if (trafficObjects != null) {
            RealmList<Timestamps> managedList = new RealmList<>();
            OsList osList = realmObject.getTrafficObjects().getOsList();
            // The stored list is emptied first, so after the update the list holds exactly the
            // source items in source order, never old items plus new ones.
            osList.deleteAll();

            for(int i = 0; i < trafficObjects.size(); ++i) {
               Timestamps item = trafficObjects.get(i);
               if ((Timestamps)cache.get(item) != null) {
                  throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cachetrafficObjects.toString()");
               }

               // Each item becomes a new embedded row appended to the parent's list column. The
               // returned key identifies that row in the Timestamps table.
               long embeddedKey = osList.createAndAddEmbeddedObject();
               UncheckedRow row = realm.getTable(Timestamps.class).getUncheckedRow(embeddedKey);
               OsObjectSchemaInfo trafficSchemaInfo = MapLayerObjectTrafficRealmProxy.schemaInfo;
               BaseRealm.RealmObjectContext itemContext = BaseRealm.objectContext.get();
               // Embedded list items are bound with acceptDefaultValue false, like the other
               // proxies built here, and the context is cleared right after construction.
               itemContext.set(realm, row, realm.getSchema().getColumnInfo(Timestamps.class), false, Collections.emptyList());
               MapLayerObjectTrafficRealmProxy itemProxy = new MapLayerObjectTrafficRealmProxy();
               itemContext.clear();
               cache.put(item, itemProxy);
               managedList.add(itemProxy);
               new HashMap<>();
               MapLayerObjectTrafficRealmProxy.updateEmbeddedObject(realm, item, itemProxy, Collections.EMPTY_SET);
            }
         } else {
            // A null source list is written as an empty list column, not left as whatever the row
            // held before.
            ObjectBuilderUtils.addEmptyObjectList(builder, columnInfo.trafficObjectsIndex);
         }

         builder.addByteArray(columnInfo.vtxArrIndex, object.getBytes());
         // Applies the scalar values collected in the builder to the row that already carries this
         // id. Embedded children were written above, directly on the row.
         builder.updateExistingTopLevelObject();
         result = realmObject;
      } else {
         // A second cache check, since the update path may have fallen through to here for an
         // object whose proxy already exists.
         RealmObjectProxy cachedNew = cache.get(object);
         if (cachedNew != null) {
            result = (TrafficTile)cachedNew;
         } else {
            Table table = realm.getTable(TrafficTile.class);
            OsObjectBuilder builder = new OsObjectBuilder(table, flags);
            // Only scalar columns go through the builder. The link and list columns can be filled
            // only after the row exists, because embedded children need a parent row key.
            builder.addInteger(columnInfo.idIndex, Integer.valueOf(object.getIndex()));
            builder.addInteger(columnInfo.versionIndex, Integer.valueOf(object.getRevision()));
            builder.addString(columnInfo.md5Index, object.getMd5());
            builder.addByteArray(columnInfo.vtxArrIndex, object.getBytes());
            UncheckedRow row = builder.createNewObject();
            BaseRealm.RealmObjectContext newContext = (BaseRealm.RealmObjectContext)objectContext.get();
            // acceptDefaultValue is false and the constructor marks construction finished, so the
            // setters called on newProxy below take their direct-write branch.
            newContext.set(realm, row, realm.getSchema().getColumnInfo(TrafficTile.class), false, Collections.emptyList());
            KNRealmAlroLinTrafficRealmProxy newProxy = new KNRealmAlroLinTrafficRealmProxy();
            newContext.clear();
            // The new proxy is cached before the children are copied, so a child that points back
            // to this object resolves to this proxy instead of starting another copy.
            cache.put(object, newProxy);
            IntRangeBounds mesh = object.getMesh();
            if (mesh == null) {
               // Writes a null link explicitly through the setter, which nulls the mbr column of
               // the new row.
               newProxy.setMesh((IntRangeBounds)null);
            } else {
               if ((IntRangeBounds)cache.get(mesh) != null) {
                  throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cachembr.toString()");
               }

               long embeddedKey = newProxy.proxyState.getRow$realm().createEmbeddedObject(columnInfo.mbrIndex, RealmFieldType.OBJECT);
               KNRealmMBRRealmProxy meshProxy = KNRealmMBRRealmProxy.newProxyInstance(realm, realm.getTable(IntRangeBounds.class).getUncheckedRow(embeddedKey));
               cache.put(mesh, meshProxy);
               KNRealmMBRRealmProxy.updateEmbeddedObject(realm, mesh, meshProxy, cache, flags);
            }

            RealmList<Timestamps> trafficObjects = object.getTrafficObjects();
            if (trafficObjects != null) {
               // Items are added to the freshly created row's own list. The clear keeps the result
               // equal to the source items only.
               RealmList<Timestamps> managedList = newProxy.getTrafficObjects();
               managedList.clear();

               for(int i = 0; i < trafficObjects.size(); ++i) {
                  Timestamps item = trafficObjects.get(i);
                  if ((Timestamps)cache.get(item) != null) {
                     throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cachetrafficObjects.toString()");
                  }

                  long embeddedKey = managedList.getOsList().createAndAddEmbeddedObject();
                  UncheckedRow itemRow = realm.getTable(Timestamps.class).getUncheckedRow(embeddedKey);
                  OsObjectSchemaInfo trafficSchemaInfo = MapLayerObjectTrafficRealmProxy.schemaInfo;
                  BaseRealm.RealmObjectContext itemContext = BaseRealm.objectContext.get();
                  itemContext.set(realm, itemRow, realm.getSchema().getColumnInfo(Timestamps.class), false, Collections.emptyList());
                  MapLayerObjectTrafficRealmProxy itemProxy = new MapLayerObjectTrafficRealmProxy();
                  itemContext.clear();
                  cache.put(item, itemProxy);
                  new HashMap<>();
                  MapLayerObjectTrafficRealmProxy.updateEmbeddedObject(realm, item, itemProxy, Collections.EMPTY_SET);
               }
            }

            result = newProxy;
         }
      }

      return result;
   }

   /**
    * Inserts one object with raw native writes and returns its row key, without building a proxy
    * for it. An object already managed in a realm at this path just returns its key. Any row that
    * already has the id causes a duplicate-primary-key exception, so this path never overwrites.
    * Null md5 and bytes are not written, leaving the new row's column defaults in place. The
    * bounds object and list items are written as embedded rows, and each written object's key goes
    * into the cache.
    */
   public static long insert(Realm realm, TrafficTile object, Map<RealmModel, Long> cache) {
      if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
         RealmObjectProxy proxy = (RealmObjectProxy)object;
         if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ProxyCopyUtils.objectKey(proxy);
         }
      }

      Table table = realm.getTable(TrafficTile.class);
      long tableNativePtr = table.getNativePtr();
      MeshTrafficColumnInfo columnInfo = (MeshTrafficColumnInfo)realm.getSchema().getColumnInfo(TrafficTile.class);
      long pkColumnKey = columnInfo.idIndex;
      Integer primaryKey = object.getIndex();
      long objectKey;
      if (primaryKey != null) {
         objectKey = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, object.getIndex());
      } else {
         objectKey = -1L;
      }

      if (objectKey == -1L) {
         // The row is created with its primary key already set, so the later column writes only
         // fill the remaining columns.
         objectKey = OsObject.createRowWithPrimaryKey(table, pkColumnKey, object.getIndex());
      } else {
         Table.throwDuplicatePrimaryKeyException(primaryKey);
      }

      // The key is cached before children are written. A later attempt to embed an object that is
      // already in the cache throws.
      cache.put(object, objectKey);
      Table.nativeSetLong(tableNativePtr, columnInfo.versionIndex, objectKey, object.getRevision(), false);
      String md5 = object.getMd5();
      if (md5 != null) {
         Table.nativeSetString(tableNativePtr, columnInfo.md5Index, objectKey, md5, false);
      }

      IntRangeBounds mesh = object.getMesh();
      if (mesh != null) {
         Long cachedKey = cache.get(mesh);
         if (cachedKey != null) {
            throw new IllegalArgumentException(EmbeddedObjectMessages.appendKey(cachedKey, new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
         }

         // The bounds row is created and filled by the bounds proxy's own insert, under this row's
         // mbr column.
         KNRealmMBRRealmProxy.insert(realm, table, columnInfo.mbrIndex, objectKey, mesh, cache);
      }

      RealmList<Timestamps> trafficObjects = object.getTrafficObjects();
      if (trafficObjects != null) {
         new OsList(table.getUncheckedRow(objectKey), columnInfo.trafficObjectsIndex);
         Iterator<Timestamps> iterator = trafficObjects.iterator();

         while(iterator.hasNext()) {
            Timestamps item = iterator.next();
            Long cachedKey = cache.get(item);
            if (cachedKey != null) {
               throw new IllegalArgumentException(EmbeddedObjectMessages.appendKey(cachedKey, new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
            }

            long listColumnKey = columnInfo.trafficObjectsIndex;
            OsObjectSchemaInfo trafficSchemaInfo = MapLayerObjectTrafficRealmProxy.schemaInfo;
            long itemTablePtr = realm.getTable(Timestamps.class).getNativePtr();
            MapLayerObjectTrafficRealmProxy.LayerTrafficColumnInfo itemColumnInfo = (MapLayerObjectTrafficRealmProxy.LayerTrafficColumnInfo)realm.getSchema().getColumnInfo(Timestamps.class);
            // Creates the embedded item row as a new element of the list column on this parent
            // row; items therefore keep the iteration order of the source list.
            long itemKey = OsObject.createEmbeddedObject(table, objectKey, listColumnKey);
            cache.put(item, itemKey);
            // The item's createdAt and updatedAt go to the forwardTrafficId and backwardTrafficId
            // columns, in that order.
            Table.nativeSetLong(itemTablePtr, itemColumnInfo.forwardTrafficIdIndex, itemKey, item.getCreatedAt(), false);
            Table.nativeSetLong(itemTablePtr, itemColumnInfo.backwardTrafficIdIndex, itemKey, item.getUpdatedAt(), false);
            byte[] payload = item.getPayload();
            if (payload != null) {
               Table.nativeSetByteArray(itemTablePtr, itemColumnInfo.otherDataIndex, itemKey, payload, false);
            }
         }
      }

      byte[] bytes = object.getBytes();
      if (bytes != null) {
         Table.nativeSetByteArray(tableNativePtr, columnInfo.vtxArrIndex, objectKey, bytes, false);
      }

      return objectKey;
   }

   /**
    * Applies insertOrUpdate's rules to each object of an iterator, sharing one cache and one
    * lookup of the table and column info across the batch. An object whose key is already in the
    * cache is skipped, so a repeated object is written only once per call. Objects already managed
    * at this realm's path are recorded with their existing key and not rewritten.
    */
   public static void insertOrUpdateList(Realm realm, Iterator objects, HashMap cache) {
      Table table = realm.getTable(TrafficTile.class);
      long tableNativePtr = table.getNativePtr();
      MeshTrafficColumnInfo columnInfo = (MeshTrafficColumnInfo)realm.getSchema().getColumnInfo(TrafficTile.class);
      long pkColumnKey = columnInfo.idIndex;

      while(objects.hasNext()) {
         TrafficTile object = (TrafficTile)objects.next();
         if (!cache.containsKey(object)) {
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
               RealmObjectProxy proxy = (RealmObjectProxy)object;
               if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                  cache.put(object, proxy.realmGet$proxyState().getRow$realm().getObjectKey());
                  continue;
               }
            }

            long foundKey;
            if (Integer.valueOf(object.getIndex()) != null) {
               foundKey = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, object.getIndex());
            } else {
               foundKey = -1L;
            }

            long objectKey;
            if (foundKey == -1L) {
               objectKey = OsObject.createRowWithPrimaryKey(table, pkColumnKey, object.getIndex());
            } else {
               // A row with the same id is reused and overwritten, where insertList would throw
               // instead.
               objectKey = foundKey;
            }

            cache.put(object, objectKey);
            Table.nativeSetLong(tableNativePtr, columnInfo.versionIndex, objectKey, object.getRevision(), false);
            String md5 = object.getMd5();
            if (md5 != null) {
               Table.nativeSetString(tableNativePtr, columnInfo.md5Index, objectKey, md5, false);
            } else {
               // Unlike insert, a null md5 is written as an explicit null so an updated row cannot
               // keep its previous value.
               Table.nativeSetNull(tableNativePtr, columnInfo.md5Index, objectKey, false);
            }

            IntRangeBounds mesh = object.getMesh();
            if (mesh != null) {
               Long cachedKey = (Long)cache.get(mesh);
               if (cachedKey == null) {
                  KNRealmMBRRealmProxy.insertOrUpdate(realm, table, columnInfo.mbrIndex, objectKey, mesh, cache);
               } else {
                  throw new IllegalArgumentException(EmbeddedObjectMessages.appendKey(cachedKey, new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
               }
            } else {
               // A missing bounds object clears the link on a reused row.
               Table.nativeNullifyLink(tableNativePtr, columnInfo.mbrIndex, objectKey);
            }

            OsList osList = new OsList(table.getUncheckedRow(objectKey), columnInfo.trafficObjectsIndex);
            RealmList<Timestamps> trafficObjects = object.getTrafficObjects();
            // The list is emptied before refilling, so a reused row ends with exactly the new
            // items; a null list leaves it empty.
            osList.removeAll();
            if (trafficObjects != null) {
               Iterator<Timestamps> iterator = trafficObjects.iterator();

               while(iterator.hasNext()) {
                  Timestamps item = iterator.next();
                  Long cachedItemKey = (Long)cache.get(item);
                  if (cachedItemKey == null) {
                     // Each item row is written by the item proxy's own insertOrUpdate under this
                     // row's list column.
                     MapLayerObjectTrafficRealmProxy.insertOrUpdate(realm, table, columnInfo.trafficObjectsIndex, objectKey, item, cache);
                  } else {
                     throw new IllegalArgumentException(EmbeddedObjectMessages.appendKey(cachedItemKey, new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                  }
               }
            }

            byte[] bytes = object.getBytes();
            if (bytes != null) {
               Table.nativeSetByteArray(tableNativePtr, columnInfo.vtxArrIndex, objectKey, bytes, false);
            } else {
               // A null byte array clears vtxArr on a reused row.
               Table.nativeSetNull(tableNativePtr, columnInfo.vtxArrIndex, objectKey, false);
            }
         }
      }

   }

   /**
    * Writes one object by primary key and returns its row key. A row with the same id is
    * overwritten and a missing one is created, so calling this twice with equal data leaves one
    * row. Every column is written, with nulls included, and the list is rebuilt from scratch. For
    * example, a row holding md5 "a" and two items, given an object with md5 null and one item,
    * ends with md5 null and one item.
    */
   public static long insertOrUpdate(Realm realm, TrafficTile object, Map<RealmModel, Long> cache) {
      if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
         RealmObjectProxy proxy = (RealmObjectProxy)object;
         if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ProxyCopyUtils.objectKey(proxy);
         }
      }

      Table table = realm.getTable(TrafficTile.class);
      long tableNativePtr = table.getNativePtr();
      MeshTrafficColumnInfo columnInfo = (MeshTrafficColumnInfo)realm.getSchema().getColumnInfo(TrafficTile.class);
      long pkColumnKey = columnInfo.idIndex;
      long foundKey;
      if (Integer.valueOf(object.getIndex()) != null) {
         foundKey = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, object.getIndex());
      } else {
         foundKey = -1L;
      }

      // The found key is reused for an update. Otherwise a new row is created with the id as its
      // primary key.
      long objectKey = foundKey == -1L ? OsObject.createRowWithPrimaryKey(table, pkColumnKey, Integer.valueOf(object.getIndex())) : foundKey;
      cache.put(object, objectKey);
      Table.nativeSetLong(tableNativePtr, columnInfo.versionIndex, objectKey, object.getRevision(), false);
      String md5 = object.getMd5();
      if (md5 != null) {
         Table.nativeSetString(tableNativePtr, columnInfo.md5Index, objectKey, md5, false);
      } else {
         Table.nativeSetNull(tableNativePtr, columnInfo.md5Index, objectKey, false);
      }

      IntRangeBounds mesh = object.getMesh();
      if (mesh != null) {
         Long cachedKey = cache.get(mesh);
         if (cachedKey == null) {
            KNRealmMBRRealmProxy.insertOrUpdate(realm, table, columnInfo.mbrIndex, objectKey, mesh, cache);
         } else {
            throw new IllegalArgumentException(EmbeddedObjectMessages.appendKey(cachedKey, new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
         }
      } else {
         Table.nativeNullifyLink(tableNativePtr, columnInfo.mbrIndex, objectKey);
      }

      OsList osList = new OsList(table.getUncheckedRow(objectKey), columnInfo.trafficObjectsIndex);
      RealmList<Timestamps> trafficObjects = object.getTrafficObjects();
      // removeAll runs even when the new list is null, so a null list clears the stored items.
      osList.removeAll();
      if (trafficObjects != null) {
         for (Timestamps item : trafficObjects) {
            Long cachedItemKey = cache.get(item);
            if (cachedItemKey == null) {
               MapLayerObjectTrafficRealmProxy.insertOrUpdate(realm, table, columnInfo.trafficObjectsIndex, objectKey, item, cache);
            } else {
               throw new IllegalArgumentException(EmbeddedObjectMessages.appendKey(cachedItemKey, new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
            }
         }
      }

      byte[] bytes = object.getBytes();
      if (bytes != null) {
         Table.nativeSetByteArray(tableNativePtr, columnInfo.vtxArrIndex, objectKey, bytes, false);
      } else {
         Table.nativeSetNull(tableNativePtr, columnInfo.vtxArrIndex, objectKey, false);
      }

      return objectKey;
   }

   /**
    * Applies insert's rules to each object of an iterator, sharing the table, column info and
    * cache across the batch. Objects already in the cache are skipped, and managed objects from
    * this realm path are only recorded. A row that already has the same id throws a
    * duplicate-primary-key exception, which stops the batch partway through.
    */
   public static void insertList(Realm realm, Iterator objects, HashMap cache) {
      Table table = realm.getTable(TrafficTile.class);
      long tableNativePtr = table.getNativePtr();
      MeshTrafficColumnInfo columnInfo = (MeshTrafficColumnInfo)realm.getSchema().getColumnInfo(TrafficTile.class);
      long pkColumnKey = columnInfo.idIndex;

      while(objects.hasNext()) {
         TrafficTile object = (TrafficTile)objects.next();
         if (!cache.containsKey(object)) {
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
               RealmObjectProxy proxy = (RealmObjectProxy)object;
               if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                  cache.put(object, proxy.realmGet$proxyState().getRow$realm().getObjectKey());
                  continue;
               }
            }

            Integer primaryKey = object.getIndex();
            long objectKey;
            if (primaryKey != null) {
               objectKey = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, object.getIndex());
            } else {
               objectKey = -1L;
            }

            if (objectKey == -1L) {
               objectKey = OsObject.createRowWithPrimaryKey(table, pkColumnKey, object.getIndex());
            } else {
               // The exception stops the loop, so objects handled earlier in the batch remain
               // written while later ones are never reached.
               Table.throwDuplicatePrimaryKeyException(primaryKey);
            }

            cache.put(object, objectKey);
            Table.nativeSetLong(tableNativePtr, columnInfo.versionIndex, objectKey, object.getRevision(), false);
            String md5 = object.getMd5();
            if (md5 != null) {
               Table.nativeSetString(tableNativePtr, columnInfo.md5Index, objectKey, md5, false);
            }

            IntRangeBounds mesh = object.getMesh();
            if (mesh != null) {
               Long cachedKey = (Long)cache.get(mesh);
               if (cachedKey == null) {
                  KNRealmMBRRealmProxy.insert(realm, table, columnInfo.mbrIndex, objectKey, mesh, cache);
               } else {
                  throw new IllegalArgumentException(EmbeddedObjectMessages.appendKey(cachedKey, new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
               }
            }

            RealmList<Timestamps> trafficObjects = object.getTrafficObjects();
            if (trafficObjects != null) {
               new OsList(table.getUncheckedRow(objectKey), columnInfo.trafficObjectsIndex);
               Iterator<Timestamps> iterator = trafficObjects.iterator();

               while(iterator.hasNext()) {
                  Timestamps item = iterator.next();
                  Long cachedItemKey = (Long)cache.get(item);
                  if (cachedItemKey != null) {
                     throw new IllegalArgumentException(EmbeddedObjectMessages.appendKey(cachedItemKey, new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                  }

                  long listColumnKey = columnInfo.trafficObjectsIndex;
                  OsObjectSchemaInfo trafficSchemaInfo = MapLayerObjectTrafficRealmProxy.schemaInfo;
                  long itemTablePtr = realm.getTable(Timestamps.class).getNativePtr();
                  MapLayerObjectTrafficRealmProxy.LayerTrafficColumnInfo itemColumnInfo = (MapLayerObjectTrafficRealmProxy.LayerTrafficColumnInfo)realm.getSchema().getColumnInfo(Timestamps.class);
                  long itemKey = OsObject.createEmbeddedObject(table, objectKey, listColumnKey);
                  cache.put(item, itemKey);
                  Table.nativeSetLong(itemTablePtr, itemColumnInfo.forwardTrafficIdIndex, itemKey, item.getCreatedAt(), false);
                  Table.nativeSetLong(itemTablePtr, itemColumnInfo.backwardTrafficIdIndex, itemKey, item.getUpdatedAt(), false);
                  byte[] payload = item.getPayload();
                  if (payload != null) {
                     Table.nativeSetByteArray(itemTablePtr, itemColumnInfo.otherDataIndex, itemKey, payload, false);
                  }
               }
            }

            // A null byte array is simply not written, leaving the new row's default.
            byte[] bytes = object.getBytes();
            if (bytes != null) {
               Table.nativeSetByteArray(tableNativePtr, columnInfo.vtxArrIndex, objectKey, bytes, false);
            }
         }
      }

   }

   /**
    * Builds or updates a managed object from a JSONObject. Only keys present in the JSON are
    * applied, so a missing key leaves that field at its current or default value, while an
    * explicit null clears it. With update set, an existing row with the same id is reused.
    * Otherwise a new row is created, and "mbr" and "trafficObjects" are excluded from defaults
    * during construction because they are filled from the JSON afterwards. A missing "id" throws
    * only when a new row has to be created.
    */
   public static KNRealmAlroLinTrafficRealmProxy createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
      ArrayList<String> excludeFields = new ArrayList<>(2);
      KNRealmAlroLinTrafficRealmProxy obj;
      if (update) {
         Table table = realm.getTable(TrafficTile.class);
         long pkColumnKey = ((MeshTrafficColumnInfo)realm.getSchema().getColumnInfo(TrafficTile.class)).idIndex;
         long objectKey = -1L;
         if (!json.isNull("id")) {
            // The lookup reads the id as a long, while creation below reads it as an int.
            objectKey = table.findFirstLong(pkColumnKey, json.getLong("id"));
         }

         if (objectKey != -1L) {
            BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();

            try {
               context.set(realm, table.getUncheckedRow(objectKey), realm.getSchema().getColumnInfo(TrafficTile.class), false, Collections.emptyList());
               obj = new KNRealmAlroLinTrafficRealmProxy();
            } finally {
               context.clear();
            }
         } else {
            obj = null;
         }
      } else {
         obj = null;
      }

      KNRealmAlroLinTrafficRealmProxy found = obj;
      KNRealmAlroLinTrafficRealmProxy proxy = found;
      if (found == null) {
         if (json.has("mbr")) {
            // Listing the field in excludeFields makes setMesh and setTrafficObjects return early
            // while the object is being constructed, so model defaults do not create embedded rows
            // that the JSON is about to replace.
            excludeFields.add("mbr");
         }

         if (json.has("trafficObjects")) {
            excludeFields.add("trafficObjects");
         }

         if (!json.has("id")) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
         }

         if (json.isNull("id")) {
            // A JSON null id is passed as a null primary key to createObjectInternal.
            proxy = (KNRealmAlroLinTrafficRealmProxy)realm.createObjectInternal(TrafficTile.class, (Object)null, true, excludeFields);
         } else {
            proxy = (KNRealmAlroLinTrafficRealmProxy)realm.createObjectInternal(TrafficTile.class, json.getInt("id"), true, excludeFields);
         }
      }

      if (json.has("version")) {
         if (json.isNull("version")) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'version' to null.");
         }

         proxy.setRevision(json.getInt("version"));
      }

      if (json.has("md5")) {
         if (json.isNull("md5")) {
            proxy.setMd5((String)null);
         } else {
            proxy.setMd5(json.getString("md5"));
         }
      }

      if (json.has("mbr")) {
         if (json.isNull("mbr")) {
            proxy.setMesh((IntRangeBounds)null);
         } else {
            KNRealmMBRRealmProxy.createOrUpdateEmbeddedUsingJsonObject(realm, proxy, "mbr", json.getJSONObject("mbr"), update);
         }
      }

      if (json.has("trafficObjects")) {
         if (json.isNull("trafficObjects")) {
            proxy.setTrafficObjects((RealmList<Timestamps>)null);
         } else {
            // The stored list is cleared first, so the result holds only the items from this JSON
            // array, in array order.
            proxy.getTrafficObjects().clear();
            JSONArray array = json.getJSONArray("trafficObjects");

            for(int i = 0; i < array.length(); ++i) {
               JSONObject itemJson = array.getJSONObject(i);
               OsObjectSchemaInfo trafficSchemaInfo = MapLayerObjectTrafficRealmProxy.schemaInfo;
               Collections.emptyList();
               // Each item is created as a new embedded row appended to this proxy's
               // trafficObjects list. It is managed before its fields are set, so the setters
               // write straight to the row.
               Timestamps item = realm.createEmbeddedObject(Timestamps.class, proxy, "trafficObjects");
               if (itemJson.has("forwardTrafficId")) {
                  // A present but null forwardTrafficId or backwardTrafficId throws. An absent one
                  // leaves the item's column at its default.
                  if (itemJson.isNull("forwardTrafficId")) {
                     throw new IllegalArgumentException("Trying to set non-nullable field 'forwardTrafficId' to null.");
                  }

                  item.setCreatedAt(itemJson.getLong("forwardTrafficId"));
               }

               if (itemJson.has("backwardTrafficId")) {
                  if (itemJson.isNull("backwardTrafficId")) {
                     throw new IllegalArgumentException("Trying to set non-nullable field 'backwardTrafficId' to null.");
                  }

                  item.setUpdatedAt(itemJson.getLong("backwardTrafficId"));
               }

               if (itemJson.has("otherData")) {
                  if (itemJson.isNull("otherData")) {
                     item.setPayload((byte[])null);
                  } else {
                     item.setPayload(JsonBytes.stringToBytes(itemJson.getString("otherData")));
                  }
               }
            }
         }
      }

      if (json.has("vtxArr")) {
         if (json.isNull("vtxArr")) {
            proxy.setBytes((byte[])null);
         } else {
            proxy.setBytes(JsonBytes.stringToBytes(json.getString("vtxArr")));
         }
      }

      return proxy;
   }

   static {
      // The table is declared as not embedded, with room for six persisted and no computed
      // properties.
      OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "KNRealmAlroLinTraffic", false, 6, 0);
      // id is the primary key and is required, so it can never be stored as null.
      builder.addPersistedProperty("", "id", RealmFieldType.INTEGER, true, false, true);
      builder.addPersistedProperty("", "version", RealmFieldType.INTEGER, false, false, true);
      builder.addPersistedProperty("", "md5", RealmFieldType.STRING, false, false, false);
      // mbr links to a single KNRealmMBR row, and trafficObjects is a list of
      // KNRealmMapLayerObjectTraffic rows.
      builder.addPersistedLinkProperty("", "mbr", RealmFieldType.OBJECT, "KNRealmMBR");
      builder.addPersistedLinkProperty("", "trafficObjects", RealmFieldType.LIST, "KNRealmMapLayerObjectTraffic");
      builder.addPersistedProperty("", "vtxArr", RealmFieldType.BINARY, false, false, false);
      OsObjectSchemaInfo.Builder finishedBuilder = builder;
      expectedObjectSchemaInfo = finishedBuilder.build();
   }

   /**
    * Relies on proxyState having been filled from the thread-local context before this body runs.
    * Marking construction finished switches every setter from its construction branch to its
    * direct-write branch.
    */
   public KNRealmAlroLinTrafficRealmProxy() {
      this.proxyState.setConstructionFinished();
   }

   @Override
   public final int getIndex() {
      this.proxyState.getRealm$realm().checkIfValid();
      // The integer column is read as a long and narrowed to int.
      return (int)this.proxyState.getRow$realm().getLong(this.columnInfo.idIndex);
   }

   @Override
   public final int getRevision() {
      this.proxyState.getRealm$realm().checkIfValid();
      return (int)this.proxyState.getRow$realm().getLong(this.columnInfo.versionIndex);
   }

   @Override
   public final String getMd5() {
      this.proxyState.getRealm$realm().checkIfValid();
      return this.proxyState.getRow$realm().getString(this.columnInfo.md5Index);
   }

   @Override
   public final IntRangeBounds getMesh() {
      this.proxyState.getRealm$realm().checkIfValid();
      // A null link returns null. Otherwise a fresh managed bounds object is looked up in the
      // realm from the linked row key on each call.
      return this.proxyState.getRow$realm().isNullLink(this.columnInfo.mbrIndex) ? null : this.proxyState.getRealm$realm().get(IntRangeBounds.class, this.proxyState.getRow$realm().getLink(this.columnInfo.mbrIndex), false, Collections.emptyList());
   }

   @Override
   public final RealmList<Timestamps> getTrafficObjects() {
      this.proxyState.getRealm$realm().checkIfValid();
      RealmList<Timestamps> list = this.trafficObjectsList;
      if (list != null) {
         return list;
      } else {
         // Built on first use from the row's list column and then cached, so every call returns
         // the same live list.
         list = new RealmList<>(Timestamps.class, this.proxyState.getRow$realm().getModelList(this.columnInfo.trafficObjectsIndex), this.proxyState.getRealm$realm());
         this.trafficObjectsList = list;
         return this.trafficObjectsList;
      }
   }

   @Override
   public final byte[] getBytes() {
      this.proxyState.getRealm$realm().checkIfValid();
      return this.proxyState.getRow$realm().getBinaryByteArray(this.columnInfo.vtxArrIndex);
   }

   /**
    * The primary key is fixed when the row is created. During construction the call is ignored,
    * and afterwards any call throws, even with the current value.
    */
   @Override
   public final void setIndex(int value) {
      if (!this.proxyState.isUnderConstruction()) {
         this.proxyState.getRealm$realm().checkIfValid();
         throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
      }
   }

   @Override
   public final void setRevision(int value) {
      // During construction a value is written only when defaults are accepted, and the final true
      // marks the write as a default value.
      if (this.proxyState.isUnderConstruction()) {
         if (this.proxyState.getAcceptDefaultValue$realm()) {
            Row row = this.proxyState.getRow$realm();
            row.getTable().setLong(this.columnInfo.versionIndex, row.getObjectKey(), value, true);
         }
      } else {
         this.proxyState.getRealm$realm().checkIfValid();
         this.proxyState.getRow$realm().setLong(this.columnInfo.versionIndex, value);
      }

   }

   /**
    * Follows the same construction and direct-write rules as setRevision; a null value is stored
    * as a null string.
    */
   @Override
   public final void setMd5(String value) {
      if (this.proxyState.isUnderConstruction()) {
         if (this.proxyState.getAcceptDefaultValue$realm()) {
            Row row = this.proxyState.getRow$realm();
            if (value == null) {
               row.getTable().setNull(this.columnInfo.md5Index, row.getObjectKey(), true);
            } else {
               row.getTable().setString(this.columnInfo.md5Index, row.getObjectKey(), value, true);
            }
         }
      } else {
         this.proxyState.getRealm$realm().checkIfValid();
         if (value == null) {
            this.proxyState.getRow$realm().setNull(this.columnInfo.md5Index);
         } else {
            this.proxyState.getRow$realm().setString(this.columnInfo.md5Index, value);
         }
      }

   }

   /**
    * Setting the bounds always goes through an embedded row owned by this object. During
    * construction an unmanaged value is copied into a new embedded object, and the link is then
    * pointed at that object. After construction a new embedded object is created on each non-null
    * call and the value's fields are copied into it, so the caller's instance is never linked
    * directly.
    */
   @Override
   public final void setMesh(IntRangeBounds value) {
      Realm realm = (Realm)this.proxyState.getRealm$realm();
      IntRangeBounds target;
      if (this.proxyState.isUnderConstruction()) {
         if (!this.proxyState.getAcceptDefaultValue$realm()) {
            return;
         }

         // Skipped while the JSON path fills this field itself after construction.
         if (this.proxyState.getExcludeFields$realm().contains("mbr")) {
            return;
         }

         target = value;
         if (value != null) {
            target = value;
            if (!RealmObject.isManaged(value)) {
               IntRangeBounds embedded = realm.createEmbeddedObject(IntRangeBounds.class, this, "mbr");
               HashMap cache = new HashMap();
               Set flags = Collections.EMPTY_SET;
               KNRealmMBRRealmProxy.updateEmbeddedObject(realm, value, embedded, cache, flags);
               target = embedded;
            }
         }

         Row row = this.proxyState.getRow$realm();
         if (target == null) {
            // A null value during construction clears the link rather than leaving the default.
            row.nullifyLink(this.columnInfo.mbrIndex);
         } else {
            this.proxyState.checkValidObject(target);
            row.getTable().setLink(this.columnInfo.mbrIndex, row.getObjectKey(), ProxyCopyUtils.objectKey((RealmObjectProxy)target), true);
         }
      } else {
         this.proxyState.getRealm$realm().checkIfValid();
         if (value == null) {
            this.proxyState.getRow$realm().nullifyLink(this.columnInfo.mbrIndex);
         } else {
            if (RealmObject.isManaged(value)) {
               this.proxyState.checkValidObject(value);
            }

            KNRealmMBRRealmProxy.updateEmbeddedObject(realm, value, realm.createEmbeddedObject(IntRangeBounds.class, this, "mbr"), new HashMap(), Collections.EMPTY_SET);
         }
      }

   }

   @Override
   public final void setTrafficObjects(RealmList<Timestamps> value) {
      boolean underConstruction = this.proxyState.isUnderConstruction();
      int appendIndex = 0;
      RealmList<Timestamps> list;
      if (underConstruction) {
         if (!this.proxyState.getAcceptDefaultValue$realm()) {
            return;
         }

         if (this.proxyState.getExcludeFields$realm().contains("trafficObjects")) {
            return;
         }

         // During construction unmanaged items are first copied into the realm with copyToRealm.
         // Managed items and null entries are kept as they are.
         list = value;
         if (value != null) {
            list = value;
            if (!value.isManaged()) {
               Realm realm = (Realm)this.proxyState.getRealm$realm();
               RealmList<Timestamps> managedList = new RealmList<>();
               Iterator<Timestamps> iterator = value.iterator();

               while(true) {
                  list = managedList;
                  if (!iterator.hasNext()) {
                     break;
                  }

                  Timestamps item = iterator.next();
                  if (item != null && !RealmObject.isManaged(item)) {
                     managedList.add(realm.copyToRealm(item));
                  } else {
                     managedList.add(item);
                  }
               }
            }
         }
      } else {
         list = value;
      }

      this.proxyState.getRealm$realm().checkIfValid();
      OsList modelList = this.proxyState.getRow$realm().getModelList(this.columnInfo.trafficObjectsIndex);
      // When the new list has the same length as the stored one, elements are replaced position by
      // position. Otherwise the stored list is emptied and refilled. For example, a stored list of
      // three with three new items gets three in-place sets, while three stored and two new gives
      // removeAll and then two appends.
      if (list != null && list.size() == modelList.size()) {
         int size = list.size();

         for(int index = 0; index < size; ) {
            Timestamps item = list.get(index);
            // checkValidObject runs on each item before it is written to the list.
            this.proxyState.checkValidObject(item);
            index = ListElementUpdater.setAndAdvance((RealmObjectProxy)item, modelList, index, index, 1);
         }
      } else {
         // A null list leaves the stored list empty.
         modelList.removeAll();
         if (list != null) {
            int size = list.size();

            for(int index = appendIndex; index < size; ) {
               Timestamps item = list.get(index);
               this.proxyState.checkValidObject(item);
               index = ListAppender.addAndAdvance((RealmObjectProxy)item, modelList, index, 1);
            }
         }
      }

   }

   /**
    * Follows the same construction and direct-write rules as setMd5, with a null array stored as a
    * null binary.
    */
   @Override
   public final void setBytes(byte[] value) {
      if (this.proxyState.isUnderConstruction()) {
         if (this.proxyState.getAcceptDefaultValue$realm()) {
            Row row = this.proxyState.getRow$realm();
            if (value == null) {
               row.getTable().setNull(this.columnInfo.vtxArrIndex, row.getObjectKey(), true);
            } else {
               row.getTable().setBinaryByteArray(this.columnInfo.vtxArrIndex, row.getObjectKey(), value, true);
            }
         }
      } else {
         this.proxyState.getRealm$realm().checkIfValid();
         if (value == null) {
            this.proxyState.getRow$realm().setNull(this.columnInfo.vtxArrIndex);
         } else {
            this.proxyState.getRow$realm().setBinaryByteArray(this.columnInfo.vtxArrIndex, value);
         }
      }

   }

   @Override
   public final ProxyState<?> realmGet$proxyState() {
      return this.proxyState;
   }

   /**
    * Runs once per proxy. Later calls return early, so the realm and row bound at construction
    * cannot be replaced.
    */
   @Override
   public final void realm$injectObjectContext() {
      if (this.proxyState != null) {
         return;
      }

      BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
      this.columnInfo = (MeshTrafficColumnInfo)context.getColumnInfo();
      this.proxyState = new ProxyState<>(this);
      this.proxyState.setRealm$realm(context.getRealm());
      this.proxyState.setRow$realm(context.getRow());
      this.proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
      this.proxyState.setExcludeFields$realm(context.getExcludeFields());
   }

   /**
    * Combines the realm path, table name and row key, so two proxies for the same row hash alike.
    * With a null path and table name and row key 5: (0 + 527) * 31 = 16337, then (16337 + 0) * 31
    * = 506447, plus 5 gives 506452.
    */
   @Override
   public final int hashCode() {
      String realmPath = this.proxyState.getRealm$realm().getPath();
      String tableName = ProxyIdentity.tableName(this.proxyState);
      long objectKey = this.proxyState.getRow$realm().getObjectKey();
      int tableHash = 0;
      int result;
      if (realmPath != null) {
         result = realmPath.hashCode();
      } else {
         result = 0;
      }

      result = (result + 527) * 31;
      if (tableName != null) {
         tableHash = tableName.hashCode();
      }

      result = (result + tableHash) * 31;
      // The 64-bit row key is folded to 32 bits by XORing its high and low halves.
      return (int)(objectKey ^ objectKey >>> 32) + result;
   }

   /**
    * Two proxies are equal only if they have the same class, realm path, frozen state, realm
    * version, table name and row key. Proxies for the same row read at different versions, or one
    * frozen and one live, are therefore unequal.
    */
   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (other == null) {
         return false;
      } else if (KNRealmAlroLinTrafficRealmProxy.class != other.getClass()) {
         return false;
      } else {
         KNRealmAlroLinTrafficRealmProxy otherProxy = (KNRealmAlroLinTrafficRealmProxy)other;
         BaseRealm realm = this.proxyState.getRealm$realm();
         BaseRealm otherRealm = otherProxy.proxyState.getRealm$realm();
         String path = realm.getPath();
         String otherPath = otherRealm.getPath();
         if (path != null) {
            if (!path.equals(otherPath)) {
               return false;
            }
         } else if (otherPath != null) {
            return false;
         }

         if (realm.isFrozen() != otherRealm.isFrozen()) {
            return false;
         } else if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
         } else {
            String tableName = ProxyIdentity.tableName(this.proxyState);
            String otherTableName = ProxyIdentity.tableName(otherProxy.proxyState);
            if (tableName != null) {
               if (!tableName.equals(otherTableName)) {
                  return false;
               }
            } else if (otherTableName != null) {
               return false;
            }

            return this.proxyState.getRow$realm().getObjectKey() == otherProxy.proxyState.getRow$realm().getObjectKey();
         }
      }
   }

   /**
    * Describes the row's field values. For example, id 7, version 3, md5 null, a bounds link, two
    * items and a 4-byte array give "KNRealmAlroLinTraffic =
    * proxy[{id:7},{version:3},{md5:null},{mbr:KNRealmMBR},{trafficObjects:RealmList<KNRealmMapLayerObjectTraffic>[2]},{vtxArr:binary(4)}]".
    */
   @Override
   public final String toString() {
      boolean valid = RealmObject.isValid(this);
      String nullText = "null";
      if (!valid) {
         return "Invalid object";
      } else {
         StringBuilder builder = new StringBuilder("KNRealmAlroLinTraffic = proxy[");
         builder.append("{id:");
         builder.append(this.getIndex());
         builder.append("}");
         builder.append(",");
         builder.append("{version:");
         builder.append(this.getRevision());
         builder.append("}");
         builder.append(",");
         builder.append("{md5:");
         String text;
         if (this.getMd5() != null) {
            text = this.getMd5();
         } else {
            text = "null";
         }

         builder.append(text);
         builder.append("}");
         builder.append(",");
         builder.append("{mbr:");
         // The bounds object and list appear only as a type name or a size, never as their
         // contents.
         builder.append(this.getMesh() != null ? "KNRealmMBR" : "null");
         builder.append("}");
         builder.append(",");
         builder.append("{trafficObjects:");
         builder.append("RealmList<KNRealmMapLayerObjectTraffic>[");
         builder.append(this.getTrafficObjects().size());
         builder.append("]");
         builder.append("}");
         builder.append(",");
         builder.append("{vtxArr:");
         text = nullText;
         if (this.getBytes() != null) {
            text = "binary(" + this.getBytes().length + ")";
         }

         builder.append(text);
         builder.append("}");
         builder.append("]");
         return builder.toString();
      }
   }

   /**
    * Column keys of the KNRealmAlroLinTraffic table, looked up once by column name and then shared
    * by the proxies and the static writers.
    */
   public static final class MeshTrafficColumnInfo extends ColumnInfo {
      public long idIndex;
      public long md5Index;
      public long mbrIndex;
      public long trafficObjectsIndex;
      public long versionIndex;
      public long vtxArrIndex;

      /**
       * super(6) reserves room for the six columns registered below. Each key is found by name in
       * the table's schema.
       */
      public MeshTrafficColumnInfo(OsSchemaInfo schemaInfo) {
         super(6);
         OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("KNRealmAlroLinTraffic");
         this.idIndex = this.addColumnDetails("id", "id", objectSchemaInfo);
         this.versionIndex = this.addColumnDetails("version", "version", objectSchemaInfo);
         this.md5Index = this.addColumnDetails("md5", "md5", objectSchemaInfo);
         this.mbrIndex = this.addColumnDetails("mbr", "mbr", objectSchemaInfo);
         this.trafficObjectsIndex = this.addColumnDetails("trafficObjects", "trafficObjects", objectSchemaInfo);
         this.vtxArrIndex = this.addColumnDetails("vtxArr", "vtxArr", objectSchemaInfo);
      }

      /**
       * Copy constructor. The base class gets the mutable flag, and copy then transfers all six
       * keys.
       */
      public MeshTrafficColumnInfo(ColumnInfo source, boolean mutable) {
         super(source, mutable);
         this.copy(source, this);
      }

      public final ColumnInfo copy(boolean mutable) {
         return new MeshTrafficColumnInfo(this, mutable);
      }

      @Override
      public final void copy(ColumnInfo rawSource, ColumnInfo rawDestination) {
         MeshTrafficColumnInfo source = (MeshTrafficColumnInfo)rawSource;
         MeshTrafficColumnInfo destination = (MeshTrafficColumnInfo)rawDestination;
         destination.idIndex = source.idIndex;
         destination.versionIndex = source.versionIndex;
         destination.md5Index = source.md5Index;
         destination.mbrIndex = source.mbrIndex;
         destination.trafficObjectsIndex = source.trafficObjectsIndex;
         destination.vtxArrIndex = source.vtxArrIndex;
      }
   }
}
